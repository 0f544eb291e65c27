/*
 * Looks up applications by guid through the repository's derived IN query.
 */
package com.melnelor.dasc.authorization.impl;

import com.melnelor.dasc.authorization.api.AppDmn;
import com.melnelor.dasc.authorization.impl.jpa.AppEntity;
import com.melnelor.dasc.authorization.impl.jpa.AppRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppDmnImpl implements AppDmn {

    @Autowired
    AppRepo appRepo;

    @Override
    public List<AppEntity> findByGuids(List<String> guids) {
        // AppRepo declares no findByGuidIn of its own, so this method is inherited from the shared
        // GuidCrudRepository.
        return appRepo.findByGuidIn(guids);
    }
}
