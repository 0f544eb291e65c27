/*
 * Maps the dasc_app table to an application with a name and the guid of the user to notify, both
 * read through the framework's App contract.
 */
package com.melnelor.dasc.authorization.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;
import com.melnelor.dcc.security.auth.api.App;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用, with the user who is told when one of its nodes fails
 */
@Entity
@Table(name = "dasc_app")
public class AppEntity extends GuidEntity implements App {
    private String name;
    /**
     * Holds a user guid as a plain string, with no mapped relation to dasc_user, so nothing here
     * checks that the user exists.
     */
    private String notifiedUserGuid;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNotifiedUserGuid() {
        return notifiedUserGuid;
    }

    public void setNotifiedUserGuid(String notifiedUserGuid) {
        this.notifiedUserGuid = notifiedUserGuid;
    }
}
