/*
 * Contract for devices of monitored servers: lookups by server guid, alone or with a device name,
 * a bulk delete across several servers, and an edit from a SimpleDeviceDTO.
 */
package com.melnelor.dasc.health.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceEntity;

import java.util.List;

/**
 * 被监控服务器的设备
 */
public interface HealthDeviceDmn extends GenericDmn<HealthDeviceEntity> {

    List<HealthDeviceEntity> findByServerGuid(String serverGuid);

    HealthDeviceEntity findByServerGuidAndName(String serverGuid, String name);

    void deleteByServerGuids(List<String> serverGuids);

    void modify(SimpleDeviceDTO simpleDeviceDTO);
}
