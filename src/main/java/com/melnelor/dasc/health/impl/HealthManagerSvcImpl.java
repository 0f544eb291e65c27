/*
 * Collects server health reports, stores them as server and device entities, and raises health
 * events when a device's used percentage crosses one of three thresholds or when a server stops
 * reporting. The report methods (reportServerInfo, reportAlive, reportAbnormal, reportNormal)
 * stamp the server's last report time and create or update device rows. Abnormal KPIs are graded
 * against thresholds read from ConfigSvc on each call, with property fallbacks, and a notify date
 * and level stored on each device hold back repeats. A scheduled check grades each server's
 * silence against three timeout levels, saves a handle date and publishes an INACTIVE event, and
 * every published HealthEvent reaches recordServerExceed here, which writes it as an audit log. A
 * separate check calls each app node's health URL and messages the app's notified user when the
 * call fails.
 */
package com.melnelor.dasc.health.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.melnelor.bdf.base.common.message.MessageSender;
import com.melnelor.bdf.framework.core.helper.SpringBeanHelper;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.audit.api.AuditLogDmn;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.authorization.api.AppDmn;
import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.health.api.DeviceSubscriptionDTO;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthCollectorProperties;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.HealthDeviceDmn;
import com.melnelor.dasc.health.api.HealthEvent;
import com.melnelor.dasc.health.api.HealthEventType;
import com.melnelor.dasc.health.api.HealthKPI;
import com.melnelor.dasc.health.api.HealthManagerSvc;
import com.melnelor.dasc.health.api.HealthServerDmn;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.health.api.ServerInfoDTO;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.api.SimpleServerDTO;
import com.melnelor.dasc.health.config.DascHealthProperties;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigEntity;
import com.melnelor.dasc.health.impl.jpa.AppHealthConfigRepo;
import com.melnelor.dasc.health.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.health.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.audit.AuditLog;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;
import com.melnelor.dcc.security.auth.api.App;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 服务器健康检查服务
 */
@Service
public class HealthManagerSvcImpl implements HealthManagerSvc {

	Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Audit logs written by recordServerExceed carry this app name and the GUID below, not the
	 * identity of the monitored server.
	 */
	private static final String SERVER_EXCEED_APP_NAME = "HEALTH_COLLECTOR";
	private static final String SERVER_EXCEED_APP_GUID = "74A5DC7F-F639-1FA1-E050-E05011AC0200";
	/**
	 * One decimal place followed by the unit, so a used value of 3.0 with unit GB displays as
	 * 3.0GB; see getDisplayData.
	 */
	private static final String DISPLAY_FORMAT = "%.1f%s";
	/**
	 * Appended to each app node's URL prefix after one trailing slash is dropped; see
	 * checkAppHealth.
	 */
	private static final String HEALTH_SUFFIX = "/h/health";
	/**
	 * Milliseconds an app node may take to take the connection, and then to answer its health check.
	 */
	private static final int HEALTH_CHECK_TIMEOUT = 5000;
	/**
	 * A repeat interval at or below this value makes needNotify report a device again only when
	 * its level rises, never again on elapsed time alone.
	 */
	private static final int NOTIFICATION_DURATION_ONCE = 0;
	/**
	 * An inactive level whose interval is -1 is skipped by checkServerAlive and never handled.
	 */
	private static final int HANDLE_INTERVAL_NEVER = -1;
	/**
	 * An inactive level whose threshold is 0 is treated as disabled; it is also the default before
	 * configuration is read.
	 */
	private static final int SERVER_INACTIVE_NEVER = 0;
	/**
	 * Unit of every configured timeout and repeat interval; they are converted with toMillis
	 * before being compared with millisecond clock values.
	 */
	private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

	@Autowired
	ConfigSvc configSvc;
	@Autowired
	HealthServerDmn healthServerDmn;
	@Autowired
	HealthDeviceDmn healthDeviceDmn;
	@Autowired
	ConfigDefinitionDmn configDefinitionDmn;
	@Autowired
	ConfigValueDmn configValueDmn;
	@Autowired
	HealthManagerSvc healthManagerSvc;
	@Autowired
	ApplicationEventPublisher applicationEventPublisher;
	@Autowired
	AppHealthConfigRepo appHealthConfigRepo;
	@Autowired
	UserDmn userSvc;
	@Autowired
	AppDmn appDmn;
	@Autowired
	AuditLogDmn auditLogDmn;
	@Autowired
	DascHealthProperties dascHealthProperties;
	/**
	 * ConfigSvc keys read on every grading; when a key has no value, the matching
	 * property-injected field below is used instead.
	 */
	private static final String FULLMARK_CPU_THRESHOLD_1 = "dasc.health.cpu.topThreshold1";
	private static final String FULLMARK_CPU_THRESHOLD_2 = "dasc.health.cpu.topThreshold2";
	private static final String FULLMARK_CPU_THRESHOLD_3 = "dasc.health.cpu.topThreshold3";
	private static final String FULLMARK_CPU_DURATION = "dasc.health.cpu.duration";
	/**
	 * Maximum fraction digits for the percentage shown in abnormal messages;
	 * getMaximumFractionDigit accepts only 0 to 9 and uses 2 otherwise.
	 */
	@Value("${dasc.health.max.fraction.digits:2}")
	Integer reportMaximumFractionDigits;
	@Value("${dasc.health.cpu.topThreshold1:60}")
	Double topThreshold1 = 60.0;
	@Value("${dasc.health.cpu.topThreshold2:70}")
	Double topThreshold2 = 70.0;
	@Value("${dasc.health.cpu.topThreshold3:80}")
	Double topThreshold3 = 80.0;
	/**
	 * Seconds between repeat notifications at an unchanged or lower level. Because the placeholder
	 * has a default, injection always replaces the initializer, so the field holds the property
	 * value or 3.
	 */
	@Value("${dasc.health.cpu.duration:3}")
	Integer cpuDuration = 3600;

	private static final String FULLMARK_STORE_THRESHOLD_1 = "dasc.health.store.topThreshold1";
	private static final String FULLMARK_STORE_THRESHOLD_2 = "dasc.health.store.topThreshold2";
	private static final String FULLMARK_STORE_THRESHOLD_3 = "dasc.health.store.topThreshold3";
	private static final String FULLMARK_STORE_DURATION = "dasc.health.store.duration";
	@Value("${dasc.health.store.topThreshold1:60}")
	Double storeThreshold1 = 60.0;
	@Value("${dasc.health.store.topThreshold2:70}")
	Double storeThreshold2 = 70.0;
	@Value("${dasc.health.store.topThreshold3:80}")
	Double storeThreshold3 = 80.0;
	/**
	 * Same rule as the CPU duration: the injected property value or 3 replaces the initializer.
	 */
	@Value("${dasc.health.store.duration:3}")
	Integer StoreDuration = 3600;

