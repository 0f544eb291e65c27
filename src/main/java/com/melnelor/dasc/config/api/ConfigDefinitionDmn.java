/*
 * Contract for finding a setting's definition by its full mark.
 */
package com.melnelor.dasc.config.api;

import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;

/**
 * 配置项定义
 */
public interface ConfigDefinitionDmn {

    ConfigDefinitionEntity getByFullMark(String fullMark);
}
