/*
 * Covers the monitor model for collector events: subscription parameter builders, CollectorInfo
 * identity and the cluster helpers, monitor types and event contexts, critical and clamp events,
 * threshold notifications and their conversion, and SystemHealthStatus severity. Many objects pass
 * through roundTrip and are checked on the copy. The agents helper gives a connected-agent-count
 * context with threshold 400 that several tests share.
 */
package com.dorratra.apm.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.management.Notification;

import static com.dorratra.apm.testsupport.Streams.roundTrip;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.monitor.notification.MonitorEventValueAndContextualInfo;
import com.dorratra.apm.monitor.notification.MonitorNotification;
import com.dorratra.apm.monitor.notification.SystemHealthNotification;
import com.dorratra.apm.monitor.notification.ThresholdNotification;
import com.dorratra.apm.monitor.support.ClampEvent;
import com.dorratra.apm.monitor.support.CriticalEvent;
import com.dorratra.apm.monitor.support.MonitorEventContext;
import com.dorratra.apm.monitor.support.MonitorEventInfo;
import com.dorratra.apm.monitor.support.NegativeInfinity;
import com.dorratra.apm.monitor.util.ClusterUtil;
import com.dorratra.apm.monitor.util.ThresholdNotificationConverter;
import com.dorratra.introscope.spec.metric.Metric;
import com.dorratra.introscope.spec.server.beans.clusters.ConnectedCollector;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;

class MonitorTest {


	/**
	 * value is the observed count, so agents(412) gives a context whose value is above the
	 * threshold of 400.
	 */
	static MonitorEventContext agents(int value) {
		return MonitorEventContext.Builder.createEventWithThreshold("EM", MonitorType.MAX_NUMBER_OF_CONNECTED_AGENTS, 400, value)
				.metric(new Metric("Enterprise Manager|Connections:Number of Agents")).build();
	}

	@Test
	void paramsSurviveAStreamAndCloneWithANewToken() throws Exception {
		CollectorInfo collector = new CollectorInfo("em1", 5001);
		EventMonitorParams<IMonitorType> params = new EventMonitorParams.Builder<IMonitorType>(new SessionToken("s-1"))
				.addCollector(collector).addEventTypes(Set.of(MonitorType.EM_CPU_USAGE)).addLocale(Locale.FRENCH).build();
		// The copy keeps the collector, event types and locale; cloneWithNewSessionToken changes
		// only the token and keeps the collectors.
		EventMonitorParams<IMonitorType> copy = roundTrip(params);
		assertEquals(List.of(collector), List.copyOf(copy.getCollectors()));
		assertEquals(List.of(MonitorType.EM_CPU_USAGE), List.copyOf(copy.getEventType()));
		assertEquals(Locale.FRENCH, copy.getLocale());
		EventMonitorParams<IMonitorType> cloned = copy.cloneWithNewSessionToken(new SessionToken("s-2"));
		assertEquals(new SessionToken("s-2"), cloned.getSessionToken());
		assertEquals(List.copyOf(copy.getCollectors()), List.copyOf(cloned.getCollectors()));

		ClusterMonitorParams cluster = roundTrip(new ClusterMonitorParams.Builder(new SessionToken("s-1"))
				.subscribeToAllClusterNodes().subscribeToSystemHealthStatus(false).build());
		assertTrue(cluster.isSubscribedAllClusterNodes());
		assertFalse(cluster.isSubscribedSystemHealthStatus());
		assertEquals(new SessionToken("s-1"), cluster.getSessionToken());
	}