	private static final String FULLMARK_MEMORY_THRESHOLD_1 = "dasc.health.memory.topThreshold1";
	private static final String FULLMARK_MEMORY_THRESHOLD_2 = "dasc.health.memory.topThreshold2";
	private static final String FULLMARK_MEMORY_THRESHOLD_3 = "dasc.health.memory.topThreshold3";
	private static final String FULLMARK_MEMORY_DURATION = "dasc.health.memory.duration";
	@Value("${dasc.health.memory.topThreshold1:60}")
	Double memoryThreshold1 = 60.0;
	@Value("${dasc.health.memory.topThreshold2:70}")
	Double memoryThreshold2 = 70.0;
	@Value("${dasc.health.memory.topThreshold3:80}")
	Double memoryThreshold3 = 80.0;
	@Value("${dasc.health.memory.duration:3}")
	Integer memoryDuration = 3600;


	private static final String FULLMARK_NETWORK_THRESHOLD_1 = "dasc.health.netcard.topThreshold1";
	private static final String FULLMARK_NETWORK_THRESHOLD_2 = "dasc.health.netcard.topThreshold2";
	private static final String FULLMARK_NETWORK_THRESHOLD_3 = "dasc.health.netcard.topThreshold3";
	private static final String FULLMARK_NETWORK_DURATION = "dasc.health.netcard.duration";
	@Value("${dasc.health.netcard.topThreshold1:60}")
	Double networkThreshold1 = 60.0;
	@Value("${dasc.health.netcard.topThreshold2:70}")
	Double networkThreshold2 = 70.0;
	@Value("${dasc.health.netcard.topThreshold3:80}")
	Double networkThreshold3 = 80.0;
	@Value("${dasc.health.netcard.duration:3}")
	Integer NetworkDuration = 3600;

	/**
	 * Parsed with Boolean.parseBoolean, so only the text true, in any case, enables the scheduled
	 * alive check; anything else, including null, leaves it idle.
	 */
	@Value("${dasc.health.enable:false}")
	String healthEnable;
	/**
	 * ConfigSvc keys for the three server inactive levels: notAlive is the silence in seconds that
	 * reaches a level, and reportInterval is the number of seconds between repeated handling.
	 */
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_1_TIMEOUT = "dasc.health.alarm.level1.notAlive";
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_1_HANDLE_INTERVAL = "dasc.health.alarm.level1.reportInterval";
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_2_TIMEOUT = "dasc.health.alarm.level2.notAlive";
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_2_HANDLE_INTERVAL = "dasc.health.alarm.level2.reportInterval";
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_3_TIMEOUT = "dasc.health.alarm.level3.notAlive";
	private static final String FULLMARK_ALARM_ALIVE_THRESHOLD_3_HANDLE_INTERVAL = "dasc.health.alarm.level3.reportInterval";
	/**
	 * Level 0 means the used percentage is below every threshold; needNotify never notifies at
	 * this level.
	 */
	private static final int ABNORMAL_TYPE_NONE = 0;

