/*
 * Contract for loading applications by a batch of guids in one call.
 */
package com.melnelor.dasc.authorization.api;

import com.melnelor.dasc.authorization.impl.jpa.AppEntity;

import java.util.List;

/**
 * 应用
 */
public interface AppDmn {

    List<AppEntity> findByGuids(List<String> guids);
}
