/*
 * Server domain service: it gives the generic base its repository and entity name, and edits a
 * server by loading it by guid, setting the alias and saving it.
 */
package com.melnelor.dasc.health.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.health.api.HealthServerDmn;
import com.melnelor.dasc.health.api.SimpleServerDTO;
import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.health.impl.jpa.HealthServerRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 被监控服务器接口
 */
@Service
public class HealthServerDmnImpl extends GenericDmnImpl<HealthServerEntity, Integer> implements HealthServerDmn {

    @Autowired
    HealthServerRepo healthServerRepo;

    @Override
    public String getEntityName() {
        return "服务器";
    }

    @Override
    public GuidCrudRepository<HealthServerEntity, Integer> getRepository() {
        return healthServerRepo;
    }

    @Override
    public void modify(SimpleServerDTO simpleServerDTO) {
        // The lookup goes through the base's loadByGuid, which decides the outcome for an unknown
        // guid.
        HealthServerEntity server = loadByGuid(simpleServerDTO.getGuid());
        // Only the alias is taken from the DTO, and a null alias clears the stored one.
        server.setAlias(simpleServerDTO.getAlias());
        save(server);
    }
}
