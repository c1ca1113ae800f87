package com.torralia.viewer.cloud;

import android.content.Context;
import android.util.AttributeSet;

import com.taltavik.rvs.viewer.Media;
import com.torralia.viewer.cloud.bean.AlarmVideo;
import com.torralia.viewer.video.timelinerecord.TimeLineBean;
import com.torralia.viewer.video.timelinerecord.TimeLineUtil;
import com.torralia.viewer.video.timelinerecord.TimeLineView1;

import java.util.List;
import java.util.Map;

/**
 * The time ruler of a day of cloud recordings; a tap on an alarm video's marker plays it.
 */
public class CloudTimeLineView1 extends TimeLineView1 {
	public CloudTimeLineView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(Map<Integer, Integer> map, List<Integer> list, String dayAndTime, int width,
			List<AlarmVideo> files, List<TimeLineBean> beans, String cid, Media media) {
		draw(map, list, dayAndTime, beans);
		for (AlarmVideo video : files) {
			addMarker(TimeLineUtil.cloudTimeToDate(video.getCreateTime()), "PlayCloudVideo");
		}
	}

	/** The markers are plain shapes, so there are no pictures to free. */
	public void recycleBitmaps() {
	}
}
