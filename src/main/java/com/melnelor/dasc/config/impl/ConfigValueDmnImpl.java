/*
 * Finds the value row stored for a setting definition through the repository's derived query.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigValueDmnImpl implements ConfigValueDmn {

    @Autowired
    ConfigValueRepo configValueRepo;

    @Override
    public ConfigValueEntity getByDefinitionGuid(String definitionGuid) {
        // Returns null when no value has been stored, which ConfigSvcImpl takes as the cue to fall
        // back to the definition's default.
        return configValueRepo.findByDefinitionGuid(definitionGuid);
    }
}
