/*
 * Stores, per application, the URL prefixes through which its nodes are reached, on top of the
 * generic domain base that takes its entity label and repository from the two overrides. Adding a
 * node first counts existing rows with the same application and URL and refuses a duplicate, while
 * lookups and deletes go straight to the repository.
 */
package com.melnelor.dasc.health.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.health.api.AppHealthConfigDmn;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigEntity;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用节点配置接口
 */
@Service
public class AppHealthConfigDmnImpl extends GenericDmnImpl<AppHealthConfigEntity,Integer> implements AppHealthConfigDmn {

    @Autowired
    AppHealthConfigRepo appHealthConfigRepo;

    @Override
    public String getEntityName() {
        return "应用节点";
    }

    @Override
    public GuidCrudRepository<AppHealthConfigEntity, Integer> getRepository() {
        return appHealthConfigRepo;
    }


    @Override
    public List<AppHealthConfigEntity> getAppNodes(String guid){
        return appHealthConfigRepo.findByAppGuid(guid);
    }

    @Override
    @Transactional
    public void addAppNode(String appGuid, String accessUrl) {

        // A pair already stored, e.g. the same appGuid with the same accessUrl, raises a business
        // error, so each application holds a given URL at most once; the same URL under another
        // application is still accepted.
        if (exist(appGuid, accessUrl)) {
            throw new BusinessException("应用已经存在该访问url");
        }

        AppHealthConfigEntity appHealthConfigEntity = new AppHealthConfigEntity();
        appHealthConfigEntity.setNodeUrlPrefix(accessUrl);
        appHealthConfigEntity.setAppGuid(appGuid);
        appHealthConfigRepo.save(appHealthConfigEntity);
    }

    @Override
    public void deleteAppNode(String guid) {
        appHealthConfigRepo.deleteByGuid(guid);
    }

    /**
     * True when at least one row matches both values.
     */
    boolean exist(String appGuid, String accessUrl) {

        return appHealthConfigRepo.countByAppGuidAndNodeUrlPrefix(appGuid, accessUrl) > 0;
    }

}
