/*
 * Checks that the callback wrappers and EventsClearNotification still work on the copies returned
 * by roundTrip. The first test builds a handler that collects cleared events, round-trips both the
 * callback and a clear notification carrying one CPU critical event, and calls the handler through
 * the copy. The second covers AsyncCallback and a notification created without events.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static com.dorratra.apm.testsupport.Streams.roundTrip;

import org.junit.jupiter.api.Test;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.ICriticalEvent;
import com.dorratra.apm.monitor.MonitorType;
import com.dorratra.apm.monitor.support.CriticalEvent;
import com.dorratra.apm.monitor.support.MonitorEventContext;
import com.dorratra.isengard.messageprimitives.callback.ICallback;
import com.dorratra.isengard.postoffice.PostOffice;

class CallbackTest {


	@Test
	void callbackReachesItsHandlerAfterAStream() throws Exception {
		List<ICriticalEvent> received = new ArrayList<>();
		// Overrides only handleClearNotification, so received fills only from clear notifications.
		ICriticalEventNotificationCallbackHandler handler = new EmptyCriticalEventNotificationCallbackHandler() {
			@Override
			public void handleClearNotification(EventsClearNotification<ICriticalEvent> clear) {
				received.addAll(clear.getEvents());
			}
		};
		AsyncNotificationCallback<ICriticalEventNotificationCallbackHandler> callback = roundTrip(
				new AsyncNotificationCallback<ICriticalEventNotificationCallbackHandler>(new PostOffice(),
						ICriticalEventNotificationCallbackHandler.class, handler));
		// The copy still returns the very same handler instance, not an equal one, along with the
		// handler interface class given to the constructor.
		assertSame(handler, callback.getCallbackHandler());
		assertEquals(ICriticalEventNotificationCallbackHandler.class, callback.getCallbackInterfaceClazz());

		CriticalEvent event = new CriticalEvent.Builder(
				MonitorEventContext.Builder.createEventWithNoThreshold("EM", MonitorType.EM_CPU_USAGE, true).build(), "cpu")
						.buildCriticalEvent();
		EventsClearNotification<ICriticalEvent> clear = roundTrip(
				new EventsClearNotification<ICriticalEvent>(new CollectorInfo("em1", 5001), List.of(event)));
		callback.getCallbackHandler().handleClearNotification(clear);
		// Exactly the one event passed in reaches the handler, with its description intact.
		assertEquals(1, received.size());
		assertEquals("cpu", received.get(0).getDescription());
		// The collector given to the constructor survives the round trip and equals a new
		// CollectorInfo with the same host and port.
		assertEquals(new CollectorInfo("em1", 5001), clear.getCollector());
	}

	@Test
	void asyncCallbackAndEmptyClearNotification() throws Exception {
		ICallback handler = () -> {
		};
		AsyncCallback<ICallback> callback = roundTrip(new AsyncCallback<ICallback>(new PostOffice(), handler, ICallback.class));
		assertSame(handler, callback.getCallbackHandler());
		// Built without an event list, the notification reports an empty collection that refuses
		// add with UnsupportedOperationException.
		EventsClearNotification<ICriticalEvent> empty = new EventsClearNotification<ICriticalEvent>(new CollectorInfo("em1", 5001));
		Collection<ICriticalEvent> events = empty.getEvents();
		assertTrue(events.isEmpty());
		assertThrows(UnsupportedOperationException.class, () -> events.add(null));
	}
}
