/*
 * Stand-in for the maker's security library (dcc.security), which can't be had: only what this project calls.
 */
package com.melnelor.dcc.security.auditLog;

/**
 * 审计日志的严重程度
 */
public enum AuditLogServerity {
    NORMAL(0, "正常"),
    NOTIFICATION(1, "通知"),
    WARNING(2, "警告"),
    FATAL(3, "严重");

    private final int type;
    private final String name;

    AuditLogServerity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
