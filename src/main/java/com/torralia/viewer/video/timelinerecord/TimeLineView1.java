package com.torralia.viewer.video.timelinerecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.taltavik.rvs.viewer.bean.TimelineFile;
import com.torralia.viewer.R;
import com.torralia.viewer.video.jsonBean.FileList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The time ruler of one day. Hour h is drawn at the offset map.get(h) that the screen computed; the
 * time under the indicator line, 60 dp below the top, is the time at scroll position + 60 dp.
 */
public class TimeLineView1 extends ScrollView {
	public interface OnScrollListener {
		void onScroll(String time, int position);

		void onScrollStop(String time, int position);
	}

	/** Set by a user's touch; the screen clears it before it scrolls in code. */
	public boolean isTouch;
	/** Seconds of playback per pixel of the ruler where an hour is widest. */
	public int rateMax;
	private final int indicateLine;
	/** Drawn on every scroll frame, so the paints and sizes are made once. */
	private final Paint segmentPaint = new Paint(), scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int segmentLeft, hourLine, tickLine;
	private Map<Integer, Integer> map;
	private List<Integer> hoursWithVideo;
	private List<TimeLineBean> segments = new ArrayList<TimeLineBean>();
	private String day;
	private String scrollToTime;
	private FrameLayout content;
	private OnScrollListener onScrollListener;
	private boolean touching, dragged;
	private int lastStopCheckY;

	/** Reports the stop once a user's scroll has come to rest. */
	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != lastStopCheckY) {
				lastStopCheckY = getScrollY();
				postDelayed(this, 100);
			} else if (onScrollListener != null && map != null) {
				onScrollListener.onScrollStop(timeAt(getScrollY()), getScrollY());
			}
		}
	};

	public TimeLineView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicateLine = TimeLineUtil.dip2px(context, 60);
		rateMax = Math.max(1, 3600 / TimeLineUtil.dip2px(context, 300));
		segmentLeft = TimeLineUtil.dip2px(context, 48);
		hourLine = TimeLineUtil.dip2px(context, 40);
		tickLine = TimeLineUtil.dip2px(context, 20);
		segmentPaint.setColor(Color.parseColor("#64B5F6"));
		scalePaint.setColor(Color.DKGRAY);
		scalePaint.setTextSize(TimeLineUtil.dip2px(context, 12));
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void initData(Map<Integer, Integer> map, List<Integer> list, String dayAndTime, int width,
			List<TimelineFile> files, List<TimeLineBean> beans, String cid) {
		draw(map, list, dayAndTime, beans);
	}

	/**
	 * Draws the hours and the recorded segments, then scrolls so that the time is under the line. The
	 * ruler is as wide as this view, which may be narrower than the width the screen passes.
	 */
	protected void draw(Map<Integer, Integer> map, List<Integer> list, String dayAndTime, List<TimeLineBean> beans) {
		this.map = map;
		hoursWithVideo = list;
		segments = beans;
		day = dayAndTime.split(" ")[0];
		scrollToTime = dayAndTime.split(" ")[1];
		removeAllViews();
		content = new FrameLayout(getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawRuler(canvas);
			}
		};
		content.setWillNotDraw(false);
		// a ScrollView leaves its child's height open, so the ruler asks for its length this way
		content.setMinimumHeight(map.get(map.size() - 1) + Math.max(getHeight(), indicateLine));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** A marker at each alarm's time; a tap plays it. */
	public void setAlaramBitmap(List<FileList.File> files) {
		for (FileList.File file : files) {
			addMarker(file.getCreatetime(), "StartPlayVideo");
		}
	}

	/** time as yyyy-MM-dd HH:mm:ss; a tap sends the action with the time as "currenttime". */
	protected void addMarker(final String time, final String action) {
		String[] hms = splitTime(time);
		int size = TimeLineUtil.dip2px(getContext(), 24);
		ImageView marker = new ImageView(getContext());
		marker.setImageResource(R.drawable.alarm_marker);
		marker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().sendBroadcast(new Intent(action).putExtra("currenttime", time));
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
		params.topMargin = (int) getPostionByTime(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]),
				Integer.parseInt(hms[2])) + indicateLine - size / 2;
		params.rightMargin = size;
		content.addView(marker, params);
	}

	/** {h, m, s} of a yyyy-MM-dd HH:mm:ss time. */
	public String[] splitTime(String createTime) {
		return createTime.split(" ")[1].split(":");
	}

	/** The scroll position that puts the time under the indicator line. */
	public float getPostionByTime(int h, int m, int s) {
		return y(h * 3600 + m * 60 + s) - indicateLine;
	}

	/** The offset of a second of the day on the ruler. */
	private float y(int second) {
		int hour = Math.min(24, second / 3600);
		float from = map.get(hour);
		return hour == 24 ? from : from + (map.get(hour + 1) - from) * (second % 3600) / 3600f;
	}

	private String timeAt(int position) {
		float offset = position + indicateLine;
		int second = 0;
		for (int hour = 0; hour < 24; hour++) {
			if (offset >= map.get(hour)) {
				float span = map.get(hour + 1) - map.get(hour);
				second = hour * 3600 + (int) Math.min(3599, (offset - map.get(hour)) * 3600 / span);
			}
		}
		return String.format("%s %02d:%02d:%02d", day, second / 3600, second / 60 % 60, second % 60);
	}

	private void drawRuler(Canvas canvas) {
		for (TimeLineBean bean : segments) {
			canvas.drawRect(segmentLeft, y(seconds(splitTime(bean.getStartTime()))), content.getWidth(),
					y(seconds(splitTime(bean.getEndTime()))), segmentPaint);
		}
		for (int hour = 0; hour <= 24; hour++) {
			float top = map.get(hour);
			canvas.drawLine(0, top, hourLine, top, scalePaint);
			canvas.drawText(String.format("%02d:00", hour), 0, top - 4, scalePaint);
			for (int tick = 10; hour < 24 && hoursWithVideo.contains(hour) && tick < 60; tick += 10) {
				float y = y(hour * 3600 + tick * 60);
				canvas.drawLine(0, y, tickLine, y, scalePaint);
			}
		}
	}

	private static int seconds(String[] hms) {
		return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollToTime != null && map != null) {
			String[] hms = scrollToTime.split(":");
			scrollToTime = null;
			scrollTo(0, (int) getPostionByTime(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]),
					Integer.parseInt(hms[2])));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isTouch = touching = true;
			dragged = false;
			removeCallbacks(stopCheck);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (dragged) {
				lastStopCheckY = -1;
				postDelayed(stopCheck, 100);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		dragged |= touching;
		if (onScrollListener != null && map != null) {
			onScrollListener.onScroll(timeAt(t), t);
		}
	}
}
