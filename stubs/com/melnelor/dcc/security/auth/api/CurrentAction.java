/*
 * Stand-in for the maker's security library (dcc.security), which can't be had: the action of the
 * current request, which Spring MVC builds for each request; this project reads none of it.
 */
package com.melnelor.dcc.security.auth.api;

public class CurrentAction {
}
