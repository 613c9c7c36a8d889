package com.dorratra.apm.catalyst.common;

import com.dorratra.isengard.messageprimitives.callback.Callback;
import com.dorratra.isengard.postoffice.PostOffice;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is the callback object that transports calls of an {@link ICatalystNotification} object between client
 * and server, together with a notification id.
 */
public class CatalystNotification extends Callback {
	/**
	 * Notification id.
	 */
	private String fNotificationId = "";

	/**
	 * Public no-argument constructor needed to rebuild the object through readExternal.
	 */
	public CatalystNotification() {
	}

	/**
	 * Constructor
	 *
	 * @param postOffice the PostOffice used for the callback.
	 * @param callback object that implements ICatalystNotification.
	 */
	public CatalystNotification(PostOffice postOffice, ICatalystNotification callback) {
		super(postOffice, ICatalystNotification.class, callback);
	}

	/**
	 * @return notification id.
	 */
	public String getNotificationId() {
		return fNotificationId;
	}

	/**
	 * @param id notification id.
	 */
	public void setNotificationId(String id) {
		fNotificationId = id;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorratra.isengard.messageprimitives.callback.Callback#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Read after the parent's state, matching the order used in writeExternal.
		fNotificationId = ((String) in.readObject());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorratra.isengard.messageprimitives.callback.Callback#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public synchronized void writeExternal(ObjectOutput out) throws IOException {
		// The parent's state is written first, so readExternal must read it back before the id.
		super.writeExternal(out);
		out.writeObject(fNotificationId);
	}
}
