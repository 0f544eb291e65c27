/*
 * Drives the administrator HTTP endpoints through the MockMvc helpers of HealthTestSupport,
 * against one shared database. It covers app health nodes (add, list, delete, check), servers
 * (list, get, alias change, delete) and devices (list with display strings, get, modify, types).
 * Node checks hit real sockets: the app's own port for a non-200 answer, a released port for a
 * refused connection, and a listener that never answers for a timeout. The exact messages captured
 * by RecordingSender are asserted. Servers and devices are seeded with registerServer and then
 * read back over HTTP.
 */
package com.melnelor.dasc.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.authorization.impl.jpa.AppEntity;
import com.melnelor.dasc.authorization.impl.jpa.AppRepo;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.impl.HealthManagerSvcImpl;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigEntity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * What administrators do over HTTP.
 */
class HealthManagerControllerTest extends HealthTestSupport {

    /**
     * This is the real port of the embedded server. MockMvc does not use it, but a node URL built
     * on it is reached over actual HTTP by the check.
     */
    @LocalServerPort
    int port;
    /**
     * Each message arrives as "login:message". Tests clear it before a check, so that earlier
     * notifications in the shared context don't count.
     */
    @Autowired
    RecordingSender sender;
    @Autowired
    UserRepo userRepo;
    @Autowired
    AppRepo appRepo;
    /**
     * Injected as the implementation, so the test can call checkAppHealth on a node that was never
     * saved.
     */
    @Autowired
    HealthManagerSvcImpl healthManagerSvcImpl;

    /**
     * Returns the data array of the node list for one app.
     */
    JSONArray nodes(String appGuid) throws Exception {
        return get("/apps/healths/nodes/list?appGuid=" + appGuid).getJSONArray("data");
    }

    @Test
    void listsTheNodesOfOneApp() throws Exception {
        post("/apps/healths/nodes/add?appGuid=list-app&accessUrl=http://127.0.0.1:1/a", null);
        // A node under another app, which must not appear in list-app's listing.
        post("/apps/healths/nodes/add?appGuid=other-app&accessUrl=http://127.0.0.1:1/b", null);
        JSONArray nodes = nodes("list-app");
        assertEquals(1, nodes.size());
        assertEquals("http://127.0.0.1:1/a", nodes.getJSONObject(0).getString("nodeUrlPrefix"));
    }

    @Test
    void refusesTheSamePairTwiceButTakesTheUrlUnderAnotherApp() throws Exception {
        // The same URL is added three times. The second add under dup-app is refused with a
        // message, but the third add under dup-other succeeds, so uniqueness holds per app and URL
        // pair.
        String url = "/apps/healths/nodes/add?accessUrl=http://127.0.0.1:1/dup&appGuid=";
        assertTrue(post(url + "dup-app", null).getBooleanValue("success"));
        JSONObject again = post(url + "dup-app", null);
        assertFalse(again.getBooleanValue("success"));
        assertEquals("应用已经存在该访问url", again.getString("message"));
        assertTrue(post(url + "dup-other", null).getBooleanValue("success"));
        // The refused duplicate left no second row behind.
        assertEquals(1, nodes("dup-app").size());
    }

    @Test
    void deletesANode() throws Exception {
        post("/apps/healths/nodes/add?appGuid=del-app&accessUrl=http://127.0.0.1:1/c", null);
        // Delete takes the node guid, read here from the list response.
        post("/apps/healths/nodes/delete?guid=" + nodes("del-app").getJSONObject(0).getString("guid"), null);
        assertTrue(nodes("del-app").isEmpty());
    }

    /**
     * An app named Portal whose notified user is ops.
     */
    String notifiedApp() {
        UserEntity user = new UserEntity();
        user.setLoginName("ops");
        // The user is saved before the app so that getGuid has the value the app's notified user
        // points at.
        userRepo.save(user);
        AppEntity app = new AppEntity();
        app.setName("Portal");
        app.setNotifiedUserGuid(user.getGuid());
        return appRepo.save(app).getGuid();
    }

    /**
     * Builds the exact text a failed check sends for one node, prefixed by RecordingSender with
     * the login "ops".
     */
    static String message(String nodeUrl) {
        return "ops:应用【Portal】的节点【" + nodeUrl + "】无法访问！";
    }

    /**
     * A node answering non-200 and one refusing the connection are messaged to the app's notified
     * user; three checks in a row all return.
     */
    @Test
    void checksEveryAppNode() throws Exception {
        String appGuid = notifiedApp();
        // A path the running app doesn't serve, so the check gets a non-200 answer.
        String failing = "http://localhost:" + port + "/missing";
        // freePort has already closed its socket, so nothing listens there and the connection is
        // refused.
        String refusing = "http://127.0.0.1:" + freePort();
        post("/apps/healths/nodes/add?appGuid=" + appGuid + "&accessUrl=" + failing, null);
        post("/apps/healths/nodes/add?appGuid=" + appGuid + "&accessUrl=" + refusing, null);
        sender.sent.clear();
        // The preemptive 15-second bound fails the test if any of the three checks hangs instead
        // of returning.
        assertTimeoutPreemptively(Duration.ofSeconds(15), () -> {
            for (int i = 0; i < 3; i++) {
                assertTrue(get("/h/check").getBooleanValue("success"));
            }
        });
        // Order is per check, failing node then refusing node, in the order they were added. Three
        // checks give six messages, so each check notifies again.
        assertEquals(Arrays.asList(message(failing), message(refusing), message(failing), message(refusing), message(failing),
                message(refusing)), sender.sent);
    }

