/*
 * Shared base for the health tests. It starts one Spring Boot context on a random HTTP port, with
 * an in-memory H2 database that outlives its connections, a 200 ms alive-check delay and Dubbo on
 * a free port. It also imports RecordingSender to capture messages. Subclasses call endpoints
 * through MockMvc helpers that parse replies with fastjson, and seed servers, readings and config
 * values through the domain beans and repositories. They read outcomes back from the audit log.
 * Nothing here clears data between tests, so each test works with its own server and app names.
 */
package com.melnelor.dasc.health;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.melnelor.bdf.base.common.message.MessageSender;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionRepo;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueRepo;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.HealthDeviceDmn;
import com.melnelor.dasc.health.api.HealthKPI;
import com.melnelor.dasc.health.api.HealthManagerSvc;
import com.melnelor.dasc.health.api.HealthServerDmn;
import com.melnelor.dasc.health.api.ServerInfoDTO;
import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The service as the start class joins it, on an in-memory H2 and a free Dubbo port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:health;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE", "dasc.health.aliveCheckDelay=200"})
@AutoConfigureMockMvc
@Import(HealthTestSupport.RecordingSender.class)
abstract class HealthTestSupport {

    // Chosen once, when the class loads, before the context starts, so the dynamic property below
    // can hand Dubbo the same port that tests connect to.
    static final int DUBBO_PORT = freePort();

    @Autowired
    MockMvc mvc;
    @Autowired
    HealthManagerSvc healthManagerSvc;
    @Autowired
    AuditLogRepo auditLogRepo;
    @Autowired
    ConfigDefinitionRepo configDefinitionRepo;
    @Autowired
    ConfigValueRepo configValueRepo;
    @Autowired
    HealthServerDmn healthServerDmn;
    @Autowired
    HealthDeviceDmn healthDeviceDmn;

    @DynamicPropertySource
    static void dubboPort(DynamicPropertyRegistry registry) {
        // Supplies the static port as dubbo.protocol.port when the context is built.
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
    }

    static int freePort() {
        // Port 0 lets the OS pick a free port. Closing the socket releases it so that Dubbo, or a
        // test, can bind it or find it refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    JSONObject post(String url, Object body) throws Exception {
        // The body is serialized with fastjson and sent as application/json.
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    JSONObject call(RequestBuilder request) throws Exception {
        // Decodes the response as UTF-8 explicitly, so messages with non-ASCII text compare equal.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Registers a server with one device of each given type, named after its type.
     */
    void registerServer(String guid, DeviceType... types) {
        ServerInfoDTO server = new ServerInfoDTO();
        // The identity becomes the server guid that every other helper and lookup uses.
        server.setIdentity(guid);
        List<HealthDevice> devices = new ArrayList<>();
        for (DeviceType type : types) {
            HealthDevice device = new HealthDevice();
            // For example, CPU becomes "cpu". This is the name that kpi and
            // findByServerGuidAndName use too.
            device.setName(type.name().toLowerCase());
            // The type's display name, which registration stores as the device alias.
            device.setDesc(type.getName());
            device.setType(type);
            devices.add(device);
        }
        server.setDevices(devices);
        // Called on the service directly, without going through HTTP.
        healthManagerSvc.reportServerInfo(server);
    }

    /**
     * Registers a server whose last report lies the given seconds back.
     */
    HealthServerEntity silentServer(String guid, int silentSeconds) {
        // The server is registered with no devices.
        registerServer(guid);
        HealthServerEntity server = healthServerDmn.getByGuid(guid);
        // 1000L keeps the product in long arithmetic; 10800 seconds gives 10,800,000 ms back.
        server.setLastReportTime(new Date(System.currentTimeMillis() - silentSeconds * 1000L));
        return healthServerDmn.save(server);
    }

    static HealthKPI kpi(DeviceType type, double max, double used) {
        HealthKPI kpi = new HealthKPI();
        kpi.setName(type.name().toLowerCase());
        kpi.setType(type);
        kpi.setMax(max);
        kpi.setUsed(used);
        // For example, max 16 and used 4 give 25.0; max 100 and used 90 give 90.0.
        kpi.setUsedPercent(used * 100 / max);
        return kpi;
    }

    List<AuditLogEntity> events(String serverName) {
        // Loads every audit row and filters by serverName in memory.
        return auditLogRepo.findAll().stream().filter(log -> serverName.equals(log.getServerName())).collect(Collectors.toList());
    }

    void setConfig(String fullMark, String value) {
        // Each call saves a new definition with this full mark and a value pointing at it.
        ConfigDefinitionEntity definition = new ConfigDefinitionEntity();
        definition.setFullMark(fullMark);
        configDefinitionRepo.save(definition);
        ConfigValueEntity configValue = new ConfigValueEntity();
        configValue.setDefinitionGuid(definition.getGuid());
        configValue.setValue(value);
        configValueRepo.save(configValue);
    }

    static class RecordingSender implements MessageSender {
        /**
         * Messages may come from threads other than the test's, such as a scheduled check. The
         * copy-on-write list lets those appends run while the test reads or clears it.
         */
        final List<String> sent = new CopyOnWriteArrayList<>();

        @Override
        public void send(String loginName, String message) {
            // Produces the "login:message" form that the controller test's message helper expects.
            sent.add(loginName + ":" + message);
        }
    }
}
