/*
 * Repository for application node URLs: it lists one application's nodes and counts rows with a
 * given application and prefix.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface AppHealthConfigRepo extends GuidCrudRepository<AppHealthConfigEntity, Integer> {

    List<AppHealthConfigEntity> findByAppGuid(String appGuid);

    /**
     * A count above zero shows the application already has a node with that prefix.
     */
    long countByAppGuidAndNodeUrlPrefix(String appGuid, String nodeUrlPrefix);
}
