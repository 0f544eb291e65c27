/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import java.util.List;

/**
 * The generic domain calls of an entity kept with a guid.
 */
public interface GenericDmn<T> {

    T getByGuid(String guid);

    T loadByGuid(String guid);

    T save(T entity);

    List<T> save(List<T> entities);

    List<T> findAll();

    void deleteByGuids(List<String> guids);
}
