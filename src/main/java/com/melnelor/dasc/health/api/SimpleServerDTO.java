/*
 * Edit form for a server: the guid picks the record, and alias is the only value
 * HealthServerDmnImpl.modify writes.
 */
package com.melnelor.dasc.health.api;

public class SimpleServerDTO {
    private String guid;
    private String alias;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
