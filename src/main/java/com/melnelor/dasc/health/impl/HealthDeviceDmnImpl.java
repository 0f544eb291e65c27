/*
 * Device domain service: it hands the device repository and entity name to the generic base. The
 * server-scoped lookups and the bulk delete go straight to derived repository queries. modify
 * loads a device by guid through the base, copies in the editable fields and saves it again.
 */
package com.melnelor.dasc.health.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.health.api.HealthDeviceDmn;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 被监控服务器的设备接口
 */
@Service
public class HealthDeviceDmnImpl extends GenericDmnImpl<HealthDeviceEntity, Integer> implements HealthDeviceDmn {

    @Autowired
    HealthDeviceRepo healthDeviceRepo;

    @Override
    public String getEntityName() {
        return "设备";
    }

    @Override
    public GuidCrudRepository<HealthDeviceEntity, Integer> getRepository() {
        return healthDeviceRepo;
    }

    @Override
    public List<HealthDeviceEntity> findByServerGuid(String serverGuid) {
        return healthDeviceRepo.findByServerGuid(serverGuid);
    }

    @Override
    public HealthDeviceEntity findByServerGuidAndName(String serverGuid, String name) {
        return healthDeviceRepo.findByServerGuidAndName(serverGuid, name);
    }

    @Override
    public void deleteByServerGuids(List<String> serverGuids) {
        // One call removes the devices of all the listed servers together.
        healthDeviceRepo.deleteByServerGuidIn(serverGuids);
    }

    /**
     * Only what an administrator edits is changed: alias, description, enabled and default max.
     */
    @Override
    public void modify(SimpleDeviceDTO simpleDeviceDTO) {
        // loadByGuid comes from GenericDmnImpl, so what happens for an unknown guid is decided
        // there.
        HealthDeviceEntity device = loadByGuid(simpleDeviceDTO.getGuid());
        device.setAlias(simpleDeviceDTO.getAlias());
        device.setDesc(simpleDeviceDTO.getDesc());
        device.setEnabled(simpleDeviceDTO.getEnabled());
        // Each value is copied as given, so a null alias, desc, enabled or maxDefault in the DTO
        // overwrites the stored one with null.
        device.setMaxDefault(simpleDeviceDTO.getMaxDefault());
        save(device);
    }
}
