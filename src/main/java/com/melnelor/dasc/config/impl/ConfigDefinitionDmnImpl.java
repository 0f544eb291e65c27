/*
 * Finds setting definitions by full mark through the repository's derived query.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigDefinitionDmnImpl implements ConfigDefinitionDmn {

    @Autowired
    ConfigDefinitionRepo configDefinitionRepo;

    @Override
    public ConfigDefinitionEntity getByFullMark(String fullMark) {
        // Returns null when no definition has the mark; the unique column on fullMark means at
        // most one can match.
        return configDefinitionRepo.findByFullMark(fullMark);
    }
}
