/*
 * Spring Data queries for device rows: all devices of one server, the single device a server
 * names, and a bulk delete of the devices of several servers at once.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

public interface HealthDeviceRepo extends GuidCrudRepository<HealthDeviceEntity, Integer> {

    List<HealthDeviceEntity> findByServerGuid(String serverGuid);

    HealthDeviceEntity findByServerGuidAndName(String serverGuid, String name);

    void deleteByServerGuidIn(Collection<String> serverGuids);
}
