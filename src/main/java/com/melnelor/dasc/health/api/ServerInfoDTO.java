/*
 * Serializable bean form of ServerInfo. It holds identity, alias and the device collection in
 * plain fields, with setters that the interface lacks.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;
import java.util.Collection;

public class ServerInfoDTO implements ServerInfo, Serializable {
    private String identity;
    private String alias;
    private Collection<HealthDevice> devices;

    @Override
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public Collection<HealthDevice> getDevices() {
        return devices;
    }

    /**
     * The collection is stored as given, not copied, so later changes the caller makes to it show
     * through getDevices.
     */
    public void setDevices(Collection<HealthDevice> devices) {
        this.devices = devices;
    }
}
