/*
 * One reading of one device as sent by a collector: its name and type, the max and used amounts,
 * and the used share.
 */
package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * 设备的一次采集值; usedPercent is compared with the thresholds
 */
public class HealthKPI implements Serializable {
    private String name;
    private DeviceType type;
    /**
     * max and used are boxed and may be null, while usedPercent is a primitive double that reads
     * 0.0 when unset.
     */
    private Double max;
    private Double used;
    private double usedPercent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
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

    public double getUsedPercent() {
        return usedPercent;
    }

    public void setUsedPercent(double usedPercent) {
        this.usedPercent = usedPercent;
    }
}
