/*
 * JPA entity for one device of a monitored server, stored in the dasc_health_device table and
 * given an Integer id and a String guid by GuidEntity. A device row is found by the pair
 * serverGuid and name. It holds its type, capacity, latest reading and latest notice. The tests
 * expect registration to fill name, alias, type, unit and enabled. They expect a normal report to
 * fill max and used, and an abnormal report to leave used untouched.
 */
package com.melnelor.dasc.health.impl.jpa;

import com.melnelor.dasc.util.GuidEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 被监控服务器的设备, with its last reading and its last notice
 */
@Entity
@Table(name = "dasc_health_device")
public class HealthDeviceEntity extends GuidEntity {
    /**
     * Holds the guid of the owning HealthServerEntity, which is the identity the collector
     * reported; the repository's lookups and bulk delete go through this field.
     */
    private String serverGuid;
    private String name;
    private String alias;
    @Column(name = "description")
    private String desc;
    /**
     * DeviceType.getValue()
     */
    private Integer type;
    /**
     * A new device starts enabled. The tests expect a disabled device to be left out of what its
     * collector is told to watch.
     */
    private Boolean enabled = true;
    /**
     * Set by administrators through the device modify endpoint, for example to 1000. It is kept
     * apart from max, which readings overwrite.
     */
    private Double maxDefault;
    private Double max;
    /**
     * Stays null until a normal report arrives, so the device list shows empty strings for a
     * device with no reading.
     */
    private Double used;
    /**
     * For a STORE device, registration sets the unit name to "GB" and the base to 1024, and the
     * list renders 16 as "16.0GB".
     */
    private String displayUnitName;
    private Integer displayUnitBase;
    private Date reportDate;
    /**
     * Together with notifyLevel, this lets a later reading decide whether to raise another event.
     * The rules tests move this date back to pass the repeat duration.
     */
    private Date notifyDate;
    private Integer notifyLevel;

    public String getServerGuid() {
        return serverGuid;
    }

    public void setServerGuid(String serverGuid) {
        this.serverGuid = serverGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Double getMaxDefault() {
        return maxDefault;
    }

    public void setMaxDefault(Double maxDefault) {
        this.maxDefault = maxDefault;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getUsed() {
        return used;
    }

    public void setUsed(Double used) {
        this.used = used;
    }

    public String getDisplayUnitName() {
        return displayUnitName;
    }

    public void setDisplayUnitName(String displayUnitName) {
        this.displayUnitName = displayUnitName;
    }

    public Integer getDisplayUnitBase() {
        return displayUnitBase;
    }

    public void setDisplayUnitBase(Integer displayUnitBase) {
        this.displayUnitBase = displayUnitBase;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public Date getNotifyDate() {
        return notifyDate;
    }

    public void setNotifyDate(Date notifyDate) {
        this.notifyDate = notifyDate;
    }

    public Integer getNotifyLevel() {
        return notifyLevel;
    }

    public void setNotifyLevel(Integer notifyLevel) {
        this.notifyLevel = notifyLevel;
    }
}
