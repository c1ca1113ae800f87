/*
 * Stand-in for the vendor SDK's far side: the simulated cameras, the account and the cloud that the
 * stand-in classes of com.taltavik.rvs answer from. They are read from one plain world file, the
 * system property rvs.world, or stubs/world.txt. Days in it count from today (0 today, -1 yesterday).
 */
package com.taltavik.rvs.internal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;
import com.taltavik.rvs.viewer.constant.RvsTaskId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class World {
	public static final long DAY = 24L * 3600 * 1000;

	/** One simulated camera and what the account and the cloud know of it. */
	public static class Camera {
		public long cid;
		public String name, user, password, savedUser, savedPassword;
		public boolean online;
		public long sdTotal, sdFree;
		public int cloudDays;
		public final List<SmtDeviceInfo> smart = new ArrayList<SmtDeviceInfo>();
		/** SD-card sections, then alarm recordings, then cloud files: {start ms, end ms, bytes}, oldest first. */
		public final List<long[]> records = new ArrayList<long[]>(), alarms = new ArrayList<long[]>(),
				cloud = new ArrayList<long[]>();
		/** Billing: unpaid until a test's own call sets it. */
		public ChargeInfo charge = new ChargeInfo(0, 0, 0);
		public int trialDays;
	}

	private static Map<Long, Camera> cameras;
	private static long lastId;
	private static final Set<RvsTaskId> claimed = EnumSet.noneOf(RvsTaskId.class);
	private static Handler main;

	private World() {
	}

	public static synchronized Map<Long, Camera> cameras() {
		if (cameras == null) {
			cameras = load(System.getProperty("rvs.world", "stubs/world.txt"));
		}
		return cameras;
	}

	public static Camera camera(long cid) {
		return cameras().get(cid);
	}

	/** Test only: reads the world file again, undoing every change. */
	public static synchronized void reset() {
		cameras = null;
		claimed.clear();
	}

	/** Test only: the camera's cloud service, a status (0 none, 1 trial, 2 bought) with its package and days left. */
	public static void setCloudState(long cid, int status, long packageId, int daysLeft, int trialDays) {
		Camera cam = camera(cid);
		cam.charge = new ChargeInfo(status, packageId, startOfDay(daysLeft));
		cam.trialDays = trialDays;
	}

	public static synchronized long nextId() {
		return ++lastId;
	}

	/** Replies reach the main looper later, never inside the request. */
	public static void post(Runnable reply) {
		synchronized (World.class) {
			if (main == null) {
				main = new Handler(Looper.getMainLooper());
			}
		}
		main.postDelayed(reply, 50);
	}

	/** Each task's point is granted once. */
	public static synchronized boolean claimTask(RvsTaskId task) {
		return claimed.add(task);
	}

	public static synchronized int claimedTasks() {
		return claimed.size();
	}

	public static long startOfDay(int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, day);
		return c.getTimeInMillis();
	}

	public static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** Reads "yyyy-MM-dd H:mm:ss" or, with another pattern, that pattern; -1 when it can't. */
	public static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text.trim()).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** The items whose start lies in [from, to], newest first when asked. */
	public static List<long[]> between(List<long[]> items, long from, long to, boolean newestFirst) {
		List<long[]> out = new ArrayList<long[]>();
		for (long[] item : items) {
			if (item[0] >= from && item[0] <= to) {
				out.add(item);
			}
		}
		if (newestFirst) {
			Collections.reverse(out);
		}
		return out;
	}

	/** A plain image file: one solid dark frame. */
	public static boolean writeImage(File file) {
		Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.DKGRAY);
		try (OutputStream out = new FileOutputStream(file)) {
			return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		}
	}

	private static Map<Long, Camera> load(String path) {
		Map<Long, Camera> world = new LinkedHashMap<Long, Camera>();
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.trim().split("\\s+", 9);
				if (f[0].isEmpty() || f[0].startsWith("#")) {
					continue;
				}
				if (f[0].equals("camera")) {
					Camera cam = new Camera();
					cam.cid = Long.parseLong(f[1]);
					cam.user = cam.savedUser = f[2];
					cam.password = cam.savedPassword = f[3];
					cam.online = f[4].equals("online");
					cam.sdTotal = Long.parseLong(f[5]);
					cam.sdFree = Long.parseLong(f[6]);
					cam.cloudDays = Integer.parseInt(f[7]);
					cam.name = f[8];
					world.put(cam.cid, cam);
					continue;
				}
				Camera cam = world.get(Long.parseLong(f[1]));
				if (f[0].equals("smart")) {
					byte[] id = new byte[8];
					for (int i = 0; i < 8; i++) {
						id[i] = (byte) Integer.parseInt(f[3].substring(2 * i, 2 * i + 2), 16);
					}
					cam.smart.add(new SmtDeviceInfo(Integer.parseInt(f[2]), id));
				} else {
					long start = startOfDay(Integer.parseInt(f[2])) + timeOfDay(f[3]);
					long end = f[0].equals("record") ? start - timeOfDay(f[3]) + timeOfDay(f[4])
							: start + Long.parseLong(f[4]) * 1000;
					long bytes = f.length > 5 ? Long.parseLong(f[5]) : 0;
					(f[0].equals("record") ? cam.records : f[0].equals("alarm") ? cam.alarms : cam.cloud)
							.add(new long[] { start, end, bytes });
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("world file " + path, e);
		}
		for (Camera cam : world.values()) {
			Collections.sort(cam.records, ORDER);
			Collections.sort(cam.alarms, ORDER);
			Collections.sort(cam.cloud, ORDER);
		}
		return world;
	}

	private static long timeOfDay(String hms) {
		return parse("HH:mm:ss", hms) - parse("HH:mm:ss", "00:00:00");
	}

	private static final java.util.Comparator<long[]> ORDER = new java.util.Comparator<long[]>() {
		@Override
		public int compare(long[] a, long[] b) {
			return Long.compare(a[0], b[0]);
		}
	};
}
