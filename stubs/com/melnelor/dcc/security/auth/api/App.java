/*
 * Stand-in for the maker's security library (dcc.security), which can't be had: only what this project calls.
 */
package com.melnelor.dcc.security.auth.api;

public interface App {

    String getName();

    String getNotifiedUserGuid();
}
