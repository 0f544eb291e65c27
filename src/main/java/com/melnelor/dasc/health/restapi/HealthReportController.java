/*
 * Gives collectors an HTTP route for the same reporting calls the Dubbo service offers: server
 * info, config, liveness, subscriptions and normal or abnormal KPIs. Each handler forwards to
 * HealthManagerSvc and wraps the result with the base controller's success helper.
 */
package com.melnelor.dasc.health.restapi;

import com.alibaba.fastjson2.JSON;
import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.dasc.health.api.HealthCollectorPropertiesDTO;
import com.melnelor.dasc.health.api.HealthKPI;
import com.melnelor.dasc.health.api.HealthManagerSvc;
import com.melnelor.dasc.health.api.ServerInfoDTO;
import com.melnelor.dasc.util.BeanUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 健康监控数据上报控制器
 */
@RestController
@Api(tags = "健康监控数据上报接口")
public class HealthReportController extends BaseController {


    @Autowired
    HealthManagerSvc healthManagerSvc;

    @PostMapping("/servers/infos/report")
    public String reportServerInfo(@RequestParam("serverInfo") String serverInfo) {
        // Server info comes as a request parameter holding JSON text, not as a request body, and
        // is parsed into ServerInfoDTO here.
        healthManagerSvc.reportServerInfo(JSON.to(ServerInfoDTO.class, serverInfo));
        return success();
    }

    @GetMapping("/servers/configs/get")
    public String getConfig() throws InstantiationException, IllegalAccessException {

        // Copies the config into a DTO before wrapping it, the same conversion the Dubbo service
        // applies.
        return success(BeanUtil.copyProperties(healthManagerSvc.getConfig(), HealthCollectorPropertiesDTO.class));
    }

    /**
     * 服务器存活上报
     *
     * @param serverUuid
     * @return
     */
    @GetMapping("/servers/alives/report")
    public String reportAlive(@ApiParam("服务器标识") @RequestParam String serverUuid) {
        // Liveness is a GET carrying only the server identifier, so a collector can report it with
        // a plain URL.
        healthManagerSvc.reportAlive(serverUuid);
        return success();
    }

    @GetMapping("/servers/subscribeInfos/get")
    public String getServerSubscribeInfo(@ApiParam("服务器标识") @RequestParam String serverUuid) {
        return success(healthManagerSvc.getServerSubscribeInfo(serverUuid));
    }

    /**
     * Normal and abnormal reports share one shape, the server guid as a parameter and a JSON array
     * of KPIs as the body, and only the path decides whether reportNormal or reportAbnormal
     * receives them.
     */
    @PostMapping("/servers/normals/report")
    public String reportNormal(@ApiParam("服务器唯一标识") @RequestParam String serverGuid, @ApiParam("异常数据") @RequestBody List<HealthKPI> healthKpis) {
        healthManagerSvc.reportNormal(serverGuid, healthKpis);
        return success();
    }

    @PostMapping("/servers/abnormals/report")
    public String reportAbnormal(@ApiParam("服务器唯一标识") @RequestParam String serverGuid, @ApiParam("异常数据") @RequestBody List<HealthKPI> healthKpis) {
        healthManagerSvc.reportAbnormal(serverGuid, healthKpis);
        return success();
    }



}
