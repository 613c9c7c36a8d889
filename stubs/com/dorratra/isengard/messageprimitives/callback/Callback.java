/*
 * Stand-in for the messaging framework's Callback: wraps a handler for a callback interface.
 * Written to a stream it carries its post office and the address of its handler, not the handler;
 * read back in the same process it finds the handler through the post office.
 */
package com.dorratra.isengard.messageprimitives.callback;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.dorratra.isengard.postoffice.PostOffice;

public class Callback implements Externalizable {

	private static final long serialVersionUID = 1L;

	private long postOfficeId;
	private long address;
	private Class<?> callbackInterface;
	private transient Object handler;

	public Callback() {
	}

	public Callback(PostOffice postOffice, Class<?> callbackInterface, Object handler) {
		if (!callbackInterface.isInstance(handler)) {
			throw new IllegalArgumentException("Handler does not implement " + callbackInterface.getName());
		}
		this.postOfficeId = postOffice.getId();
		this.address = postOffice.register(handler);
		this.callbackInterface = callbackInterface;
		this.handler = handler;
	}

	/** @return the handler, or null when its post office is not in this process */
	public Object getHandler() {
		if (handler == null) {
			PostOffice postOffice = PostOffice.forId(postOfficeId);
			handler = (postOffice == null) ? null : postOffice.lookUp(address);
		}
		return handler;
	}

	public synchronized void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(postOfficeId);
		out.writeLong(address);
		out.writeObject(callbackInterface);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		postOfficeId = in.readLong();
		address = in.readLong();
		callbackInterface = (Class<?>) in.readObject();
		handler = null;
	}
}
