/*
 * Resolves a setting's text in two lookups: first its definition by full mark, then any value
 * stored against that definition's guid. The result is then parsed as an Integer or a Double.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统配置服务
 */
@Service
public class ConfigSvcImpl implements ConfigSvc {

    @Autowired
    ConfigDefinitionDmn configDefinitionDmn;
    @Autowired
    ConfigValueDmn configValueDmn;

    @Override
    public Integer getIntegerValueByFullMark(String fullMark) {
        String value = getValueByFullMark(fullMark);
        // Integer.valueOf throws NumberFormatException on text such as "80.5" or "abc"; only null
        // passes through unparsed.
        return value == null ? null : Integer.valueOf(value);
    }

    @Override
    public Double getDoubleValueByFullMark(String fullMark) {
        String value = getValueByFullMark(fullMark);
        // Accepts "80" as well as "80.5", and parses both to a Double.
        return value == null ? null : Double.valueOf(value);
    }

    /**
     * The value set for the definition, else the definition's default, else null.
     */
    String getValueByFullMark(String fullMark) {
        ConfigDefinitionEntity definition = configDefinitionDmn.getByFullMark(fullMark);
        if (definition == null) {
            return null;
        }
        ConfigValueEntity configValue = configValueDmn.getByDefinitionGuid(definition.getGuid());
        // A stored value row wins even when its text is blank. In that case the result is null and
        // the default is not consulted, so a value of "  " with a default of "90" yields null.
        String value = configValue == null ? definition.getDefaultValue() : configValue.getValue();
        // Trimming lets " 90 " parse as 90.
        return StringUtils.isBlank(value) ? null : value.trim();
    }
}
