/*
 * Callback that reports whether a device control request, identified by its request id, succeeded.
 */
package com.taltavik.rvs.viewer.callback;

public interface SmtDeviceCtrlListener {
    public void onCtrlResponses(long requestID, boolean status);
}
