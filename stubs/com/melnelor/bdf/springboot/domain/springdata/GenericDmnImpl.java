/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

public abstract class GenericDmnImpl<T, ID> implements GenericDmn<T> {

    public abstract String getEntityName();

    public abstract GuidCrudRepository<T, ID> getRepository();

    @Override
    public T getByGuid(String guid) {
        return getRepository().findByGuid(guid);
    }

    @Override
    public T loadByGuid(String guid) {
        T entity = getByGuid(guid);
        if (entity == null) {
            throw new BusinessException(getEntityName() + "不存在");
        }
        return entity;
    }

    @Override
    public T save(T entity) {
        return getRepository().save(entity);
    }

    @Override
    public List<T> save(List<T> entities) {
        return getRepository().saveAll(entities);
    }

    @Override
    public List<T> findAll() {
        return getRepository().findAll();
    }

    @Override
    public void deleteByGuids(List<String> guids) {
        getRepository().deleteByGuidIn(guids);
    }
}
