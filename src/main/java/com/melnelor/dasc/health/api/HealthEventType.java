package com.melnelor.dasc.health.api;

/**
 * 健康事件类型; the ordinal is stored in the audit log
 */
public enum HealthEventType {
    INACTIVE,
    ABNORMAL
}
