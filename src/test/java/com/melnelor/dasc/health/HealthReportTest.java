/*
 * Exercises the collector-facing side of the service: registration, settings, alive reports, the
 * subscription list, and normal and abnormal readings. These go first through the HTTP endpoints,
 * then through a Dubbo reference to HealthReportPubSvc on DUBBO_PORT. Results are read from device
 * and server rows through the Dmn beans, and from audit events filtered by server name.
 */
package com.melnelor.dasc.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.health.api.DeviceSubscriptionDTO;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthReportPubSvc;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceEntity;

import java.util.Arrays;
import java.util.List;

import org.apache.dubbo.config.ReferenceConfig;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * What collectors report, over HTTP and over Dubbo.
 */
class HealthReportTest extends HealthTestSupport {

    @Test
    void registersAServerAndItsDevices() throws Exception {
        // Server info travels as a JSON string in a form parameter, not as a request body. The
        // identity becomes the server guid and the device desc becomes its alias.
        String serverInfo = "{\"identity\":\"reg-srv\",\"devices\":[{\"name\":\"sda\",\"desc\":\"Disk\",\"type\":\"STORE\"}]}";
        assertTrue(call(MockMvcRequestBuilders.post("/servers/infos/report").param("serverInfo", serverInfo)).getBooleanValue("success"));
        HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName("reg-srv", "sda");
        assertEquals(Arrays.asList("Disk", DeviceType.STORE.getValue(), "GB", 1024, true), Arrays.asList(device.getAlias(),
                device.getType(), device.getDisplayUnitName(), device.getDisplayUnitBase(), device.getEnabled()));
    }

    @Test
    void servesTheCollectorSettings() throws Exception {
        // The default alive and report intervals, in the numbers the collector receives.
        assertEquals(JSONObject.of("aliveInterval", 60, "reportInterval", 300), get("/servers/configs/get").getJSONObject("data"));
    }

    @Test
    void recordsAnAliveReport() throws Exception {
        // The last report is set 600 seconds back, so the assertion below passes only if the alive
        // report moved it into the last minute.
        silentServer("alive-srv", 600);
        get("/servers/alives/report?serverUuid=alive-srv");
        assertTrue(healthServerDmn.getByGuid("alive-srv").getLastReportTime().getTime() > System.currentTimeMillis() - 60000);
    }

    /**
     * A config value replaces the property (network threshold1), an unset full mark keeps it (CPU),
     * and a disabled device is left out.
     */
    @Test
    void servesWhatToWatch() throws Exception {
        // The config value is stored before registration, and it overrides the network threshold1
        // property.
        setConfig("dasc.health.netcard.topThreshold1", "55");
        registerServer("watch-srv", DeviceType.CPU, DeviceType.NETWORK, DeviceType.STORE);
        HealthDeviceEntity store = healthDeviceDmn.findByServerGuidAndName("watch-srv", "store");
        store.setEnabled(false);
        healthDeviceDmn.save(store);
        // Only CPU and NETWORK remain once STORE is disabled.
        JSONArray devices = get("/servers/subscribeInfos/get?serverUuid=watch-srv").getJSONArray("data");
        assertEquals(2, devices.size());
        JSONObject cpu = devices.getJSONObject(0);
        // The CPU defaults: thresholds 60, 70 and 80, with a duration of 3 SECONDS.
        assertEquals(Arrays.asList("cpu", 60.0, 70.0, 80.0, 3, "SECONDS"), Arrays.asList(cpu.getString("name"), cpu.getDouble("threshold1"),
                cpu.getDouble("threshold2"), cpu.getDouble("threshold3"), cpu.getInteger("duration"), cpu.getString("durationUnit")));
        assertEquals(55.0, devices.getJSONObject(1).getDouble("threshold1"));
    }

    /**
     * The STORE reading names no device of this server and is dropped.
     */
    @Test
    void storesReadingsAndRaisesAnEventOverAThreshold() throws Exception {
        registerServer("normal-srv", DeviceType.MEMORY, DeviceType.CPU);
        // CPU at 90% crosses the third threshold of 80, and memory at 25% crosses none. STORE has
        // no device on this server and is dropped.
        post("/servers/normals/report?serverGuid=normal-srv", Arrays.asList(kpi(DeviceType.MEMORY, 16, 4), kpi(DeviceType.CPU, 100, 90),
                kpi(DeviceType.STORE, 100, 95)));
        HealthDeviceEntity memory = healthDeviceDmn.findByServerGuidAndName("normal-srv", "memory");
        assertEquals(Arrays.asList(16.0, 4.0), Arrays.asList(memory.getMax(), memory.getUsed()));
        List<AuditLogEntity> events = events("normal-srv");
        // Only the CPU reading raised an event.
        assertEquals(1, events.size());
        assertEquals("设备【CPU】的使用率【90】超出【3级】阈值【80.0】", events.get(0).getResult());
    }

    @Test
    void writesAnAbnormalReadingToTheAuditLog() throws Exception {
        registerServer("abnormal-srv", DeviceType.CPU);
        // 75% lies between 70 and 80, so it is severity 2 with event type 1.
        post("/servers/abnormals/report?serverGuid=abnormal-srv", Arrays.asList(kpi(DeviceType.CPU, 100, 75)));
        AuditLogEntity event = events("abnormal-srv").get(0);
        assertEquals(Arrays.asList("设备健康检查", 1, 2, "设备【CPU】的使用率【75】超出【2级】阈值【70.0】"),
                Arrays.asList(event.getEventName(), event.getEventType(), event.getServerity(), event.getResult()));
        // An abnormal report records an event but does not store the reading.
        assertNull(healthDeviceDmn.findByServerGuidAndName("abnormal-srv", "cpu").getUsed());
    }

    @Test
    void servesCollectorsOverDubbo() throws Exception {
        // The reference is built by hand with a direct URL, so no registry is involved.
        ReferenceConfig<HealthReportPubSvc> reference = new ReferenceConfig<>();
        reference.setInterface(HealthReportPubSvc.class);
        reference.setUrl("dubbo://127.0.0.1:" + DUBBO_PORT);
        HealthReportPubSvc collector = reference.get();
        collector.reportServerInfo("{\"identity\":\"dubbo-srv\",\"devices\":[{\"name\":\"cpu\",\"desc\":\"CPU\",\"type\":\"CPU\"}]}");
        assertEquals(300, collector.getConfig().getReportInterval());
        collector.reportAlive("dubbo-srv");
        List<DeviceSubscriptionDTO> subscriptions = collector.getServerSubscribeInfo("dubbo-srv");
        assertEquals(DeviceType.CPU, subscriptions.get(0).getType());
        collector.reportNormal("dubbo-srv", Arrays.asList(kpi(DeviceType.CPU, 100, 30)));
        collector.reportAbnormal("dubbo-srv", Arrays.asList(kpi(DeviceType.CPU, 100, 65)));
        // The CPU reading of 30 is stored by the normal report and shown as a percentage.
        assertEquals("30.0%", get("/health/devices/list?serverGuid=dubbo-srv").getJSONArray("data").getJSONObject(0).getString("used"));
        // Only the abnormal 65 produced an event, as it crosses CPU's first threshold of 60.
        assertEquals(1, events("dubbo-srv").size());
        // Releases the Dubbo reference's client resources.
        reference.destroy();
    }
}
