/*
 * Callback that reports whether an add-device request, identified by its request id, succeeded.
 */
package com.taltavik.rvs.viewer.callback;

public interface SmtAddDeviceListener {
    public void onAddResponses(long requestID, boolean status);
    
}
