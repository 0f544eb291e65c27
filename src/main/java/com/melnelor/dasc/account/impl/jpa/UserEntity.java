/*
 * Maps the dasc_user table to an entity holding a login name, read through the security
 * framework's User contract.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;
import com.melnelor.dcc.security.api.account.User;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户
 */
@Entity
@Table(name = "dasc_user")
public class UserEntity extends GuidEntity implements User {
    private String loginName;

    @Override
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
