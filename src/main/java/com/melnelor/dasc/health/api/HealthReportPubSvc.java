/*
 * The calls a collector makes: send its server details, fetch collector settings, signal that it
 * is alive, ask which devices to watch, and send readings split into normal and abnormal batches.
 */
package com.melnelor.dasc.health.api;

import java.util.Collection;
import java.util.List;

/**
 * 健康数据上传接口, served to collectors over Dubbo
 */
public interface HealthReportPubSvc {

    /**
     * Server details arrive as a single string rather than as a ServerInfo object.
     */
    void reportServerInfo(String serverInfoString);

    HealthCollectorPropertiesDTO getConfig() throws InstantiationException, IllegalAccessException;

    void reportAlive(String serverUuid);

    List<DeviceSubscriptionDTO> getServerSubscribeInfo(String serverUuid);

    void reportNormal(String serverGuid, Collection<HealthKPI> healthKpis);

    void reportAbnormal(String serverGuid, Collection<HealthKPI> healthKpis);
}
