package com.dorratra.apm.catalyst.common;

import com.dorratra.isengard.messageprimitives.ConnectionException;

/**
 * This class is an abstract class of {@link ICatalystNotification}, which implements dummy <code>closing</code> call.
 */
public abstract class ACatalystNotification implements ICatalystNotification {

	/**
	 * Implementations that hold nothing to release inherit this no-op, so a closing call never
	 * throws from here.
	 */
	@Override
	public void closing() throws ConnectionException {
		// Nothing to close
	}
}
