/*
 * JPA entity for a monitored server in dasc_health_server. Its inherited guid is set to the
 * identity the collector reports, and it keeps an alias and the times the scheduled alive check
 * compares with now.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 被监控服务器; its guid is the identity that its collector reports
 */
@Entity
@Table(name = "dasc_health_server")
public class HealthServerEntity extends GuidEntity {
    private String alias;
    /**
     * Alive reports move this time forward. The tests set it in the past to make a server look
     * silent for that many seconds.
     */
    private Date lastReportTime;
    /**
     * 最近一次存活告警的时间
     */
    private Date handleDate;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Date getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(Date lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public Date getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(Date handleDate) {
        this.handleDate = handleDate;
    }
}
