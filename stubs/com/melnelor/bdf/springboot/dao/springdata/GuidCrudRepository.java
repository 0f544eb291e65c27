/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.springboot.dao.springdata;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Repository of entities that carry a String guid beside their numeric id.
 */
@NoRepositoryBean
public interface GuidCrudRepository<T, ID> extends JpaRepository<T, ID> {

    T findByGuid(String guid);

    List<T> findByGuidIn(Collection<String> guids);

    void deleteByGuid(String guid);

    void deleteByGuidIn(Collection<String> guids);
}
