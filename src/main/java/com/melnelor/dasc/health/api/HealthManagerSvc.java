package com.melnelor.dasc.health.api;

import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;

import java.util.Collection;
import java.util.List;

/**
 * 健康管理相关接口
 */
public interface HealthManagerSvc {
    /**
     *  CPU_USAGE  CPU使用率
     */

    double getCpuThreshold1(); //CPU 使用率阈值1

    /**
     * Each getter is independent. Nothing in this interface requires threshold1, threshold2 and
     * threshold3 to be in any order.
     */
    double getCpuThreshold2(); //CPU 使用率阈值2

    double getCpuThreshold3(); //CPU 使用率阈值3

    /**
     * The interface gives no unit for the duration. Read it from the implementation before
     * comparing it with a time value.
     */
    int getCpuDuration(); //CPU持续时间
    /**
     * STORE_USAGE 存储使用率
     */
    double getStoreThreshold1(); //存储 使用率阈值1

    double getStoreThreshold2(); //存储 使用率阈值2

    double getStoreThreshold3(); //存储 使用率阈值3

    int getStoreDuration(); //存储持续时间

    /**
     *  MEMORY_USAGE 内存使用率
     */

    double getMemoryThreshold1(); //内存 使用率阈值1

    double getMemoryThreshold2(); //内存 使用率阈值2

    double getMemoryThreshold3(); //内存 使用率阈值3

    int getMemoryDuration(); //内存持续时间

    /**
     * NETWORK_FLOW 网络流量
     */

    double getNetworkThreshold1(); //网络流量 阈值1

    double getNetworkThreshold2(); //网络流量 阈值2

    double getNetworkThreshold3(); // 网络流量 阈值3

    /**
     * Each metric group has this same shape of three thresholds plus one duration. Keep new
     * metrics to that pattern so the groups stay parallel.
     */
    int getNetworkDuration(); // 网络流量持续时间

    /**
     * 服务器列表清单
     * @return
     */
    List<ServerInfo> listServers();

    /**
     * 获取服务器信息
     * @param guid
     * @return
     */
    HealthServerEntity loadServer(String guid);

    /**
     * 修改服务器信息
     * @param simpleServerDTO
     */
    void modifyServer(SimpleServerDTO simpleServerDTO);
    /**
     * 删除失效的服务器
     * @param serversGuid
     */
    void deleteServers(List<String> serversGuid);

    /**
     * 查询设备
     * @param serverGuid
     * @return
     */
    Collection<SimpleDeviceDTO> listDevicesOfServer(String serverGuid);

    /**
     * 加载设备的信息
     * @param guid
     * @return
     */
    SimpleDeviceDTO loadDevice(String guid);

    /**
     * 修改设备的信息
     * @param simpleDeviceDTO
     */
    void modifyDevice(SimpleDeviceDTO simpleDeviceDTO);


    /**
     * Called by the deprecated /health/devices/prepare endpoint, which passes the returned string
     * to success with a second argument of true.
     */
    String prepare();
    /**
     * 上报服务器采集到的信息
     *
     * @param serverInfo 上报的服务器数据信息
     */
    void reportServerInfo(ServerInfo serverInfo);

    /**
     * 上报服务器存活
     * @param serverUuid
     */
    void reportAlive(String serverUuid);

    /**
     * 获取服务器需要订阅的异常设备
     *
     * @param serverUuid
     * @return
     */
    List<DeviceSubscriptionDTO> getServerSubscribeInfo(String serverUuid);

    /**
     * 上报异常数据
     *
     * @param serverGuid 服务器的唯一标识
     * @param healthKpis 异常数据
     */
    void reportAbnormal(String serverGuid, Collection<HealthKPI> healthKpis);

    /**
     * 上报没有异常的数据
     *
     * @param serverGuid 服务器的唯一标识
     * @param healthKpis 正常数据
     */
    void reportNormal(String serverGuid, Collection<HealthKPI> healthKpis);

    /**
     * 检查应用健康状态
     */
     void checkAppHealth();


    /**
     * 获取采集器配置
     * @return
     */
    HealthCollectorProperties getConfig();

}
