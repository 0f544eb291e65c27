/*
 * Contract for finding the value stored for one setting definition.
 */
package com.melnelor.dasc.config.api;

import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

/**
 * 配置项的值
 */
public interface ConfigValueDmn {

    ConfigValueEntity getByDefinitionGuid(String definitionGuid);
}