	@Test
	void collectorsAndCluster() throws Exception {
		assertEquals(new CollectorInfo("EM1", 5001), new CollectorInfo("em1", 5001));
		assertNotEquals(new CollectorInfo("em1", 5001), new CollectorInfo("em1", 5002));
		assertEquals(1, new HashSet<>(List.of(new CollectorInfo("localhost", 5001), new CollectorInfo("127.0.0.1", 5001))).size());
		// getInstance matches the name without regard to case and gives null for an unknown name.
		assertEquals(EMMode.MOM, EMMode.getInstance("mom"));
		assertNull(EMMode.getInstance("nothing"));
		ClusterConfig config = roundTrip(new ClusterConfig("em1", "5001", EMMode.Collector, List.of(new CollectorInfo("em1", 5001))));
		assertTrue(config.isCollector());
		assertEquals(1, config.getConnectedCollectors().size());
		assertNull(ClusterUtil.validateAndGetHostAddress(""));
		assertEquals(java.net.InetAddress.getLocalHost().getHostName(), ClusterUtil.validateAndGetHostAddress("127.0.0.1"));

		CollectorInfo reporting = new CollectorInfo("em2", 6001);
		reporting.setEmMode(EMMode.Collector);
		SystemHealthStatus health = new SystemHealthStatus();
		reporting.setSystemHealth(health);
		ClampEvent.Builder builder = new ClampEvent.Builder(agents(412), "agents");
		builder.collectorInfo(reporting);
		// The update returns a CollectorInfo at the new host and port em3:7001 that keeps the
		// Collector mode of the reporting one, and the health status that held the old info now
		// holds this returned instance.
		CollectorInfo updated = ClusterUtil.updateStatusWithNewCollectorIdentity(builder.buildClampEvent(), null,
				new ConnectedCollector("em3", 7001));
		assertEquals(new CollectorInfo("em3", 7001), updated);
		assertEquals(EMMode.Collector, updated.getEmMode());
		assertSame(updated, health.getCollectorInfo());
	}

	@Test
	void monitorTypesAndContexts() throws Exception {
		assertSame(MonitorType.EM_CPU_USAGE, MonitorType.fromString(MonitorType.EM_CPU_USAGE.value()));
		assertNull(MonitorType.fromString("no.such.type"));
		assertEquals(IMonitorType.Type.CRITICAL_EVENT, MonitorType.EM_CPU_USAGE.type());
		assertEquals(IMonitorType.ComparisonOperator.AT_OR_ABOVE, MonitorType.EM_MAX_DB_TT_DISK_USAGE.comparisonOperator());
		// The default threshold comes back from roundTrip as the very NegativeInfinity singleton,
		// not an equal copy.
		assertSame(NegativeInfinity.getInstance(), roundTrip(MonitorType.EM_MAX_DB_TT_DISK_USAGE.defaultThreshold()));

		MonitorEventContext threshold = agents(412);
		assertEquals(0, threshold.compareTo(threshold));
		assertEquals(400, threshold.threshold());
		// Built with a threshold, the context is inactive though 412 is above 400; the last
		// argument true below makes the no-threshold context active, and its threshold reads back
		// as the NegativeInfinity instance.
		assertFalse(threshold.active());
		MonitorEventContext noThreshold = MonitorEventContext.Builder
				.createEventWithNoThreshold("EM", MonitorType.EM_CPU_USAGE, true).build();
		assertTrue(noThreshold.active());
		assertSame(NegativeInfinity.getInstance(), roundTrip(noThreshold).threshold());
		MonitorEventValueAndContextualInfo value = roundTrip(
				new MonitorEventValueAndContextualInfo("EM", MonitorType.EM_CPU_USAGE, 75, noThreshold));
		assertEquals(MonitorType.EM_CPU_USAGE, value.getEventType());
	}

