/*
 * Repository for HealthServerEntity rows with Integer ids, built on GuidCrudRepository, and it
 * declares no queries of its own.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

public interface HealthServerRepo extends GuidCrudRepository<HealthServerEntity, Integer> {
}
