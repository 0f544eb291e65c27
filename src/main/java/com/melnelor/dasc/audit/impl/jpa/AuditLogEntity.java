/*
 * Maps the dasc_audit_log table to a flat record of one audited event: where it happened, which
 * application and server it concerns, when it started and finished, how severe it was and whether
 * it succeeded. The security framework's AuditLog contract covers the setters, which carry
 * @Override, so other code fills a record through that contract. The getters are declared by this
 * class alone.
 */
package com.melnelor.dasc.audit.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;
import com.melnelor.dcc.security.api.audit.AuditLog;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 审计日志
 */
@Entity
@Table(name = "dasc_audit_log")
public class AuditLogEntity extends GuidEntity implements AuditLog {
    /**
     * uri and url are kept as two separate columns, and nothing here derives one from the other.
     */
    private String uri;
    private String url;
    /**
     * appGuid and appName are stored side by side, so the name is kept with the record rather than
     * looked up through the guid.
     */
    private String appGuid;
    private String appName;
    private String eventName;
    /**
     * A boxed Integer, so an unset type stays null rather than 0.
     */
    private Integer eventType;
    private String eventGuid;
    /**
     * startTime, finishTime and elapsedTime are independent columns; no setter here computes
     * elapsedTime from the two dates, so callers set each of the three.
     */
    private Date startTime;
    private Date finishTime;
    private Long elapsedTime;
    private String remark;
    private String result;
    private String serverName;
    private Integer serverPort;
    /**
     * params is held as one string, so any structured parameters arrive already serialized.
     */
    private String params;
    /**
     * serverity is a numeric level and serverityName is its text form; they are stored separately,
     * and nothing here keeps the two in step.
     */
    private Integer serverity;
    private String serverityName;
    /**
     * A boxed Boolean, so null means the outcome was never set, which is distinct from false.
     */
    private Boolean success;

    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppGuid() {
        return appGuid;
    }

    @Override
    public void setAppGuid(String appGuid) {
        this.appGuid = appGuid;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Integer getEventType() {
        return eventType;
    }

    @Override
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getEventGuid() {
        return eventGuid;
    }

    @Override
    public void setEventGuid(String eventGuid) {
        this.eventGuid = eventGuid;
    }

    public Date getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    @Override
    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public Long getElapsedTime() {
        return elapsedTime;
    }

    @Override
    public void setElapsedTime(Long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    public String getServerName() {
        return serverName;
    }

    @Override
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    @Override
    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

    public String getParams() {
        return params;
    }

    @Override
    public void setParams(String params) {
        this.params = params;
    }

    public Integer getServerity() {
        return serverity;
    }

    @Override
    public void setServerity(Integer serverity) {
        this.serverity = serverity;
    }

    public String getServerityName() {
        return serverityName;
    }

    @Override
    public void setServerityName(String serverityName) {
        this.serverityName = serverityName;
    }

    public Boolean getSuccess() {
        return success;
    }

    @Override
    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
