/*
 * Gathers one health event before it is written out. Its kind is fixed at construction, and it
 * also holds the server and device concerned, the uri, a text remark and result, a begin and end
 * time, and a severity from the security framework's audit levels. Only eventType is final; every
 * other field is set afterwards through setters and starts as null or 0.
 */
package com.melnelor.dasc.health.api;

import com.melnelor.dcc.security.auditLog.AuditLogServerity;

/**
 * 健康事件: a silent server or a reading over a threshold, written to the audit log
 */
public class HealthEvent {
    private final HealthEventType eventType;
    private String serverGuid;
    private String serverName;
    private String deviceName;
    private DeviceType deviceType;
    private String uri;
    private String remark;
    private String result;
    /**
     * beginTime and endTime are primitive longs, so an unset time reads 0 rather than null, unlike
     * AuditLogEntity's Date columns.
     */
    private long beginTime;
    private long endTime;
    /**
     * Held as the framework's AuditLogServerity type, whereas AuditLogEntity keeps a numeric
     * serverity with a separate serverityName.
     */
    private AuditLogServerity serverity;

    /**
     * No setter exists for eventType, so the kind chosen here stays fixed for the event's
     * lifetime.
     */
    public HealthEvent(HealthEventType eventType) {
        this.eventType = eventType;
    }

    public HealthEventType getEventType() {
        return eventType;
    }

    public String getServerGuid() {
        return serverGuid;
    }

    public void setServerGuid(String serverGuid) {
        this.serverGuid = serverGuid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public AuditLogServerity getServerity() {
        return serverity;
    }

    public void setServerity(AuditLogServerity serverity) {
        this.serverity = serverity;
    }
}
