/*
 * Stand-in for the maker's security library (dcc.security), which can't be had: only what this project calls.
 */
package com.melnelor.dcc.security.api.audit;

import java.util.Date;

/**
 * 审计日志
 */
public interface AuditLog {

    void setUri(String uri);

    void setUrl(String url);

    void setAppGuid(String appGuid);

    void setAppName(String appName);

    void setEventName(String eventName);

    void setEventType(Integer eventType);

    void setEventGuid(String eventGuid);

    void setStartTime(Date startTime);

    void setFinishTime(Date finishTime);

    void setElapsedTime(Long elapsedTime);

    void setRemark(String remark);

    void setResult(String result);

    void setServerName(String serverName);

    void setServerPort(Integer serverPort);

    void setParams(String params);

    void setServerity(Integer serverity);

    void setServerityName(String serverityName);

    void setSuccess(Boolean success);
}
