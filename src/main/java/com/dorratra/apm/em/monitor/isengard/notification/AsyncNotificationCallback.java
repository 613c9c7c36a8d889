/*
 * Typed notification callback that wraps a monitor handler for the messaging layer. It also keeps
 * the handler's interface class and serializes it after the superclass state, so the class
 * survives transfer.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.callback.Callback;
import com.dorratra.isengard.postoffice.PostOffice;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AsyncNotificationCallback<T extends IMonitorNotificationCallbackHandler> extends Callback {

	/**
	 * Stays null after the no-arg constructor until readExternal fills it.
	 */
	private Class<T> callbackInterfaceClazz;

	/**
	 * Used by deserialization to create the object before readExternal restores its state.
	 */
	public AsyncNotificationCallback() {
	}

	public AsyncNotificationCallback(PostOffice po, Class<T> callbackInterface, T callbackHandler) {
		super(po, callbackInterface, callbackHandler);
		this.callbackInterfaceClazz = callbackInterface;
	}

	public T getCallbackHandler() throws ConnectionException {
		return (T) super.getHandler();
	}

	public Class<T> getCallbackInterfaceClazz() {
		return callbackInterfaceClazz;
	}

	@Override
	public synchronized void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// readExternal must read in this same order: superclass state first, then the class
		// object.
		out.writeObject(callbackInterfaceClazz);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		callbackInterfaceClazz = (Class<T>) in.readObject();
	}

}
