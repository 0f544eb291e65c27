/*
 * Read-only view of a server: its identity, alias and reported devices.
 */
package com.melnelor.dasc.health.api;

import java.util.Collection;

/**
 * 被监控服务器的信息
 */
public interface ServerInfo {

    String getIdentity();

    String getAlias();

    Collection<HealthDevice> getDevices();
}
