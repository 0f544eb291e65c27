/*
 * Contract for monitored servers: the generic domain operations plus an edit that takes a
 * SimpleServerDTO.
 */
package com.melnelor.dasc.health.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;

/**
 * 被监控服务器
 */
public interface HealthServerDmn extends GenericDmn<HealthServerEntity> {

    void modify(SimpleServerDTO simpleServerDTO);
}
