/*
 * Callback that delivers a device list reply with its request id, success flag, devices and their
 * count.
 */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;

public interface SmtDeviceListListener {
	public void onSmtDeviceList(long requestID, boolean status,
			SmtDeviceInfo info[], int length);
}
