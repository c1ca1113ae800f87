/*
 * Stand-in for the vendor SDK's recordings service: the simulated cameras' SD-card sections, alarm
 * recordings and timeline icons, and the simulated cloud's files. Replies come later on the main
 * looper, to the callback registered then.
 */
package com.taltavik.rvs.viewer;

import android.os.Environment;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.TimelineFile;
import com.taltavik.rvs.viewer.callback.CloudFileListCallback;
import com.taltavik.rvs.viewer.callback.RecordFileDeleteListener;
import com.taltavik.rvs.viewer.callback.RecordFileListCallback;
import com.taltavik.rvs.viewer.callback.TimelineCalendarListener;
import com.taltavik.rvs.viewer.callback.TimelineIconPathListener;
import com.taltavik.rvs.viewer.callback.TimelineRecordFileListener;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Media {
	/** SD-card sections come in batches of this many. */
	private static final int BATCH = 3;
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final long SLOT = 3 * 60 * 1000;
	private CloudFileListCallback cloudCallback;
	private TimelineRecordFileListener recordCallback;
	private RecordFileListCallback fileCallback;
	private TimelineIconPathListener iconCallback;
	private TimelineCalendarListener calendarCallback;

	public void setCloudFileListCallback(CloudFileListCallback callback) {
		cloudCallback = callback;
	}

	public void setTimelineRecordFilesCallback(TimelineRecordFileListener callback) {
		recordCallback = callback;
	}

	public void removeTimelineRecordFilesCallback(TimelineRecordFileListener callback) {
		if (recordCallback == callback) {
			recordCallback = null;
		}
	}

	/** The stand-in deletes nothing, so the delete listener is never called. */
	public void setRecordFilesCallback(RecordFileListCallback callback, RecordFileDeleteListener deleteListener) {
		fileCallback = callback;
	}

	public void setTimelineIconPathCallback(TimelineIconPathListener callback) {
		iconCallback = callback;
	}

	public void removeTimelineIconPathCallback(TimelineIconPathListener callback) {
		if (iconCallback == callback) {
			iconCallback = null;
		}
	}

	public void setTimelineCalendarCallback(TimelineCalendarListener callback) {
		calendarCallback = callback;
	}

	public void removeTimelineCalendarCallback(TimelineCalendarListener callback) {
		if (calendarCallback == callback) {
			calendarCallback = null;
		}
	}

	/** The cloud's days that have files, with their counts, newest first unless ascending; at most dayCount. */
	public long requestCloudRecordFiles(final long cid, int channel, int dayCount, RvsRecordType type,
			boolean ascending) {
		final long id = World.nextId();
		Map<String, Integer> days = new LinkedHashMap<String, Integer>();
		for (long[] file : keptCloudFiles(cid, ascending)) {
			String day = World.format("yyyyMMdd", file[0]);
			days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
		}
		final List<CloudFileInfoList> list = new ArrayList<CloudFileInfoList>();
		for (Map.Entry<String, Integer> day : days.entrySet()) {
			if (list.size() < dayCount) {
				list.add(new CloudFileInfoList(day.getKey(), day.getValue()));
			}
		}
		final boolean known = World.camera(cid) != null;
		World.post(new Runnable() {
			@Override
			public void run() {
				if (cloudCallback != null) {
					cloudCallback.onCloudFileList(id, cid, known ? list.toArray(new CloudFileInfoList[0]) : null,
							null, known ? RvsError.SUCESS : RvsError.CBMD_CLOUD_SERVER_PARM);
				}
			}
		});
		return id;
	}

	/** Page pageIndex (from 1) of the day's cloud files; past the last page a null array. */
	public long requestCloudRecordFilesByDate(final long cid, int channel, int pageIndex, int pageSize, String day,
			RvsRecordType type, boolean ascending) {
		final long id = World.nextId();
		List<long[]> files = new ArrayList<long[]>();
		for (long[] file : keptCloudFiles(cid, ascending)) {
			if (World.format("yyyyMMdd", file[0]).equals(day)) {
				files.add(file);
			}
		}
		final List<CloudFileInfo> page = cloudFiles(cid, page(files, pageIndex, pageSize));
		World.post(new Runnable() {
			@Override
			public void run() {
				if (cloudCallback != null) {
					cloudCallback.onCloudFileListByDate(id, cid,
							page.isEmpty() ? null : page.toArray(new CloudFileInfo[0]), null, RvsError.SUCESS);
				}
			}
		});
		return id;
	}

	/** The dates in the range that have SD-card sections, oldest first; null when none. */
	public long getTimelineCalendar(long cid, int channel, String start, String end) {
		final long id = World.nextId();
		final World.Camera cam = World.camera(cid);
		final List<String> dates = new ArrayList<String>();
		if (cam != null) {
			for (long[] section : World.between(cam.records, World.parse(TIME, start), World.parse(TIME, end), false)) {
				String date = World.format("yyyy-MM-dd", section[0]);
				if (!dates.contains(date)) {
					dates.add(date);
				}
			}
		}
		World.post(new Runnable() {
			@Override
			public void run() {
				if (calendarCallback != null) {
					calendarCallback.onTimelineCalendarStatus(id, cam != null && cam.online,
							dates.isEmpty() ? null : dates.toArray(new String[0]), dates.size());
				}
			}
		});
		return id;
	}

	/** The sections starting in the range, a batch at a time; the next query starts at the batch's last end. */
	public long getTimelineRecord(long cid, int channel, String start, String end) {
		final long id = World.nextId();
		final World.Camera cam = World.camera(cid);
		final List<TimelineFile> files = new ArrayList<TimelineFile>();
		if (cam != null) {
			for (long[] section : World.between(cam.records, World.parse(TIME, start), World.parse(TIME, end), false)) {
				files.add(new TimelineFile(World.format(TIME, section[0]), World.format(TIME, section[1]),
						cam.records.indexOf(section)));
			}
		}
		final boolean isEnd = files.size() <= BATCH;
		final List<TimelineFile> batch = isEnd ? files : files.subList(0, BATCH);
		World.post(new Runnable() {
			@Override
			public void run() {
				if (recordCallback != null) {
					recordCallback.onResponseStatus(id, cam != null && cam.online, batch.toArray(new TimelineFile[0]),
							batch.size(), isEnd);
				}
			}
		});
		return id;
	}

	/**
	 * Writes the day's icons, <cid>_HHmmss.jpg, one for each 3-minute slot that a section covers, and
	 * hands back their folder in path[0].
	 */
	public long getTimelineIconPath(long cid, int channel, String date, String[] path) {
		final long id = World.nextId();
		World.Camera cam = World.camera(cid);
		final boolean ok = cam != null && cam.online;
		if (ok) {
			File folder = new File(Environment.getExternalStorageDirectory(), "rvs/timeicon/" + cid + "/" + date);
			folder.mkdirs();
			long day = World.parse("yyyy-MM-dd", date);
			for (long t = day; t < day + World.DAY; t += SLOT) {
				for (long[] section : cam.records) {
					if (section[0] < t + SLOT && section[1] > t) {
						World.writeImage(new File(folder, cid + "_" + World.format("HHmmss", t) + ".jpg"));
						break;
					}
				}
			}
			path[0] = folder.getAbsolutePath();
		}
		World.post(new Runnable() {
			@Override
			public void run() {
				if (iconCallback != null) {
					iconCallback.onResponseIconPath(id, ok);
				}
			}
		});
		return id;
	}

	/** Page pageIndex (from 1) of the alarm recordings in the range, newest first; then an empty page. */
	public long requestStreamerRecordFiles(long cid, int channel, int pageIndex, int pageSize, String start,
			String end, RvsRecordType type) {
		final long id = World.nextId();
		World.Camera cam = World.camera(cid);
		final List<RecordFileInfo> page = new ArrayList<RecordFileInfo>();
		int total = 0;
		if (cam != null && cam.online) {
			List<long[]> alarms = World.between(cam.alarms, World.parse(TIME, start), World.parse(TIME, end), true);
			total = alarms.size();
			for (long[] alarm : page(alarms, pageIndex, pageSize)) {
				String name = cid + "_" + World.format("yyyyMMddHHmmss", alarm[0]);
				page.add(new RecordFileInfo(name + ".mp4", alarm[2], name + ".jpg", World.format(TIME, alarm[0]),
						(int) ((alarm[1] - alarm[0]) / 1000)));
			}
		}
		final int totalCount = total;
		World.post(new Runnable() {
			@Override
			public void run() {
				if (fileCallback != null) {
					fileCallback.onRecordFileList(id, totalCount, page.size(), page.toArray(new RecordFileInfo[0]));
				}
			}
		});
		return id;
	}

	/** The camera's cloud files within the days the cloud keeps, newest first unless ascending. */
	static List<long[]> keptCloudFiles(long cid, boolean ascending) {
		World.Camera cam = World.camera(cid);
		if (cam == null) {
			return new ArrayList<long[]>();
		}
		return World.between(cam.cloud, World.startOfDay(-cam.cloudDays), World.startOfDay(1) - 1, !ascending);
	}

	static List<CloudFileInfo> cloudFiles(long cid, List<long[]> files) {
		List<CloudFileInfo> infos = new ArrayList<CloudFileInfo>();
		for (long[] file : files) {
			String time = World.format("yyyyMMddHHmmss", file[0]);
			infos.add(new CloudFileInfo(cid + "_" + time, time, (int) ((file[1] - file[0]) / 1000), file[2],
					RvsRecordType.PRERECORD.intValue(), 1));
		}
		return infos;
	}

	static <T> List<T> page(List<T> items, int pageIndex, int pageSize) {
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		return from >= items.size() ? new ArrayList<T>() : items.subList(from, Math.min(items.size(), from + pageSize));
	}
}
