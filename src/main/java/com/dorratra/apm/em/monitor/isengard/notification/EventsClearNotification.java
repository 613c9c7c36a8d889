package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.apm.monitor.CollectorInfo;
import com.dorratra.apm.monitor.IMonitorEvent;
import com.dorratra.apm.monitor.util.GenericStaticFactoryUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Collections;

/**
 * This class handles clear notifications from the EM.<br>
 * 
 * It contains the {@link CollectorInfo} from which the events come from.<br>
 * It also contains a collection of events which should be cleared.<br>
 * 
 * @param <T>
 *            the type of event
 */
public class EventsClearNotification<T extends IMonitorEvent> implements Externalizable {

	/**
	 * Must stay fixed for peers that exchange instances of this class.
	 */
	private static final long serialVersionUID = 3939746690432828848L;

	private CollectorInfo collector;

	private Collection<? extends T> events;

	/**
	 * The no-arg constructor is used by Externalizable deserialization. Fields stay null until
	 * readExternal runs.
	 */
	public EventsClearNotification() {
	}

	public EventsClearNotification(CollectorInfo collector) {
		this.collector = collector;
		// Starts with an empty, non-null list, so getEvents works even when no events are given.
		this.events = GenericStaticFactoryUtil.newArrayList();
	}

	public EventsClearNotification(CollectorInfo collector, Collection<? extends T> events) {
		this.collector = collector;
		// The collection is stored as passed, without copying. A null value makes getEvents throw
		// NullPointerException.
		this.events = events;
	}

	public CollectorInfo getCollector() {
		return collector;
	}

	public Collection<T> getEvents() {
		// Returns a read-only view. Changes to the backing collection still show through it.
		return Collections.unmodifiableCollection(events);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		collector = (CollectorInfo) in.readObject();
		// The read order must match writeExternal: collector first, then events.
		events = (Collection<T>) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(collector);
		out.writeObject(events);
	}
}
