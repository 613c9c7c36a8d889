/*
 * Stand-in for the messaging framework's PostOffice: it keeps the handlers of the callbacks
 * registered with it, so that a callback sent over a stream and read back in the same process
 * reaches its handler again. Only in-process delivery is done.
 */
package com.dorratra.isengard.postoffice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PostOffice {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);
	private static final Map<Long, PostOffice> OFFICES = new ConcurrentHashMap<Long, PostOffice>();

	private final long id = NEXT_ID.getAndIncrement();
	private final Map<Long, Object> handlers = new ConcurrentHashMap<Long, Object>();

	public PostOffice() {
		OFFICES.put(id, this);
	}

	public long getId() {
		return id;
	}

	/** @return the address under which the handler can be found again */
	public long register(Object handler) {
		long address = NEXT_ID.getAndIncrement();
		handlers.put(address, handler);
		return address;
	}

	public Object lookUp(long address) {
		return handlers.get(address);
	}

	public static PostOffice forId(long id) {
		return OFFICES.get(id);
	}
}