    /**
     * A node that takes the connection and never answers is messaged once its check times out.
     */
    @Test
    void reportsANodeThatNeverAnswers() throws Exception {
        // Built in memory only; checkAppHealth takes the entity directly.
        AppHealthConfigEntity node = new AppHealthConfigEntity();
        node.setAppGuid(notifiedApp());
        // Port 0 binds a free port. The socket accepts connections into its backlog but never
        // reads or replies, so the check waits until its own timeout, which must be under 15
        // seconds. Try-with-resources closes it after the call.
        try (ServerSocket silent = new ServerSocket(0)) {
            node.setNodeUrlPrefix("http://127.0.0.1:" + silent.getLocalPort());
            sender.sent.clear();
            assertTimeoutPreemptively(Duration.ofSeconds(15), () -> healthManagerSvcImpl.checkAppHealth(node));
        }
        assertEquals(Arrays.asList(message(node.getNodeUrlPrefix())), sender.sent);
    }

    @Test
    void listsServers() throws Exception {
        registerServer("list-srv");
        JSONArray servers = get("/health/servers/list").getJSONArray("data");
        // Other tests' servers share the database, so the assertion looks for a match instead of
        // checking the list size. Each item is a map whose identity key holds the server guid.
        assertTrue(servers.stream().anyMatch(s -> "list-srv".equals(((Map<?, ?>) s).get("identity"))));
    }

    @Test
    void getsOneServerAndRefusesAnUnknownOne() throws Exception {
        registerServer("get-srv");
        assertEquals("get-srv", get("/health/servers/get?guid=get-srv").getJSONObject("data").getString("guid"));
        // An unknown guid yields a message rather than data.
        assertEquals("服务器不存在", get("/health/servers/get?guid=no-srv").getString("message"));
    }

    @Test
    void changesAServerAlias() throws Exception {
        registerServer("alias-srv");
        // Modify takes a JSON body carrying guid and alias.
        post("/health/servers/modify", JSONObject.of("guid", "alias-srv", "alias", "Main"));
        assertEquals("Main", get("/health/servers/get?guid=alias-srv").getJSONObject("data").getString("alias"));
    }

    @Test
    void deletesServersWithTheirDevices() throws Exception {
        registerServer("gone-srv", DeviceType.CPU);
        // Delete takes a JSON array of server guids.
        post("/health/servers/delete", Arrays.asList("gone-srv"));
        assertFalse(get("/health/servers/list").toString().contains("gone-srv"));
        // The server's devices are removed with it.
        assertTrue(get("/health/devices/list?serverGuid=gone-srv").getJSONArray("data").isEmpty());
    }

    @Test
    void listsDevicesWithDisplayStrings() throws Exception {
        registerServer("dev-srv", DeviceType.MEMORY, DeviceType.CPU);
        // Only memory gets a reading: max 16 and used 4.
        healthManagerSvc.reportNormal("dev-srv", Arrays.asList(kpi(DeviceType.MEMORY, 16, 4)));
        JSONArray devices = get("/health/devices/list?serverGuid=dev-srv").getJSONArray("data");
        // The list puts CPU first, even though memory was registered first.
        JSONObject cpu = devices.getJSONObject(0);
        assertEquals("CPU", cpu.getString("type"));
        // A device with no reading shows empty strings, not nulls.
        assertEquals("", cpu.getString("used"));
        assertEquals("", cpu.getString("availablePercent"));
        JSONObject memory = devices.getJSONObject(1);
        assertEquals("内存", memory.getString("alias"));
        // Worked values: max 16 gives "16.0GB", used 4 gives "4.0GB", and 4/16 gives "25.0%".
        // Available is 16-4, giving "12.0GB", and 12/16 gives "75.0%".
        assertEquals(Arrays.asList("16.0GB", "4.0GB", "25.0%", "12.0GB", "75.0%"), Arrays.asList(memory.getString("max"),
                memory.getString("used"), memory.getString("usedPercent"), memory.getString("available"), memory.getString("availablePercent")));
    }

    String deviceGuid(String serverGuid) throws Exception {
        // Returns the guid of the first device in the server's list.
        return get("/health/devices/list?serverGuid=" + serverGuid).getJSONArray("data").getJSONObject(0).getString("guid");
    }

    @Test
    void getsOneDevice() throws Exception {
        registerServer("one-dev-srv", DeviceType.STORE);
        JSONObject device = get("/health/devices/get?guid=" + deviceGuid("one-dev-srv")).getJSONObject("data");
        // The name is the lowercased type from registerServer, while type comes back as the enum
        // name.
        assertEquals("store", device.getString("name"));
        assertEquals("STORE", device.getString("type"));
    }

    @Test
    void changesADevice() throws Exception {
        registerServer("mod-dev-srv", DeviceType.NETWORK);
        String guid = deviceGuid("mod-dev-srv");
        // maxDefault is sent as the integer 1000 and read back as the double 1000.0.
        post("/health/devices/modify", JSONObject.of("guid", guid, "alias", "eth0", "desc", "uplink", "enabled", false, "maxDefault", 1000));
        JSONObject device = get("/health/devices/get?guid=" + guid).getJSONObject("data");
        assertEquals(Arrays.asList("eth0", "uplink", false, 1000.0), Arrays.asList(device.getString("alias"),
                device.getString("desc"), device.getBoolean("enabled"), device.getDouble("maxDefault")));
    }

    @Test
    void servesTheDeviceTypes() throws Exception {
        // prepare returns four device types, with MEMORY second, each paired with its display
        // name.
        JSONArray types = get("/health/devices/prepare").getJSONObject("data").getJSONArray("types");
        assertEquals(4, types.size());
        assertEquals(JSONObject.of("type", "MEMORY", "name", "内存"), types.getJSONObject(1));
    }
}
