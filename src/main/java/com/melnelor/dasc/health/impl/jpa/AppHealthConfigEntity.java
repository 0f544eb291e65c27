/*
 * Maps dasc_app_health_config to one node of an application: the owning application's guid and the
 * URL prefix at which that node is reached.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用节点的访问url
 */
@Entity
@Table(name = "dasc_app_health_config")
public class AppHealthConfigEntity extends GuidEntity {
    /**
     * A plain guid string matched against AppEntity guids, with no mapped relation.
     */
    private String appGuid;
    private String nodeUrlPrefix;

    public String getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getNodeUrlPrefix() {
        return nodeUrlPrefix;
    }

    public void setNodeUrlPrefix(String nodeUrlPrefix) {
        this.nodeUrlPrefix = nodeUrlPrefix;
    }
}