	/**
	 * One client shared by every app health check; connecting and waiting for data each time out
	 * after HEALTH_CHECK_TIMEOUT milliseconds, and each response is closed by its try block.
	 */
	private CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom()
			.setConnectTimeout(HEALTH_CHECK_TIMEOUT).setSocketTimeout(HEALTH_CHECK_TIMEOUT).build()).build();

	/**
	 * Receives every HealthEvent published here, ABNORMAL ones from handelDeviceAbnormal and
	 * INACTIVE ones from handleInactiveStatus, and stores each as one audit log entry.
	 */
	@EventListener(classes = HealthEvent.class)
	void recordServerExceed(HealthEvent exceedEvent) {
		AuditLog auditLog = new AuditLogEntity();
		auditLog.setUri(exceedEvent.getUri());
		auditLog.setUrl(exceedEvent.getUri());
		auditLog.setAppGuid(SERVER_EXCEED_APP_GUID);
		auditLog.setAppName(SERVER_EXCEED_APP_NAME);
		// INACTIVE events get the alive-check event name; all other types get the device-check
		// name.
		if (exceedEvent.getEventType() == HealthEventType.INACTIVE) {
			auditLog.setEventName("服务器存活检查");
		} else {
			auditLog.setEventName("设备健康检查");
		}
		// The event type is kept twice: its ordinal as the numeric type and its name as the event
		// GUID.
		auditLog.setEventType(exceedEvent.getEventType().ordinal());
		auditLog.setEventGuid(exceedEvent.getEventType().toString());
		auditLog.setFinishTime(new Date(exceedEvent.getEndTime()));
		auditLog.setStartTime(new Date(exceedEvent.getBeginTime()));
		auditLog.setRemark(exceedEvent.getRemark());
		// Elapsed time is the gap between the event's begin and end millis; for example, 1,000 to
		// 1,250 gives 250.
		auditLog.setElapsedTime(exceedEvent.getEndTime() - exceedEvent.getBeginTime());
		auditLog.setResult(exceedEvent.getResult());
		auditLog.setServerName(exceedEvent.getServerName());
		auditLog.setServerPort(0);
		// The device name travels in the params field; INACTIVE events set no device name.
		auditLog.setParams(exceedEvent.getDeviceName());
		auditLog.setServerity(exceedEvent.getServerity().getType());
		auditLog.setServerityName(exceedEvent.getServerity().getName());
		// Marked successful regardless of severity; the severity fields carry how serious the
		// event is.
		auditLog.setSuccess(true);

		auditLogDmn.add(auditLog);
	}

	/**
	 * Refreshes the last report time that checkServerAlive measures silence from; a null server,
	 * such as one from an unknown GUID, is ignored.
	 */
	private void reportAlive(HealthServerEntity server) {
		if (server != null) {
			server.setLastReportTime(new Date());
			this.healthServerDmn.save(server);
		}
	}


	/**
	 * 服务器指标超阈值处理服务
	 *
	 * @param server     被监控服务器
	 * @param healthKpis 服务器KPI实时信息
	 */
	private void handleServerOverlap(HealthServerEntity server, Collection<HealthKPI> healthKpis) {
		// The server's alive time is stamped before grading, even when the KPI list is empty.
		reportAlive(server);
		ServerAbnormalConfig serverConf = getAbnormalConfig();
		long beginTime = System.currentTimeMillis();
		if (CollectionUtil.isNotEmpty(healthKpis) && server != null) {
			// All KPIs share one begin time taken before the loop; each gets its own end time when
			// its call starts.
			healthKpis.forEach(kpi -> handelDeviceAbnormal(serverConf, server, kpi, beginTime, System.currentTimeMillis()));
		}
	}

	/**
	 * Builds the display DTO from stored max and used values. For max 8.0 and used 3.0 with unit
	 * GB it yields 8.0GB, 3.0GB, 37.5%, 5.0GB available and 62.5%. A null max or used makes the
	 * derived strings empty.
	 */
	SimpleDeviceDTO convertHealthDevice2DTO(HealthDeviceEntity entity) {
		if (entity == null) {
			return null;
		}
		SimpleDeviceDTO dto = new SimpleDeviceDTO();
		dto.setGuid(entity.getGuid());
		dto.setEnabled(entity.getEnabled());
		dto.setAlias(entity.getAlias());
		dto.setDesc(entity.getDesc());
		dto.setName(entity.getName());
		// maxDefault is copied only when set, so a null leaves the DTO's own value untouched.
		if (Objects.nonNull(entity.getMaxDefault())) {
			dto.setMaxDefault(entity.getMaxDefault());
		}
		// The stored integer type is turned back into a DeviceType, which is also the first key
		// listDevicesOfServer sorts by.
		dto.setType(DeviceType.getInstance(entity.getType()));
		dto.setMax(getDisplayData(entity.getMax(), entity.getDisplayUnitName()));
		dto.setUsed(getDisplayData(entity.getUsed(), entity.getDisplayUnitName()));
		// The percentage is used divided by max, times 100; a null in either operand passes
		// through as null and then displays as an empty string.
		dto.setUsedPercent(getDisplayData(multiply(divide(entity.getUsed(), entity.getMax()), 100.0), "%"));
		Double available = minus(entity.getMax(), entity.getUsed());
		dto.setAvailable(getDisplayData(available, entity.getDisplayUnitName()));
		dto.setAvailablePercent(getDisplayData(multiply(divide(available, entity.getMax()), 100.0), "%"));
		return dto;
	}

	/**
	 * Formats with the caller's NumberFormat, so grouping and fraction digits follow that
	 * formatter.
	 */
	String getStatusValueString(double value, NumberFormat format) {
		return String.format("%s", format.format(value));
	}

	/**
	 * Null-propagating arithmetic, as in divide and minus: either operand null gives null, which
	 * getDisplayData turns into an empty string.
	 */
	private Double multiply(Double data1, Double data2) {
		return data1 != null && data2 != null ? data1 * data2 : null;
	}

	private Double divide(Double data1, Double data2) {
		return data1 != null && data2 != null ? data1 / data2 : null;
	}

	/**
	 * Decides whether a graded level should be reported, using the level and date stored on the
	 * device when it was last notified. A level above the stored one always notifies. The same or
	 * a lower level notifies again only when duration is positive and more than duration seconds
	 * have passed. Example: stored level 2 notified 100 s ago, current level 1, duration 3; 100 s
	 * is over 3 s, so it notifies.
	 */
	private boolean needNotify(Date lastHandleDate, Integer lastLevel, Integer currentLevel, int duration) {
		if (currentLevel <= ABNORMAL_TYPE_NONE) {
			return false;
		}
		// A device that has never been notified is reported at once.
		if (lastHandleDate == null) {
			return true;
		}
		// A stored date with a null stored level skips this block and notifies.
		if (lastLevel != null && currentLevel <= lastLevel) {
			long now = System.currentTimeMillis();
			// With a duration of 0 or below, the same level is reported only once until it rises.
			// Level 0 saves nothing, so the stored level stays after usage drops.
			if (duration > NOTIFICATION_DURATION_ONCE && now - lastHandleDate.getTime() > TIMEOUT_UNIT.toMillis(duration)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * The device is looked up by server guid and KPI name, and a KPI with no such device is
	 * ignored. Types outside CPU, memory, network and store have no config and are ignored.
	 */
	public void handelDeviceAbnormal(ServerAbnormalConfig serverConf, HealthServerEntity server, HealthKPI kpi, long beginTime, long endTime) {
		// A null KPI is skipped; server must not be null, since its GUID is read for the device
		// lookup.
		if (kpi != null) {
			final HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName(server.getGuid(), kpi.getName());
			if (device == null) {
				return;
			}
			// The device's stored type, not the KPI's type, picks the thresholds.
			DeviceAbnormalConfig deviceConf = getDeviceAbnormalConfig(serverConf, device.getType());
			if (deviceConf == null) {
				return;
			}
			// A new formatter is created on each call, using the default locale, with fraction
			// digits bounded by getMaximumFractionDigit.
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(getMaximumFractionDigit());
			// Grades the KPI's used percentage: with thresholds 60, 70 and 80, a value of 75 gives
			// level 2 and 59 gives 0.
			int currentLevel = getAbnormalLevel(deviceConf, kpi.getUsedPercent());
			if (needNotify(device.getNotifyDate(), device.getNotifyLevel(), currentLevel, deviceConf.duration)) {
				HealthEvent healthEvent = new HealthEvent(HealthEventType.ABNORMAL);
				healthEvent.setServerGuid(server.getGuid());
				healthEvent.setServerName(server.getAlias());
				// Falls back to the server GUID when no alias is set, so the message names the
				// server even without an alias.
				if (StringUtils.isEmpty(healthEvent.getServerName())) {
					healthEvent.setServerName(server.getGuid());
				}
				healthEvent.setEndTime(endTime);
				healthEvent.setBeginTime(beginTime);
				healthEvent.setDeviceType(kpi.getType());
				healthEvent.setDeviceName(device.getAlias());
				if (StringUtils.isBlank(healthEvent.getDeviceName())) {
					healthEvent.setDeviceName(kpi.getName());
				}
				healthEvent.setUri("reportDeviceAbnormal");
				// The message shows the device name, the used percentage formatted with the
				// bounded fraction digits, the level, and the threshold that level crossed.
				healthEvent.setResult(String.format("设备【%s】的使用率【%s】超出【%s级】阈值【%s】", healthEvent.getDeviceName(), formatter.format(kpi.getUsedPercent()), currentLevel, getAbnormalThreshold(deviceConf, currentLevel)));
				// Levels 1, 2 and 3 map to NOTIFICATION, WARNING and FATAL.
				healthEvent.setServerity(getServerityByOverLapLevel(currentLevel));
				this.applicationEventPublisher.publishEvent(healthEvent);
				// The date and level saved here are what needNotify compares against on the next
				// report; this is how repeats are held back.
				device.setNotifyDate(new Date());
				device.setNotifyLevel(currentLevel);
				healthDeviceDmn.save(device);
			}
		}
	}

	/**
	 * Runs with a fixed delay between runs, 60000 ms unless dasc.health.aliveCheckDelay is set,
	 * and does nothing unless healthEnable is true.
	 */
	@Scheduled(fixedDelayString = "${dasc.health.aliveCheckDelay:60000}")
	public void checkServerAlive() {
		if (healthEnable != null && Boolean.parseBoolean(healthEnable)) {
			long currentTime = System.currentTimeMillis();
			// The timeout levels are read and sorted once per run and shared by every server.
			List<HealthServerEntity> servers = healthServerDmn.findAll();
			ServerInactiveConfig serverInactiveConfig = getServerInactiveConfig();
			if (CollectionUtils.isNotEmpty(servers)) {
				for (HealthServerEntity server : servers) {
					Date reportDate = server.getLastReportTime();
					// A server that has never reported has no silence to measure and is skipped.
					if (reportDate == null) {
						continue;
					}
					long reportTime = reportDate.getTime();
					long reportDuration = currentTime - reportTime;
					// Picks the highest level whose timeout the silence exceeds; with timeouts of
					// 60, 300 and 900 s, a silence of 400 s picks level 2.
					InactiveLevelConfig conf = getServerInactiveLevelConfig(serverInactiveConfig, reportDuration);
					// Disabled levels have threshold 0 and sort first, so a picked level with
					// threshold 0 means the silence passed no enabled timeout. An interval of -1
					// turns handling off for that level.
					if (conf == null || conf.threshold == SERVER_INACTIVE_NEVER || conf.duration == HANDLE_INTERVAL_NEVER) {
						continue;
					}

					Date handleDate = server.getHandleDate();
					// A server with no handle date is handled at once. With an interval of 0 it is
					// handled again when it was last handled before it reached this level: its
					// silence grew past a higher timeout, or it reported and fell silent again.
					// Otherwise it is handled again only after more than the level's interval, in
					// seconds, has passed.
					if (handleDate == null
							|| (conf.duration == 0 && handleDate.getTime() - reportTime <= TIMEOUT_UNIT.toMillis(conf.threshold))
							|| (conf.duration != 0 && currentTime - handleDate.getTime() > TIMEOUT_UNIT.toMillis(conf.duration))) {
						// Example for interval 0: with a timeout of 300 s, a server handled 70 s
						// into its silence at level 1 is handled again at level 2, since 70 s is
						// within 300 s. Once handled at 310 s, it is not handled again at level 2.
						handleInactiveStatus(server, formatDuration(reportDuration), currentTime, conf.severity);
					}
				}
			}

		}
	}

	/**
	 * Renders a silence for the message, truncated to the largest unit that fits. 5,400,000 ms
	 * gives 1 with the hours suffix and 90,000 ms gives 1 with the minutes suffix. Exactly
	 * 3,600,000 ms gives 60 minutes, because the comparisons are strict.
	 */
	String formatDuration(long duration) {
		if (duration > TimeUnit.HOURS.toMillis(1)) {
			return TimeUnit.MILLISECONDS.toHours(duration) + "小时";
		}
		if (duration > TimeUnit.MINUTES.toMillis(1)) {
			return TimeUnit.MILLISECONDS.toMinutes(duration) + "分钟";
		}
		return TimeUnit.MILLISECONDS.toSeconds(duration) + "秒";
	}

	/**
	 * Builds and publishes one INACTIVE event for a silent server; the remark and the result carry
	 * the same text, with the duration and the server name.
	 */
	public void handleInactiveStatus(HealthServerEntity healthServerEntity, String duration, long checkTime, AuditLogServerity serverity) {
		HealthEvent healthEvent = new HealthEvent(HealthEventType.INACTIVE);
		healthEvent.setServerGuid(healthServerEntity.getGuid());
		healthEvent.setServerName(healthServerEntity.getAlias());
		if (StringUtils.isBlank(healthEvent.getServerName())) {
			healthEvent.setServerName(healthServerEntity.getGuid());
		}
		// A null severity is reported as FATAL; checkServerAlive passes the level's severity,
		// which is set by position after sorting.
		healthEvent.setServerity(serverity == null ? AuditLogServerity.FATAL : serverity);
		healthEvent.setRemark(String.format("超过%s未收到服务器[%s]的存活报告", duration, healthEvent.getServerName()));
		healthEvent.setResult(healthEvent.getRemark());
		healthEvent.setUri("reportAlive");
		healthEvent.setBeginTime(checkTime);
		healthEvent.setEndTime(System.currentTimeMillis());
		// The handle date is saved before publishing, so the next scheduled run measures its
		// repeat interval from now.
		healthServerEntity.setHandleDate(new Date());
		this.healthServerDmn.save(healthServerEntity);
		this.applicationEventPublisher.publishEvent(healthEvent);
	}

	/**
	 * Checks level 3 first, so it relies on sort having put the largest timeout there. Returns
	 * null when the silence exceeds no timeout, such as 30 s against 60, 300 and 900 s.
	 */
	InactiveLevelConfig getServerInactiveLevelConfig(ServerInactiveConfig timeoutThresholds, long duration) {
		if (duration > TIMEOUT_UNIT.toMillis(timeoutThresholds.level3.threshold)) {
			return timeoutThresholds.level3;
		}
		if (duration > TIMEOUT_UNIT.toMillis(timeoutThresholds.level2.threshold)) {
			return timeoutThresholds.level2;
		}
		if (duration > TIMEOUT_UNIT.toMillis(timeoutThresholds.level1.threshold)) {
			return timeoutThresholds.level1;
		}
		return null;
	}


	private Double minus(Double data1, Double data2) {
		return data1 != null && data2 != null ? data1 - data2 : null;
	}

	/**
	 * Only the four device types with configured thresholds map to a config; any other type yields
	 * null, which handelDeviceAbnormal treats as nothing to check.
	 */
	private DeviceAbnormalConfig getDeviceAbnormalConfig(ServerAbnormalConfig conf, DeviceType type) {
		switch (type) {
			case CPU:
				return conf.cpu;
			case MEMORY:
				return conf.memory;
			case NETWORK:
				return conf.network;
			case STORE:
				return conf.store;
			default:
				return null;
		}
	}

	/**
	 * Overload for the integer type stored on device entities.
	 */
	private DeviceAbnormalConfig getDeviceAbnormalConfig(ServerAbnormalConfig conf, int type) {
		return getDeviceAbnormalConfig(conf, DeviceType.getInstance(type));
	}

	/**
	 * Built fresh on every call, so ConfigSvc changes take effect on the next report without a
	 * restart; each getter falls back to its property field.
	 */
	private ServerAbnormalConfig getAbnormalConfig() {
		ServerAbnormalConfig conf = new ServerAbnormalConfig();
		conf.cpu.threshold1 = getCpuThreshold1();
		conf.cpu.duration = getCpuDuration();
		conf.cpu.threshold2 = getCpuThreshold2();
		conf.cpu.threshold3=getCpuThreshold3();

		conf.store.duration = getStoreDuration();
		conf.store.threshold1 = getStoreThreshold1();
		conf.store.threshold2 = getStoreThreshold2();
		conf.store.threshold3 = getStoreThreshold3();

		conf.memory.threshold3 = getMemoryThreshold3();
		conf.memory.threshold1 = getMemoryThreshold1();
		conf.memory.threshold2 = getMemoryThreshold2();
		conf.memory.duration = getMemoryDuration();

		conf.network.duration = getNetworkDuration();
		conf.network.threshold1 = getNetworkThreshold1();
		conf.network.threshold2 = getNetworkThreshold2();
		conf.network.threshold3 = getNetworkThreshold3();
		return conf;
	}

	/**
	 * Null gives an empty string; otherwise one decimal and the unit, for example 37.5 with %
	 * gives 37.5%.
	 */
	private String getDisplayData(Double value, String unitName) {
		return value == null ? "" : String.format(DISPLAY_FORMAT, value, unitName);
	}

	/**
	 * Checks from level 3 down so the highest threshold reached wins; a value equal to a threshold
	 * counts as reaching it.
	 */
	private int getAbnormalLevel(DeviceAbnormalConfig deviceConf, double value) {
		if(value>=deviceConf.threshold3){
			return 3;
		}else if(value>=deviceConf.threshold2){
			return 2;
		}else if(value>=deviceConf.threshold1){
			return 1;
		}
		return ABNORMAL_TYPE_NONE;
	}

	/**
	 * Returns the threshold a level crossed, for the message; level 0 or an unknown level gives 0.
	 */
	private double getAbnormalThreshold(DeviceAbnormalConfig deviceConf, int level) {
		switch(level){
			case 1:
				return deviceConf.threshold1;
			case 2:
				return deviceConf.threshold2;
			case 3:
				return deviceConf.threshold3;
			default:return 0;
		}
	}

	/**
	 * Maps a level number from 1 to 3 onto the sorted inactive levels; other numbers give null.
	 */
	InactiveLevelConfig getInactiveLevelConfig(ServerInactiveConfig conf, int overIndecatorType) {
		switch (overIndecatorType) {
			case 1:
				return conf.level1;
			case 2:
				return conf.level2;
			case 3:
				return conf.level3;
			default:
				return null;
		}
	}

	/**
	 * Uses the absolute value, so -2 maps to WARNING like 2; 0 and anything above 3 map to NORMAL.
	 */
	AuditLogServerity getServerityByOverLapLevel(int overLapType) {
		overLapType = Math.abs(overLapType);
		switch (overLapType) {
			case 1:
				return AuditLogServerity.NOTIFICATION;
			case 2:
				return AuditLogServerity.WARNING;
			case 3:
				return AuditLogServerity.FATAL;
			default:
				return AuditLogServerity.NORMAL;
		}
	}

	@Override
	public void modifyServer(SimpleServerDTO dto) {
		healthServerDmn.modify(dto);
	}


	@Override
	public void deleteServers(List<String> serverGuids) {
		// Devices are removed before the servers they belong to, both by the same GUID list.
		healthDeviceDmn.deleteByServerGuids(serverGuids);
		healthServerDmn.deleteByGuids(serverGuids);
	}


	@Override
	public List<ServerInfo> listServers() {
		// Null entities are dropped; with no servers, an empty list is returned rather than null.
		List<HealthServerEntity> list = healthServerDmn.findAll();
		List<ServerInfo> dtos = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(list)) {
			dtos = list.stream().filter(Objects::nonNull).map(this::convertHealthServer2DTO).collect(Collectors.toList());
		}
		return dtos;
	}

	/**
	 * Exposes only the alias and the GUID, the GUID as the identity; a null entity gives null.
	 */
	ServerInfo convertHealthServer2DTO(HealthServerEntity entity) {
		ServerInfoDTO dto = null;
		if (Objects.nonNull(entity)) {
			dto = new ServerInfoDTO();
			dto.setAlias(entity.getAlias());
			dto.setIdentity(entity.getGuid());
		}
		return dto;
	}

	@Override
	public HealthServerEntity loadServer(String guid) {
		return healthServerDmn.loadByGuid(guid);
	}

	@Override
	public Collection<SimpleDeviceDTO> listDevicesOfServer(String serverGuid) {
		List<HealthDeviceEntity> devices = healthDeviceDmn.findByServerGuid(serverGuid);
		if (CollectionUtils.isEmpty(devices)) {
			return Collections.emptyList();
		}
		// Sorted by device type in enum declaration order, then by name.
		return devices.stream()
				.filter(Objects::nonNull)
				.map(this::convertHealthDevice2DTO)
				.sorted(Comparator.comparing(SimpleDeviceDTO::getType).thenComparing(SimpleDeviceDTO::getName))
				.collect(Collectors.toList());
	}

	@Override
	public SimpleDeviceDTO loadDevice(String guid) {
		// If loadByGuid returns null for an unknown GUID, convertHealthDevice2DTO passes that null
		// through.
		return convertHealthDevice2DTO(healthDeviceDmn.loadByGuid(guid));
	}

	@Override
	public void modifyDevice(SimpleDeviceDTO dto) {
		healthDeviceDmn.modify(dto);
	}

	/**
	 * One entry of the types list built by prepare.
	 */
	JSONObject getTypeMeta(String type, String name) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("name", name);
		return jsonObject;
	}

	@Override
	@Transactional
	public void reportServerInfo(ServerInfo serverInfo) {
		// A report with a blank identity is ignored entirely, devices included.
		String guid = serverInfo.getIdentity();
		if (StringUtils.isNotBlank(guid)) {
			HealthServerEntity healthServerEntity = healthServerDmn.getByGuid(guid);
			// The first report from a server creates its entity with the reported GUID.
			if (healthServerEntity == null) {
				healthServerEntity = new HealthServerEntity();
				healthServerEntity.setGuid(guid);
			}
			healthServerEntity.setLastReportTime(new Date());
			this.healthServerDmn.save(healthServerEntity);

			Collection<HealthDevice> devices = serverInfo.getDevices();
			for (HealthDevice healthDevice : devices) {
				// Devices are matched by server GUID and name, so a device reported under a new
				// name becomes a new row.
				HealthDeviceEntity healthDeviceEntity = healthDeviceDmn.findByServerGuidAndName(guid, healthDevice.getName());
				if (healthDeviceEntity == null) {
					healthDeviceEntity = new HealthDeviceEntity();
					healthDeviceEntity.setServerGuid(healthServerEntity.getGuid());
				}
				healthDeviceEntity.setName(healthDevice.getName());
				healthDeviceEntity.setDesc(healthDevice.getDesc());
				// An existing alias is kept; a blank one is filled from the reported description.
				healthDeviceEntity.setAlias(StringUtil.isBlank(healthDeviceEntity.getAlias()) ? healthDevice.getDesc() : healthDeviceEntity.getAlias());
				// The type value, unit name and unit base all come from the reported type and
				// overwrite the stored values.
				healthDeviceEntity.setType(healthDevice.getType().getValue());
				healthDeviceEntity.setDisplayUnitName(healthDevice.getType().getUnitName());
				healthDeviceEntity.setDisplayUnitBase(healthDevice.getType().getUnitBase());
				healthDeviceDmn.save(healthDeviceEntity);
			}
		}
	}

	@Override
	@Transactional
	public void reportAlive(String serverUuid) {
		// Public entry used by the other report methods; a GUID with no server reaches the private
		// overload as null and is ignored.
		HealthServerEntity server = healthServerDmn.getByGuid(serverUuid);
		reportAlive(server);
	}

	/**
	 * Every level starts with threshold 0 (disabled) and interval 0 (handle once), and ConfigSvc
	 * values override each part when present. Sorting by threshold then reorders the levels, so
	 * the smallest timeout becomes level 1 regardless of which key set it.
	 */
	ServerInactiveConfig getServerInactiveConfig() {
		ServerInactiveConfig threshold = new ServerInactiveConfig(new InactiveLevelConfig(),
				new InactiveLevelConfig(),
				new InactiveLevelConfig());
		Integer timeout = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_1_TIMEOUT);
		if (Objects.nonNull(timeout)) {
			threshold.level1.threshold = timeout;
		}
		Integer interval = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_1_HANDLE_INTERVAL);
		if (Objects.nonNull(interval)) {
			threshold.level1.duration = interval;
		}
		timeout = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_2_TIMEOUT);
		if (Objects.nonNull(timeout)) {
			threshold.level2.threshold = timeout;
		}
		interval = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_2_HANDLE_INTERVAL);
		if (Objects.nonNull(interval)) {
			threshold.level2.duration = interval;
		}
		timeout = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_3_TIMEOUT);
		if (Objects.nonNull(timeout)) {
			threshold.level3.threshold = timeout;
		}
		interval = configSvc.getIntegerValueByFullMark(FULLMARK_ALARM_ALIVE_THRESHOLD_3_HANDLE_INTERVAL);
		if (Objects.nonNull(interval)) {
			threshold.level3.duration = interval;
		}
		return threshold.sort();
	}

	@Override
	public double getCpuThreshold1() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_CPU_THRESHOLD_1);
			return Objects.nonNull(configValue) ? configValue : topThreshold1;
		}
		return topThreshold1;
	}

	@Override
	public double getCpuThreshold2() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_CPU_THRESHOLD_2);
			return Objects.nonNull(configValue) ? configValue : topThreshold2;
		}
		return topThreshold2;
	}

	@Override
	public double getCpuThreshold3() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_CPU_THRESHOLD_3);
			return Objects.nonNull(configValue) ? configValue : topThreshold3;
		}
		return topThreshold3;
	}

	@Override
	public int getCpuDuration() {
		if (configSvc != null) {
			Integer configValue = configSvc.getIntegerValueByFullMark(FULLMARK_CPU_DURATION);
			return Objects.nonNull(configValue) ? configValue : cpuDuration;
		}
		return cpuDuration;
	}

	@Override
	public double getStoreThreshold1() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_STORE_THRESHOLD_1);
			return Objects.nonNull(configValue) ? configValue : storeThreshold1;
		}
		return storeThreshold1;
	}

	@Override
	public double getStoreThreshold2() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_STORE_THRESHOLD_2);
			return Objects.nonNull(configValue) ? configValue : storeThreshold2;
		}
		return storeThreshold2;
	}

	@Override
	public double getStoreThreshold3() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_STORE_THRESHOLD_3);
			return Objects.nonNull(configValue) ? configValue : storeThreshold3;
		}
		return storeThreshold3;
	}

	@Override
	public int getStoreDuration() {
		if (configSvc != null) {
			Integer configValue = configSvc.getIntegerValueByFullMark(FULLMARK_STORE_DURATION);
			return Objects.nonNull(configValue) ? configValue : StoreDuration;
		}
		return StoreDuration;
	}

	@Override
	public double getMemoryThreshold1() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_MEMORY_THRESHOLD_1);
			return Objects.nonNull(configValue) ? configValue : memoryThreshold1;
		}
		return memoryThreshold1;
	}
	@Override
	public double getMemoryThreshold2() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_MEMORY_THRESHOLD_2);
			return Objects.nonNull(configValue) ? configValue : memoryThreshold2;
		}
		return memoryThreshold2;
	}
	@Override
	public double getMemoryThreshold3() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_MEMORY_THRESHOLD_3);
			return Objects.nonNull(configValue) ? configValue : memoryThreshold3;
		}
		return memoryThreshold3;
	}
	@Override
	public int getMemoryDuration() {
		if (configSvc != null) {
			Integer configValue = configSvc.getIntegerValueByFullMark(FULLMARK_MEMORY_DURATION);
			return Objects.nonNull(configValue) ? configValue : memoryDuration;
		}
		return memoryDuration;
	}

	@Override
	public double getNetworkThreshold1() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_NETWORK_THRESHOLD_1);
			return Objects.nonNull(configValue) ? configValue : networkThreshold1;
		}
		return networkThreshold1;
	}

	@Override
	public double getNetworkThreshold2() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_NETWORK_THRESHOLD_2);
			return Objects.nonNull(configValue) ? configValue : networkThreshold2;
		}
		return networkThreshold2;
	}
	@Override
	public double getNetworkThreshold3() {
		if (configSvc != null) {
			Double configValue = configSvc.getDoubleValueByFullMark(FULLMARK_NETWORK_THRESHOLD_3);
			return Objects.nonNull(configValue) ? configValue : networkThreshold3;
		}
		return networkThreshold3;
	}

	@Override
	public int getNetworkDuration() {
		if (configSvc != null) {
			Integer configValue = configSvc.getIntegerValueByFullMark(FULLMARK_NETWORK_DURATION);
			return Objects.nonNull(configValue) ? configValue : NetworkDuration;
		}
		return NetworkDuration;
	}


	@Override
	public String prepare() {
		JSONObject prepareData = new JSONObject();
		JSONArray typeList = new JSONArray();
		typeList.add(getTypeMeta(DeviceType.CPU.toString(), DeviceType.CPU.getName()));
		typeList.add(getTypeMeta(DeviceType.MEMORY.toString(), DeviceType.MEMORY.getName()));
		typeList.add(getTypeMeta(DeviceType.STORE.toString(), DeviceType.STORE.getName()));
		typeList.add(getTypeMeta(DeviceType.NETWORK.toString(), DeviceType.NETWORK.getName()));
		prepareData.put("types", typeList);
		return JSON.toJSONString(prepareData);
	}

	@Override
	public List<DeviceSubscriptionDTO> getServerSubscribeInfo(String serverUuid) {
		// Asking for subscriptions also counts as an alive report.
		this.reportAlive(serverUuid);
		List<DeviceSubscriptionDTO> dsi = new ArrayList<>();
		List<HealthDeviceEntity> configuredDevices = this.healthDeviceDmn.findByServerGuid(serverUuid);
		if (Objects.nonNull(configuredDevices)) {
			ServerAbnormalConfig config = getAbnormalConfig();
			for (HealthDeviceEntity device : configuredDevices) {
				// Disabled devices are left out of the returned list.
				if (device.getEnabled()) {
					DeviceSubscriptionDTO subscribeInfo = new DeviceSubscriptionDTO();
					// Durations are sent with their unit name, SECONDS, alongside the number.
					subscribeInfo.setDurationUnit(TimeUnit.SECONDS.name());
					DeviceType devType = DeviceType.getInstance(device.getType());
					subscribeInfo.setType(devType);
					subscribeInfo.setName(device.getName());
					// Thresholds and duration come from the same per-call config that
					// handelDeviceAbnormal grades with, so the values sent match grading at this
					// moment.
					DeviceAbnormalConfig conf = getDeviceAbnormalConfig(config, devType);
					subscribeInfo.setDuration(conf.duration);
					subscribeInfo.setThreshold1(conf.threshold1);
					subscribeInfo.setThreshold2(conf.threshold2);
					subscribeInfo.setThreshold3(conf.threshold3);
					subscribeInfo.setMaxValue(device.getMaxDefault());
					dsi.add(subscribeInfo);
				}
			}
		}
		return dsi;
	}

	@Override
	public void reportAbnormal(String serverGuid, Collection<HealthKPI> healthKpis) {
		// Stamps the alive time, then grades each KPI; an empty KPI list or an unknown server
		// grades nothing.
		this.reportAlive(serverGuid);
		ServerAbnormalConfig serverConf = getAbnormalConfig();
		long beginTime = System.currentTimeMillis();
		if (CollectionUtil.isNotEmpty(healthKpis)) {
			HealthServerEntity server = healthServerDmn.getByGuid(serverGuid);
			if (server != null) {
				healthKpis.forEach(kpi -> handelDeviceAbnormal(serverConf, server, kpi, beginTime, System.currentTimeMillis()));
			}
		}
	}

	@Override
	@Transactional
	public void reportNormal(String serverGuid, Collection<HealthKPI> healthKpis) {
		// reportAbnormal stamps the alive time again and grades the KPIs before their max and used
		// values are stored below.
		this.reportAlive(serverGuid);
		this.reportAbnormal(serverGuid, healthKpis);
		if (CollectionUtils.isEmpty(healthKpis)) {
			return;
		}
		List<HealthDeviceEntity> devices = this.healthDeviceDmn.findByServerGuid(serverGuid);
		List<HealthDeviceEntity> updatedDevices = new ArrayList<>();
		// One date is shared by all devices updated in this report.
		Date reportDate = new Date();
		healthKpis.stream().filter(Objects::nonNull).forEach(kpi -> {
			// Devices are matched to KPIs by name within this server's list; a KPI without a
			// matching device is skipped.
			Optional<HealthDeviceEntity> deviceOptional = BeanUtil.filter(devices, entity -> StringUtils.equals(entity.getName(), kpi.getName()));
			if (deviceOptional.isPresent()) {
				HealthDeviceEntity device = deviceOptional.get();
				device.setMax(kpi.getMax());
				device.setUsed(kpi.getUsed());
				device.setReportDate(reportDate);
				updatedDevices.add(device);
			}
		});
		if (CollectionUtils.isNotEmpty(updatedDevices)) {
			// Saved in one call after all matches; nothing is saved when no KPI matched.
			this.healthDeviceDmn.save(updatedDevices);
		}
	}


	/**
	 * threshold is the silence in seconds that enables this level, and 0 disables it. duration is
	 * the interval in seconds between repeated handling. -1 disables handling and 0 handles once
	 * each time the silence reaches the level.
	 */
	private class InactiveLevelConfig {

		int threshold = SERVER_INACTIVE_NEVER;

		int duration = 0;

		/**
		 * Assigned by ServerInactiveConfig from position: level1 NOTIFICATION, level2 WARNING,
		 * level3 FATAL.
		 */
		AuditLogServerity severity = AuditLogServerity.NORMAL;

		public int getThreshold() {
			return threshold;
		}

		public void setThreshold(int threshold) {
			this.threshold = threshold;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}
	}

	/***
	 * 服务器存活检测超时配置
	 */
	private class ServerInactiveConfig {
		/**
		 * Array lengths that setArrayValues tells apart; three or more fill all levels, and extra
		 * entries are ignored.
		 */
		final static int SIZE_TWO = 2;
		final static int SIZE_SINGLE = 1;
		InactiveLevelConfig level1;
		InactiveLevelConfig level2;
		InactiveLevelConfig level3;

		ServerInactiveConfig(InactiveLevelConfig... levelConfigs) {
			setArrayValues(levelConfigs);
		}

		/**
		 * Assigns levels by array position and then re-stamps the severities by position, so
		 * severity follows the order rather than the object.
		 */
		void setArrayValues(InactiveLevelConfig[] levelConfigs) {
			if (ArrayUtils.isNotEmpty(levelConfigs)) {
				int length = levelConfigs.length;
				if (length > SIZE_TWO) {
					level1 = levelConfigs[0];
					level2 = levelConfigs[1];
					level3 = levelConfigs[2];
				} else if (length == SIZE_TWO) {
					level1 = levelConfigs[0];
					level2 = levelConfigs[1];
				} else if (length == SIZE_SINGLE) {
					level1 = levelConfigs[0];
				}
			}
			level1.severity = AuditLogServerity.NOTIFICATION;
			level2.severity = AuditLogServerity.WARNING;
			level3.severity = AuditLogServerity.FATAL;
		}

		/**
		 * Sorts the three levels ascending by threshold and reassigns them. With timeouts 900, 60
		 * and 300, the levels become 60, 300 and 900, with severities following;
		 * getServerInactiveLevelConfig relies on this order.
		 */
		ServerInactiveConfig sort() {
			InactiveLevelConfig[] array = {level1, level2, level3};
			InactiveLevelConfig[] newArray = Stream.of(array)
					.sorted(Comparator.comparing(InactiveLevelConfig::getThreshold))
					.toArray(InactiveLevelConfig[]::new);
			setArrayValues(newArray);
			return this;
		}
	}

	/**
	 * 服务器设备不可用属性
	 *
	 */
	private class ServerAbnormalConfig {
		/**
		 * Four independent device configs, filled by getAbnormalConfig on each call.
		 */
		DeviceAbnormalConfig cpu = new DeviceAbnormalConfig();
		DeviceAbnormalConfig memory = new DeviceAbnormalConfig();
		DeviceAbnormalConfig store = new DeviceAbnormalConfig();
		DeviceAbnormalConfig network = new DeviceAbnormalConfig();
	}

	/**
	 * Thresholds are used-percentage values checked by getAbnormalLevel and sent to subscribers;
	 * duration is the number of seconds between repeat notifications at a level that has not
	 * risen.
	 */
	private class DeviceAbnormalConfig {
		double threshold1;
		double threshold2;
		double threshold3;
		int duration;

	}

	/**
	 * Bounds the fraction digits to 0 through 9; null, or a value such as 12, falls back to 2.
	 */
	int getMaximumFractionDigit() {
		if (reportMaximumFractionDigits == null) {
			return 2;
		} else if (reportMaximumFractionDigits > -1 && reportMaximumFractionDigits < 10) {
			return reportMaximumFractionDigits;
		} else {
			return 2;
		}
	}

	@Override
	public void checkAppHealth() {
		// Checks every stored app health config in turn, one HTTP call each; each call can wait up
		// to the client's connect and socket timeouts.
		List<AppHealthConfigEntity> appHealthConfs = appHealthConfigRepo.findAll();
		for (AppHealthConfigEntity appHealthConfigEntity : appHealthConfs) {
			this.checkAppHealth(appHealthConfigEntity);
		}
	}

	public void checkAppHealth(AppHealthConfigEntity appHealthConfigEntity) {
		// A config with a blank URL prefix is skipped without notification.
		if (StringUtils.isNotBlank(appHealthConfigEntity.getNodeUrlPrefix())) {
			String prefix = appHealthConfigEntity.getNodeUrlPrefix();
			// One trailing slash is dropped so the suffix does not double it: a prefix ending in
			// app/ gives app/h/health.
			if (prefix.endsWith("/")) {
				prefix = prefix.substring(0, prefix.length() - 1);
			}
			String url = prefix + HEALTH_SUFFIX;
			HttpUriRequest httpUriRequest = new HttpGet(url);
			try (CloseableHttpResponse resp = httpClient.execute(httpUriRequest)) {
				StatusLine status = resp.getStatusLine();
				// Any status other than 200 counts as unreachable, and so does an IOException.
				if (HttpStatus.SC_OK != status.getStatusCode()) {
					this.sendAppInvalidNotification(appHealthConfigEntity);
				}
			} catch (IOException e) {
				logger.error(String.format("访问%s出错", url), e);
				this.sendAppInvalidNotification(appHealthConfigEntity);
			}
		}
	}

	@Override
	public HealthCollectorProperties getConfig() {
		// Returns the collector section of the injected health properties.
		return dascHealthProperties.getCollector();
	}

	private void sendAppInvalidNotification(AppHealthConfigEntity appHealthConfigEntity) {
		// Looks up every MessageSender bean at call time; with none registered, nothing is sent.
		Collection<MessageSender> messageSenders = SpringBeanHelper.getApplicationContext().getBeansOfType(MessageSender.class).values();
		if (CollectionUtil.isNotEmpty(messageSenders)) {
			String appGuid = appHealthConfigEntity.getAppGuid();
			if (StringUtils.isNotBlank(appGuid)) {
				List<? extends App> apps = appDmn.findByGuids(Arrays.asList(appGuid));
				if (CollectionUtil.isNotEmpty(apps)) {
					// Only the first app returned for the GUID is used.
					App app = apps.get(0);
					// No message is sent when the app has no notified user GUID.
					if (StringUtils.isNotBlank(app.getNotifiedUserGuid())) {
						User user = userSvc.loadByGuid(app.getNotifiedUserGuid());
						String message = String.format("应用【%s】的节点【%s】无法访问！", app.getName(), appHealthConfigEntity.getNodeUrlPrefix());
						// The same message goes to the user's login name through each sender.
						for (MessageSender sender : messageSenders) {
							sender.send(user.getLoginName(), message);
						}
					}
				}
			}
		}
	}
}
