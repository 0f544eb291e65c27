package com.melnelor.dasc.health.api;

/**
 * 采集器配置, bound under dasc.health.collector: how often a collector reports, in seconds
 */
public class HealthCollectorProperties {
    /**
     * 存活上报间隔(秒)
     */
    private Integer aliveInterval;
    /**
     * 采集数据上报间隔(秒)
     */
    private Integer reportInterval;

    public Integer getAliveInterval() {
        return aliveInterval;
    }

    public void setAliveInterval(Integer aliveInterval) {
        this.aliveInterval = aliveInterval;
    }

    public Integer getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(Integer reportInterval) {
        this.reportInterval = reportInterval;
    }
}