	@Test
	void eventsAreLocalizedClonedAndSent() throws Exception {
		CollectorInfo em1 = new CollectorInfo("em1", 5001);
		new SystemHealthStatus().setCollectorInfo(em1);
		CriticalEvent.Builder builder = new CriticalEvent.Builder(agents(412), "agents");
		builder.active(true).numberOfTimesThresholdExceeded(3).collectorInfo(em1);
		CriticalEvent event = builder.buildCriticalEvent();
		// A freshly built event has severity NORMAL.
		assertEquals(Severity.NORMAL, event.getSeverity());

		CriticalEvent localized = new CriticalEvent.LocalizedBuilder(event, em1, "Too many agents on em1@5001")
				.localizedContextualInfo("em1@5001 has 412").buildCriticalEvent();
		CriticalEvent read = roundTrip(localized);
		// The copy keeps the exceeded count 3 and value 412 from the original builder, and the
		// localized help text.
		assertEquals(3, read.getNumberOfTimesThresholdExceeded());
		assertEquals(412, read.getValue());
		assertEquals("Too many agents on em1@5001", read.getLocalizedHelpText());

		CollectorInfo em2 = new CollectorInfo("em2", 5002);
		new SystemHealthStatus().setCollectorInfo(em2);
		// Cloning onto em2 rewrites em1@5001 to em2@5002 inside both localized texts and is
		// expected to report severity WARN and the new collector.
		CriticalEvent moved = localized.cloneWithNewCollectorInfo(em2);
		assertEquals("Too many agents on em2@5002", moved.getLocalizedHelpText());
		assertEquals("em2@5002 has 412", moved.getLocalizedContextualInfo());
		assertEquals(Severity.WARN, moved.getSeverity());
		assertEquals(em2, moved.getCollectorInfo());
	}

	@Test
	void thresholdNotificationConvertsToClampOrCriticalEvent() {
		// 390 is the old value later shown by toString and 3 the exceeded count read back from the
		// event; threshold 400 and current value 412 come from the context.
		ThresholdNotification clamp = new ThresholdNotification("agents", agents(412), 1, 390, MonitorNotification.State.MET, 3);
		assertEquals(400, clamp.getThreshold());
		assertEquals(412, clamp.getCurrentValue());
		IMonitorEvent event = new ThresholdNotificationConverter().fromNotification(clamp);
		// The agent-count notification converts to a ClampEvent that is active in state MET.
		assertTrue(event instanceof ClampEvent);
		assertTrue(event.isActive());
		assertEquals(3, event.getNumberOfTimesThresholdExceeded());
		assertTrue(event.toString().contains("oldValue=390"));

		MonitorEventContext cpu = MonitorEventContext.Builder.createEventWithThreshold("EM", MonitorType.EM_CPU_USAGE, 60, 10).build();
		ThresholdNotification reset = new ThresholdNotification("cpu", cpu, 2, 70, MonitorNotification.State.RESET, 0);
		// A CPU-usage notification in state RESET converts to an inactive CriticalEvent, and a
		// plain JMX Notification gives null.
		CriticalEvent critical = new ThresholdNotificationConverter().fromNotification(reset);
		assertFalse(critical.isActive());
		assertNull(new ThresholdNotificationConverter().fromNotification(new Notification("other", "EM", 3)));
	}

	@Test
	void severityFollowsTheActiveEventCount() throws Exception {
		SystemHealthStatus health = new SystemHealthStatus();
		// With no parameters set the status is NORMAL and healthy.
		assertEquals(Severity.NORMAL, health.getSeverity());
		assertTrue(health.isHealthy());
		health.addParameterValue(SystemHealthStatus.Parameter.ACTIVE_CLAMPS_COUNT, 20);
		health.addParameterValue(SystemHealthStatus.Parameter.ACTIVE_CRITICAL_EVENTS_COUNT, 10);
		// 20 active clamps plus 10 active critical events give WARN; adding one denied agent
		// raises it to DANGER.
		assertEquals(Severity.WARN, health.getSeverity());
		health.addParameterValue(SystemHealthStatus.Parameter.DENIED_AGENTS_COUNT, 1);
		assertEquals(Severity.DANGER, health.getSeverity());
		SystemHealthNotification notification = new SystemHealthNotification("health", "EM", 1, health);
		// The active event count is 20 + 10 + 1 = 31, so denied agents are counted along with
		// clamps and critical events.
		assertEquals(31, roundTrip(notification).getHealthStatus().numberOfActiveEvents());
		// The EnumMap constructor seeds parameters directly, and the denied-agent count of 1
		// survives roundTrip.
		SystemHealthStatus fromEnumMap = new SystemHealthStatus(new EnumMap<>(Map.of(SystemHealthStatus.Parameter.DENIED_AGENTS_COUNT, 1)));
		assertEquals(1, roundTrip(fromEnumMap).numberOfDeniedAgents());
	}
}
