/*
 * Stand-in for the vendor SDK's entry point. It hands out Media, Command and Combo and talks to the
 * simulated cameras' smart devices; replies come later on the main looper (see World).
 */
package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;
import com.taltavik.rvs.viewer.callback.SmtDeviceCtrlListener;
import com.taltavik.rvs.viewer.callback.SmtDeviceListListener;

import java.util.Arrays;

public class Viewer {
	private static Viewer viewer;
	/** {type, on code, off code} of the devices that can be switched. */
	private static final int[][] CODES = { { 15, 0x32, 0x33 }, { 16, 0x3c, 0x3d }, { 21, 0x6e, 0x6f } };
	private final Media media = new Media();
	private final Command command = new Command();
	private final Combo combo = new Combo();
	private SmtDeviceListListener listCallback;
	private SmtDeviceCtrlListener ctrlCallback;

	public static synchronized Viewer getViewer() {
		if (viewer == null) {
			viewer = new Viewer();
		}
		return viewer;
	}

	public Media getMedia() {
		return media;
	}

	public Command getCommand() {
		return command;
	}

	public Combo getCombo() {
		return combo;
	}

	public void setSmtDeviceListCallback(SmtDeviceListListener callback) {
		listCallback = callback;
	}

	public void removeSmtDeviceListCallback(SmtDeviceListListener callback) {
		if (listCallback == callback) {
			listCallback = null;
		}
	}

	public void setSmtDeviceCtrlCallback(SmtDeviceCtrlListener callback) {
		ctrlCallback = callback;
	}

	public void removeSmtDeviceCtrlCallback(SmtDeviceCtrlListener callback) {
		if (ctrlCallback == callback) {
			ctrlCallback = null;
		}
	}

	/** An unknown or offline camera fails. */
	public long getSmtDeviceList(long cid) {
		final long id = World.nextId();
		final World.Camera cam = World.camera(cid);
		World.post(new Runnable() {
			@Override
			public void run() {
				if (listCallback == null) {
					return;
				}
				if (cam == null || !cam.online) {
					listCallback.onSmtDeviceList(id, false, null, 0);
				} else {
					SmtDeviceInfo[] info = cam.smart.toArray(new SmtDeviceInfo[0]);
					listCallback.onSmtDeviceList(id, true, info, info.length);
				}
			}
		});
		return id;
	}

	/** The camera switches the device when the code is its type's on or off code. */
	public long ctrlSmtDevDevice(long cid, final int type, final int code, final byte[] devId) {
		final long id = World.nextId();
		final World.Camera cam = World.camera(cid);
		World.post(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				for (int i = 0; cam != null && cam.online && i < cam.smart.size(); i++) {
					SmtDeviceInfo dev = cam.smart.get(i);
					for (int[] c : CODES) {
						if (c[0] == type && dev.getType() == type && Arrays.equals(dev.getId(), devId)
								&& (code == c[1] || code == c[2])) {
							dev.setOn(code == c[1]);
							done = true;
						}
					}
				}
				if (ctrlCallback != null) {
					ctrlCallback.onCtrlResponses(id, done);
				}
			}
		});
		return id;
	}
}
