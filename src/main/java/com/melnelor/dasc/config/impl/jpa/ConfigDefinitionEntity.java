/*
 * Maps the dasc_config_definition table to a setting definition: a unique full mark and the
 * default text used when no value row exists.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 配置项定义: a setting by its full mark, e.g. dasc.health.cpu.topThreshold1
 */
@Entity
@Table(name = "dasc_config_definition")
public class ConfigDefinitionEntity extends GuidEntity {
    /**
     * Uniqueness lets findByFullMark return a single entity rather than a list.
     */
    @Column(unique = true)
    private String fullMark;
    /**
     * Kept as text; ConfigSvcImpl trims it and treats a blank default as no value.
     */
    private String defaultValue;

    public String getFullMark() {
        return fullMark;
    }

    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
