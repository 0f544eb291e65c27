/*
 * Exposes the health reporting calls as both a Spring bean and a Dubbo service, so collectors can
 * report over RPC. Each method hands its arguments to HealthManagerSvc and returns the result
 * unchanged, with two exceptions: server info arrives as a JSON string and is parsed here, and the
 * collector config is copied into a DTO before it leaves the process.
 */
package com.melnelor.dasc.health.impl;

import com.alibaba.fastjson2.JSON;
import com.melnelor.dasc.health.api.DeviceSubscriptionDTO;
import com.melnelor.dasc.health.api.HealthCollectorPropertiesDTO;
import com.melnelor.dasc.health.api.HealthKPI;
import com.melnelor.dasc.health.api.HealthManagerSvc;
import com.melnelor.dasc.health.api.HealthReportPubSvc;
import com.melnelor.dasc.health.api.ServerInfoDTO;
import com.melnelor.dasc.util.BeanUtil;

import java.util.Collection;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 健康数据上传接口
 */
@Service
@DubboService
public class HealthReportPubSvcImpl implements HealthReportPubSvc {
    @Autowired
    HealthManagerSvc healthManagerSvc;

    @Override
    public void reportServerInfo(String serverInfoString) {
        // Parses the JSON text into ServerInfoDTO before passing it on, so the manager always
        // receives a typed object rather than raw text.
        healthManagerSvc.reportServerInfo(JSON.to(ServerInfoDTO.class, serverInfoString));
    }

    @Override
    public HealthCollectorPropertiesDTO getConfig() throws InstantiationException, IllegalAccessException {

        // Copies the config's properties onto a new DTO instance, and the reflective checked
        // exceptions of that copy go back to the caller.
        return BeanUtil.copyProperties(healthManagerSvc.getConfig(), HealthCollectorPropertiesDTO.class);
    }

    @Override
    public void reportAlive(String serverUuid) {
        healthManagerSvc.reportAlive(serverUuid);
    }

    @Override
    public List<DeviceSubscriptionDTO> getServerSubscribeInfo(String serverUuid) {
        return healthManagerSvc.getServerSubscribeInfo(serverUuid);
    }

    @Override
    public void reportNormal(String serverGuid, Collection<HealthKPI> healthKpis) {
        healthManagerSvc.reportNormal(serverGuid, healthKpis);
    }

    @Override
    public void reportAbnormal(String serverGuid, Collection<HealthKPI> healthKpis) {
        healthManagerSvc.reportAbnormal(serverGuid, healthKpis);
    }
}
