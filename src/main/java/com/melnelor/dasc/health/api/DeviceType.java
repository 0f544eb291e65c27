package com.melnelor.dasc.health.api;

/**
 * 设备类型, with the unit in which its max and used are shown
 */
public enum DeviceType {
    CPU(1, "CPU", "%", 1),
    MEMORY(2, "内存", "GB", 1024),
    STORE(3, "存储", "GB", 1024),
    NETWORK(4, "网络", "Mbps", 1000);

    private final int value;
    private final String name;
    private final String unitName;
    private final int unitBase;

    DeviceType(int value, String name, String unitName, int unitBase) {
        this.value = value;
        this.name = name;
        this.unitName = unitName;
        this.unitBase = unitBase;
    }

    /**
     * The type kept on a device row back as its enum, or null for an unknown value.
     */
    public static DeviceType getInstance(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUnitBase() {
        return unitBase;
    }
}
