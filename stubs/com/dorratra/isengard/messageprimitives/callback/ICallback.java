/*
 * Stand-in for the messaging framework's ICallback: a handler that receives calls through a
 * Callback.
 */
package com.dorratra.isengard.messageprimitives.callback;

import com.dorratra.isengard.messageprimitives.ConnectionException;

public interface ICallback {

	/** Called when the connection the callback travels over closes. */
	void closing() throws ConnectionException;
}
