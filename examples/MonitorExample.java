/*
 * Builds the monitor library's subscription parameters, events and notifications around one
 * collector, and passes several of them through Java serialization with ModelExample.roundTrip. A
 * single threshold event context feeds both a clamp event and a threshold notification, and the
 * notification is then converted to a monitor event. Finally an asynchronous callback wrapping a
 * clear-notification handler is serialized and invoked on its copy.
 */
import java.util.Collection;
import java.util.List;

import com.dorratra.apm.em.monitor.isengard.notification.AsyncNotificationCallback;
import com.dorratra.apm.em.monitor.isengard.notification.EmptyClampMonitorNotificationCallbackHandler;
import com.dorratra.apm.em.monitor.isengard.notification.EventsClearNotification;
import com.dorratra.apm.em.monitor.isengard.notification.IClampMonitorNotificationCallbackHandler;
import com.dorratra.apm.monitor.ClusterConfig;
import com.dorratra.apm.monitor.ClusterMonitorParams;
import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.EMMode;
import com.dorratra.apm.monitor.EventMonitorParams;
import com.dorratra.apm.monitor.IClampEvent;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.IMonitorType;
import com.dorratra.apm.monitor.MonitorType;
import com.dorratra.apm.monitor.SystemHealthStatus;
import com.dorratra.apm.monitor.notification.MonitorNotification;
import com.dorratra.apm.monitor.notification.ThresholdNotification;
import com.dorratra.apm.monitor.support.ClampEvent;
import com.dorratra.apm.monitor.support.MonitorEventContext;
import com.dorratra.apm.monitor.util.ThresholdNotificationConverter;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.isengard.postoffice.PostOffice;

/** Example of the monitor library (com.dorratra.apm.monitor and its isengard services): params, events and a converted notification. */
public class MonitorExample {

	public static void main(String[] args) throws Exception {
		CollectorInfo collector = new CollectorInfo("127.0.0.1", 5001);
		// The builder takes the session token up front. After the round trip, the copy is cloned
		// with a second token, and that clone is what gets printed.
		EventMonitorParams<IMonitorType> params = new EventMonitorParams.Builder<IMonitorType>(new SessionToken("s-1"))
				.addCollector(collector).addEventType(MonitorType.MAX_NUMBER_OF_CONNECTED_AGENTS).build();
		System.out.println("event params:     " + ModelExample.roundTrip(params).cloneWithNewSessionToken(new SessionToken("s-2")));
		ClusterMonitorParams cluster = new ClusterMonitorParams.Builder(new SessionToken("s-1")).subscribeToAllClusterNodes()
				.subscribeToSystemHealthStatus(true).build();
		System.out.println("cluster params:   " + ModelExample.roundTrip(cluster));
		System.out.println("cluster:          " + new ClusterConfig(EMMode.getInstance("mom"), List.of(collector)));

		// Looks the monitor type up from its own string value instead of using the constant
		// directly.
		IMonitorType type = MonitorType.fromString(MonitorType.MAX_NUMBER_OF_CONNECTED_AGENTS.value());
		MonitorEventContext context = MonitorEventContext.Builder.createEventWithThreshold("EM", type, 400, 412).build();
		ClampEvent.Builder clampBuilder = new ClampEvent.Builder(context, "Too many agents");
		clampBuilder.active(true).collectorInfo(collector);
		// The context built above is shared by this clamp event and by the threshold notification
		// below.
		ClampEvent clamp = clampBuilder.buildClampEvent();
		System.out.println("clamp event:      " + clamp);

		ThresholdNotification notification = new ThresholdNotification("Too many agents", context, 1, 390,
				MonitorNotification.State.MET, 3);
		IMonitorEvent converted = new ThresholdNotificationConverter().fromNotification(notification);
		System.out.println("converted:        " + converted);

		SystemHealthStatus health = new SystemHealthStatus();
		// Only the active clamps count is set before the severity is read.
		health.addParameterValue(SystemHealthStatus.Parameter.ACTIVE_CLAMPS_COUNT, 2);
		System.out.println("health severity:  " + health.getSeverity());

		PostOffice postOffice = new PostOffice();
		AsyncNotificationCallback<IClampMonitorNotificationCallbackHandler> callback = new AsyncNotificationCallback<IClampMonitorNotificationCallbackHandler>(
				postOffice, IClampMonitorNotificationCallbackHandler.class, new EmptyClampMonitorNotificationCallbackHandler() {
					@Override
					public void handleClearNotification(EventsClearNotification<IClampEvent> clear) {
						Collection<IClampEvent> events = clear.getEvents();
						System.out.println("cleared:          " + events.size() + " event(s) of " + clear.getCollector());
					}
				});
		// The callback, with its anonymous handler, and the clear notification are each serialized
		// and read back first. roundTrip fails with NotSerializableException if any object it
		// reaches is not serializable. The handler is then called on the copy.
		ModelExample.roundTrip(callback).getCallbackHandler().handleClearNotification(
				ModelExample.roundTrip(new EventsClearNotification<IClampEvent>(collector, List.of(clamp))));
	}
}
