/*
 * Contract for storing one audit log record given in the security framework's form.
 */
package com.melnelor.dasc.audit.api;

import com.melnelor.dcc.security.api.audit.AuditLog;

/**
 * 审计日志
 */
public interface AuditLogDmn {

    void add(AuditLog auditLog);
}
