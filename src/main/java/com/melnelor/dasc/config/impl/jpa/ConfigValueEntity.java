/*
 * Maps the dasc_config_value table to the text value set for one setting definition, linked by
 * that definition's guid.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 配置项的值, set for a definition
 */
@Entity
@Table(name = "dasc_config_value")
public class ConfigValueEntity extends GuidEntity {
    /**
     * A plain guid string, not a mapped relation, matched against ConfigDefinitionEntity's guid by
     * ConfigValueRepo.findByDefinitionGuid.
     */
    private String definitionGuid;
    @Column(name = "config_value")
    private String value;

    public String getDefinitionGuid() {
        return definitionGuid;
    }

    public void setDefinitionGuid(String definitionGuid) {
        this.definitionGuid = definitionGuid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
