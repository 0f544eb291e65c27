package com.melnelor.dasc.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * When a reading notifies again, and the scheduled alive check.
 */
class HealthRulesTest extends HealthTestSupport {

    List<Integer> severities(String serverName) {
        return events(serverName).stream().map(AuditLogEntity::getServerity).collect(Collectors.toList());
    }

    void report(String server, DeviceType type, double percent) {
        healthManagerSvc.reportAbnormal(server, Arrays.asList(kpi(type, 100, percent)));
    }

    /**
     * Moves the last notice of the server's device of that type back by the given seconds.
     */
    void age(String server, DeviceType type, int seconds) {
        HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName(server, type.name().toLowerCase());
        device.setNotifyDate(new Date(device.getNotifyDate().getTime() - seconds * 1000L));
        healthDeviceDmn.save(device);
    }

    /**
     * Moves the server's last report and last handling back by the given seconds, as if that much
     * time had passed.
     */
    void age(String server, int seconds) {
        HealthServerEntity entity = healthServerDmn.getByGuid(server);
        entity.setLastReportTime(new Date(entity.getLastReportTime().getTime() - seconds * 1000L));
        entity.setHandleDate(new Date(entity.getHandleDate().getTime() - seconds * 1000L));
        healthServerDmn.save(entity);
    }

    @Test
    void notifiesOnTheFirstNoticeARiseAndARepeatPastTheDuration() {
        registerServer("notify-srv", DeviceType.MEMORY);
        report("notify-srv", DeviceType.MEMORY, 50);
        report("notify-srv", DeviceType.MEMORY, 72);
        report("notify-srv", DeviceType.MEMORY, 75);
        assertEquals(Arrays.asList(2), severities("notify-srv"));
        report("notify-srv", DeviceType.MEMORY, 85);
        age("notify-srv", DeviceType.MEMORY, 2);
        report("notify-srv", DeviceType.MEMORY, 61);
        assertEquals(Arrays.asList(2, 3), severities("notify-srv"));
        age("notify-srv", DeviceType.MEMORY, 4);
        report("notify-srv", DeviceType.MEMORY, 61);
        assertEquals(Arrays.asList(2, 3, 1), severities("notify-srv"));
    }

    @Test
    void notifiesOnlyOnceWithDurationZero() {
        setConfig("dasc.health.store.duration", "0");
        registerServer("once-srv", DeviceType.STORE);
        report("once-srv", DeviceType.STORE, 65);
        age("once-srv", DeviceType.STORE, 3600);
        report("once-srv", DeviceType.STORE, 65);
        assertEquals(Arrays.asList(1), severities("once-srv"));
    }

    /**
     * Only level2 and level1 are configured: after sort() the unset level3 comes first, so 3000 s
     * ranks as the WARNING level and 7200 s as the FATAL one. With the intervals unset, a server is
     * handled again when its silence reaches a higher level, or when it reports and falls silent
     * again.
     */
    @Test
    void scheduledAliveCheckRaisesInactiveEventsBySortedLevel() throws InterruptedException {
        silentServer("silent-srv", 5400);
        silentServer("long-silent-srv", 10800);
        setConfig("dasc.health.alarm.level2.notAlive", "3000");
        setConfig("dasc.health.alarm.level1.notAlive", "7200");
        for (int i = 0; i < 100 && events("long-silent-srv").isEmpty(); i++) {
            Thread.sleep(100);
        }
        AuditLogEntity event = events("silent-srv").get(0);
        assertEquals(Arrays.asList("服务器存活检查", 0, "警告"), Arrays.asList(event.getEventName(), event.getEventType(), event.getServerityName()));
        assertTrue(event.getResult().startsWith("超过1小时未收到服务器[silent-srv]的存活报告"));
        assertEquals(Arrays.asList(3), severities("long-silent-srv"));
        age("silent-srv", 5400);
        healthManagerSvc.reportAlive("long-silent-srv");
        age("long-silent-srv", 10800);
        for (int i = 0; i < 100 && severities("silent-srv").size() + severities("long-silent-srv").size() < 4; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(2, 3), severities("silent-srv"));
        assertEquals(Arrays.asList(3, 3), severities("long-silent-srv"));
    }
}
