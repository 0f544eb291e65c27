/*
 * Serves the admin REST endpoints for health management: keeping each application's node access
 * URLs, listing, reading, editing and deleting monitored servers and their devices, and triggering
 * an application health check. Node URL endpoints go to AppHealthConfigDmn and all others to
 * HealthManagerSvc, and every handler wraps its result, or an empty success, through the base
 * controller's success helper. Reads use GET with request parameters, while changes use POST, with
 * server and device edits and the deletion list taken from a JSON body.
 */
package com.melnelor.dasc.health.restapi;

import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.dasc.health.api.AppHealthConfigDmn;
import com.melnelor.dasc.health.api.HealthManagerSvc;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.api.SimpleServerDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务器健康管理控制器
 */
@RestController
@Api(tags = "健康管理接口")
public class HealthManagerController extends BaseController {


    @Autowired
    AppHealthConfigDmn appHealthConfigDmn;

    @Autowired
    HealthManagerSvc healthManagerSvc;

    @ApiOperation(value = "获取应用的所有访问节点访问URL")
    @RequestMapping(value = "/apps/healths/nodes/list", method = RequestMethod.GET)
    public String getAppNodes(@ApiParam(value = "应用的Guid") @RequestParam String appGuid) {
        return success(appHealthConfigDmn.getAppNodes(appGuid));
    }

    @ApiOperation(value = "添加应用的访问的URL")
    @RequestMapping(value = "/apps/healths/nodes/add", method = RequestMethod.POST)
    public String addAppNode(@ApiParam(value = "应用的Guid") @RequestParam String appGuid, @ApiParam(value = "应用节点访问url") @RequestParam String accessUrl) {
        // Throws when the application already has this URL, so a duplicate add never reaches the
        // success response.
        appHealthConfigDmn.addAppNode(appGuid, accessUrl);
        return success();
    }

    /**
     * Removes by the guid of the stored URL row, not the application's guid, so one call drops a
     * single node URL.
     */
    @ApiOperation(value = "删除应用访问URL")
    @RequestMapping(value = "/apps/healths/nodes/delete", method = RequestMethod.POST)
    @Transactional
    public String deleteAppNode(@ApiParam(value = "应用访问Url配置对应的Guid") @RequestParam String guid) {
        appHealthConfigDmn.deleteAppNode(guid);
        return success();
    }


    /**
     * Unlike the other handlers it has no ApiOperation; success is returned only after
     * checkAppHealth returns, so the response waits for the check.
     */
    @RequestMapping(value = "/h/check", method = RequestMethod.GET)
    public String checkHealth() {
        healthManagerSvc.checkAppHealth();
        return success();
    }

    @ApiOperation(value = "列出可监控的服务器")
    @RequestMapping(value = "/health/servers/list", method = RequestMethod.GET)
    @Transactional
    public String listServers() {
        return success(healthManagerSvc.listServers());
    }

    @ApiOperation(value = "获取可监控服务器的信息")
    @RequestMapping(value = "/health/servers/get", method = RequestMethod.GET)
    @Transactional
    public String loadServer(@ApiParam(value = "可监控服务器的guid") @RequestParam String guid) {
        // Returns the persistence entity itself rather than a DTO, so the response shape follows
        // the entity's fields.
        return success(healthManagerSvc.loadServer(guid));
    }

    @ApiOperation(value = "修改可监控服务器的信息")
    @RequestMapping(value = "/health/servers/modify", method = RequestMethod.POST)
    @Transactional
    public String modifyServer(@ApiParam(value = "可监控服务器的guid") @RequestBody SimpleServerDTO simpleServerDTO) {
        healthManagerSvc.modifyServer(simpleServerDTO);
        return success();
    }

    /**
     * Takes a JSON array of server guids in the body, e.g. ["a","b"], and deletes all of them in
     * one service call.
     */
    @ApiOperation(value = "删除已失效的可监控服务器")
    @RequestMapping(value = "/health/servers/delete", method = RequestMethod.POST)
    @Transactional
    public String deleteServer(@ApiParam(value = "可监控服务器的guid") @RequestBody List<String> guids,CurrentAction currentAction) {
        healthManagerSvc.deleteServers(guids);
        return success();
    }

    /**
     * Selects devices by the owning server's guid and returns them as SimpleDeviceDTO values.
     */
    @ApiOperation(value = "获取设备列表")
    @RequestMapping(value = "/health/devices/list", method = RequestMethod.GET)
    @Transactional
    public String listDevices(@ApiParam(value = "设备的guid") @RequestParam String serverGuid) {
        return success(healthManagerSvc.listDevicesOfServer(serverGuid));
    }

    @ApiOperation(value = "修改获取设备的信息")
    @RequestMapping(value = "/health/devices/get", method = RequestMethod.GET)
    @Transactional
    public String loadDeviceInfo(@ApiParam(value = "可监控服务器的guid") @RequestParam String guid) {
        return success(healthManagerSvc.loadDevice(guid));
    }

    @ApiOperation(value = "修改设备的信息")
    @RequestMapping(value = "/health/devices/modify", method = RequestMethod.POST)
    @Transactional
    public String modifyDeviceInfo(@ApiParam(value = "设备的对象") @RequestBody SimpleDeviceDTO simpleDeviceDTO) {
        healthManagerSvc.modifyDevice(simpleDeviceDTO);
        return success();
    }

    /**
     * Kept but marked deprecated; it passes true as the second success argument, unlike every
     * other handler here.
     */
    @Deprecated
    @ApiOperation(value = "修改设备信息准备")
    @RequestMapping(value = "/health/devices/prepare", method = RequestMethod.GET)
    public String modifyDevicePrepare() {
        return success(healthManagerSvc.prepare(), true);
    }


}
