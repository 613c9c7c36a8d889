/*
 * Typed wrapper around the messaging Callback that hands a PostOffice, handler class and handler
 * to the superclass and casts the stored handler back to T.
 */
package com.dorratra.apm.em.monitor.isengard.notification;

import com.dorratra.isengard.messageprimitives.callback.Callback;
import com.dorratra.isengard.messageprimitives.callback.ICallback;
import com.dorratra.isengard.postoffice.PostOffice;

public class AsyncCallback<T extends ICallback> extends Callback {

    public AsyncCallback() {
    }

    public AsyncCallback(PostOffice po, T callbackHandler, Class<T> callbackHandlerClazz) {
        // The superclass receives the class before the handler, the reverse of this constructor's
        // parameter order.
        super(po, callbackHandlerClazz, callbackHandler);
    }

    @SuppressWarnings("unchecked")
    public T getCallbackHandler() {
        return (T) getHandler();
    }

}
