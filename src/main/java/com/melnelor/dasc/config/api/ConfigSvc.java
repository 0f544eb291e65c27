package com.melnelor.dasc.config.api;

/**
 * 系统配置: the value of a setting by its full mark, or null when none is stored
 */
public interface ConfigSvc {

    Integer getIntegerValueByFullMark(String fullMark);

    Double getDoubleValueByFullMark(String fullMark);
}
