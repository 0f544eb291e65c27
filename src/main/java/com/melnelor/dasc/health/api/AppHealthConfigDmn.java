/*
 * Contract for the access URLs of an application's nodes: list them by a guid, add one for an
 * application, and delete one by guid, on top of the generic domain operations.
 */
package com.melnelor.dasc.health.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigEntity;

import java.util.List;

/**
 * 应用节点配置
 */
public interface AppHealthConfigDmn extends GenericDmn<AppHealthConfigEntity> {

    List<AppHealthConfigEntity> getAppNodes(String guid);

    void addAppNode(String appGuid, String accessUrl);

    void deleteAppNode(String guid);
}
