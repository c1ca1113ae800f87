/*
 * Plays back one camera's recordings for a chosen day against a 24-hour timeline. Startup is a
 * chain of asynchronous replies: the SD-card reply leads to initData's calendar query. The last
 * date in that reply drives load and getIcon, onResponseStatus gathers the day's files in batches,
 * and message 102 lays out the timeline and starts paged alarm-file queries. Each reply is matched
 * against a request ID held in a field, which later requests overwrite. A scroll stop, date pick,
 * next button or broadcast goes through relaseUi and playTimeLine to playOrNot, which picks a file
 * and opens a fresh video view; that view's position reports tick the clock through the handler.
 */
package com.torralia.viewer.video.timelinerecord;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Media;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.TimelineFile;
import com.taltavik.rvs.viewer.callback.CommandCallback;
import com.taltavik.rvs.viewer.callback.QueryCommandCallback;
import com.taltavik.rvs.viewer.callback.RecordFileDeleteListener;
import com.taltavik.rvs.viewer.callback.RecordFileListCallback;
import com.taltavik.rvs.viewer.callback.TimelineCalendarListener;
import com.taltavik.rvs.viewer.callback.TimelineIconPathListener;
import com.taltavik.rvs.viewer.callback.TimelineRecordFileListener;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.ui.AbstractMediaView;
import com.taltavik.rvs.viewer.ui.GLTimeLineVideoView;
import com.taltavik.rvs.viewer.ui.MyGLTimeLineVideoView;
import com.torralia.viewer.R;
import com.torralia.viewer.cloud.api.RetrofitService;
import com.torralia.viewer.db.AlbumDbHelper;
import com.torralia.viewer.utils.CommUtil;
import com.torralia.viewer.utils.DateUtil;
import com.torralia.viewer.utils.FileUtils;
import com.torralia.viewer.utils.ZYDateUtils;
import com.torralia.viewer.video.BaseActivity;
import com.torralia.viewer.video.CalendarView;
import com.torralia.viewer.video.VideoTabActivity;
import com.torralia.viewer.video.jsonBean.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时轴录像回放 <br>
 * <br>
 * 实现步骤： <br>
 * 1、设置日期监听，获取日期内的视频列表 <br>
 * 2、根据标尺停止的时间查找对应的视频并回放 <br>
 * 
 */
public class TimeLineRecordActivity1 extends BaseActivity implements TimelineRecordFileListener,
		CalendarView.OnItemClickListener, View.OnClickListener, TimelineIconPathListener, QueryCommandCallback,
		CommandCallback, RecordFileListCallback, RecordFileDeleteListener, SeekBar.OnSeekBarChangeListener,
		TimelineCalendarListener {
	/**
	 * Icon slots are this many minutes apart; getIconPath rounds a minute down to a multiple of
	 * it, so 10:05 looks up the 10:03 slot first.
	 */
	private final static int INTERVAL_TIME = 3;
	private String TAG = "TimeLineRecordActivity";
	private ViewGroup.MarginLayoutParams camera_bg_params;
	private LinearLayout camera_title;
	private RelativeLayout relayout_camera_bg;
	private TextView play_time;
	private int y = 0;
	private  LinearLayout ll_detail_container;
	/** 时轴画面显示区域 */
	private TimeLineView1 sv;

	private LinearLayout ll_container;
	/**
	 * Every alarm file of the day, in reply order until onRecordFileList reverses it.
	 */
	private List<FileList.File> files;
	/**
	 * Holds only the entries of the latest page; its size decides whether another page is
	 * requested.
	 */
	private List<FileList.File> files1;

	private String camerName;

	private RelativeLayout rl_event;

	/** 日期选择 图标以及弹出框的变量声明 */
	private PopupWindow calendarPopup;

	private View calendarPopupView;

	private LinearLayout calendar_all_time_btn;

	private LinearLayout calendar_close_btn;

	private TextView calendar_year_text;

	private TextView calendar_month_text;

	private ImageView calendar_arrow_left;

	private ImageView calendar_arrow_right;

	private CalendarView calendar_view;

	private String[] month_name;
	private LinearLayout back_linlayout;// 返回

	private RelativeLayout rl_timeline_container;
	private LinearLayout ll_indicate;

	private RelativeLayout surfaceViewLayout;

	// 顶部布局
	private TextView tv_cameraname, tv_currentdate, tv_currenttime;
	/** 加载界面 */
	private RelativeLayout load_relayout;
	/** 选择日期布局 */
	private RelativeLayout relativeLayout;

	private RelativeLayout relayout_play_control;

	private GLTimeLineVideoView glSurfaceView;

	// 底部布局
	private RelativeLayout rl_pause, rl_full_screen, rl_timeline_voice, rl_timeline_capture, video_seek_layout, rl_playnext;
	private ImageView pause, full_screen, timeline_voice, timeline_capture,playNext;
	private TextView total_time;
	private LinearLayout video_time_layout;

	private SeekBar video_seek;
	private ImageView ipc_warn_img;
	private RelativeLayout rl_tip;
	private TextView tv_icontip;
	private ImageView iv_alarmicon;
	private TextView tv_alarmcount;
	private boolean isFinish;
	private boolean isAutoPlay;
	/**
	 * Milliseconds into the current file, set from the seek bar or as progressDuration plus the
	 * stream's reported position.
	 */
	private int progressTime;
	private int section;
	private int sectionNext;
	/**
	 * Date part of the day shown; it bounds every query and prefixes every icon key.
	 */
	private String currentDate;
	/**
	 * Date-time string where the scroll last stopped, moved to the file start when playOrNot
	 * snaps; playTimeLine replaces its date part with currentDate.
	 */
	private String stopTime;
	private String dateHasVideo;
	private boolean isShowIcon;
	// 声音 是否允许拍照，是否播放视频的flag
	private boolean isPlaying, isPlayVoice, isShowCapture = false, isSmoothScroll;
	private Animation animation_alpha_in;
	private int orientationStatus = Configuration.ORIENTATION_PORTRAIT;
	private boolean isShowTime = true;
	private String currentTodayTime, timeToday;
	private String todayDate;
	private int minScale, maxScale, indicateLine;
	private Media media;

	private Command command;
	private FileList alarmList;

	/**
	 * ID of the latest alarm-file page request; onRecordFileList ignores replies carrying any
	 * other ID.
	 */
	private long queryRcdFilCmd;
	/**
	 * ID of the latest calendar or timeline request, checked by both reply handlers; each new
	 * request overwrites it, so a reply to an older one fails the match.
	 */
	private long recordID;
	private String[] date;
	private String startTime;
	private String endTime;
	private int totaltime;
	private String end;
	private String start;
	private long startStamp;
	private long endStamp;
	/**
	 * Epoch milliseconds of the point where the current stream was opened (the stop time or the
	 * file start); onStopTrackingTouch compares seek targets against it.
	 */
	private long timeStamp;
	/**
	 * Epoch milliseconds shown on the clock while playing; each tick of messages 100 and 200 adds
	 * 1000, and a seek resets it.
	 */
	private long playStamp;
	private long moveMillion;
	private int pageIndex = 0;
	private long timelineIconPathID;
	private String iconpath;
	private ProgressBar pb_icon;
	private String sdCardPath;
	private String iconPath;
	private String mCaptureImgPath;
	/**
	 * Hides the controls only when they are visible and the screen is landscape; it is posted 5 s
	 * after play, a tap or rotation, so in portrait it does nothing.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (relayout_play_control.getVisibility() == View.VISIBLE && orientationStatus == Configuration.ORIENTATION_LANDSCAPE) {
				relayout_play_control.startAnimation(animation_alpha_in);
				relayout_play_control.setVisibility(View.GONE);
			}
		}
	};
	// 是否获取所有视频
	private boolean getVideoFinish, getAllVideo;
	/**
	 * Value of the "cid" extra; every media and command call parses it to a long, so a missing or
	 * non-numeric extra makes those calls throw.
	 */
	private String mCid;
	private List<String> iconFileList = new ArrayList<String>();
	/**
	 * All files of the day, appended batch by batch in onResponseStatus; playOrNot and playNext
	 * index into it.
	 */
	private List<TimelineFile> timeLineList;
	/**
	 * Lower bound of the calendar query in initData, which spans from this fixed time to the end
	 * of today.
	 */
	private String defaultStartTime = "2017-01-01 11:11:11";

	/**
	 * One-slot array handed to getTimelineIconPath; slot 0 is read as the icon folder path right
	 * after the call and again in onResponseIconPath.
	 */
	private String[] pathArry = new String[1];

	/**
	 * Delays playOrNot after a stop and the stream open after that; onScroll and OnItemClick
	 * remove the pending playOrNot, and onDestroy removes everything pending.
	 */
	private Handler playOrNotHandler = new Handler();

	private Runnable playOrNotRunnable = new Runnable() {

		@Override
		public void run() {
			playOrNot();
		}
	};

	/**
	 * Section picked by the last playOrNot; a stop in a different section snaps to the file start
	 * instead of playing.
	 */
	private long lastSection = -1;

	/**
	 * Index in timeLineList of the file playOrNot last matched; playNext plays the one after it,
	 * so -1 makes it start at index 0.
	 */
	private int playIndex = -1;

	/**
	 * Merged runs of back-to-back files built in onResponseStatus; only OnItemClick clears it.
	 */
	private List<TimeLineBean> timeLineBeanList = new ArrayList<TimeLineBean>();
	private View line;
	private View line1;

	/**
	 * Alarm files kept after thinning in onRecordFileList, handed to sv.setAlaramBitmap.
	 */
	List<FileList.File> filesNew = new ArrayList<>();
	private long videoPlayDateToStamp;
	private long disSeek;
	private String videoPlayStartTime;
	/**
	 * Maps "date HH:MM:SS" keys built from icon file names by putIconPath to the icon path;
	 * getPath only looks up keys whose seconds are 00.
	 */
	private Map<String,String> iconTimeMap = new HashMap<String, String>();
	private String cameraName;
	private int playSection;
	/**
	 * Length of the chosen file in ms (end minus start); it becomes the seek bar maximum and the
	 * point at which playback pauses.
	 */
	private long toatalDuration;
	/**
	 * Offset in ms from the file start at which the stream was opened; it is added to reported
	 * positions and subtracted from seek targets.
	 */
	private long progressDuration;
	private boolean isShowPbIcon = true;
	private float stopPostion;
	private MyReceiver receiver;
	private ProgressDialog dialog;
	int lastAlarmPicPos;
	/**
	 * Set only when the SD-card reply reports a nonzero size; without it the date picker does not
	 * open.
	 */
	private boolean isHasSDCard;
	private long requestSDId;

	@Override
	protected void setCid(String cid) {
		
	}

	/**
	 * Order matters here: the no-title feature has to be requested before setContentView, the
	 * views must exist before setListener attaches to them, and initSD comes last because its
	 * reply starts filling those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_activity1);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// width is read only here, so every later size (16:9 panels, landscape video) is derived
		// from the display width at creation.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		media = Viewer.getViewer().getMedia();
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		iconPath = sdCardPath + File.separator + "Viewer_com.mgis.viewer" + File.separator + "timeicon"
				+ File.separator;

		mCid = getIntent().getStringExtra("cid");
		camerName = getIntent().getStringExtra("camera_name");
		// The receiver lets another component start playback at a given time; onDestroy
		// unregisters it.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("StartPlayVideo");
		registerReceiver(receiver, filter);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getResources().getString(R.string.loading_label));
		initView();

		setListener();
		initSD();
		if (CommUtil.getAndroidVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			video_seek.setPadding(CommUtil.dip2px(this, 12), 0, CommUtil.dip2px(this, 12), 0);
		}
	}

	/**
	 * Shows the loading dialog and asks the device for SD-card info. The command callbacks are set
	 * before the request so that the reply reaches onReqStreamerSDCardInfo, which either reports
	 * no card or calls initData.
	 */
	private void initSD() {
		dialog.show();
		command = Viewer.getViewer().getCommand();
		command.setCmdCallback(this);
		command.setQueryCmdCallback(this);
		requestSDId = command.reqStreamerSDCardInfo(Long.valueOf(mCid));
		
	}
	protected void onStart() {
		super.onStart();

		
	}
	/**
	 * Sets the seek bar and both time labels from millisecond values, then builds and opens a view
	 * only when none exists, so callers release the old one first through relaseUi. Example:
	 * duration 240000 and allTime "600000" show 00:04:00 of 00:10:00.
	 */
	private void initTimeVideoView(String alarmLine, String allTime, long duration, int section, boolean isAutoPlay) {
		int disStart = (int) (duration);
		totaltime = Integer.parseInt(allTime);
		video_seek.setProgress(disStart);
		video_seek.setMax(totaltime);
		showTime(disStart, play_time);
		showTime(totaltime, total_time);
		// 播放视频
		if (glSurfaceView == null) {
			glSurfaceView = new MyGLTimeLineVideoView(this);
			setVideoControllState();
			// Listeners are attached before the file is opened at the time string alarmLine for
			// the given section; linkSucces later decides between play and pause from isAutoPlay.
			initCallBack();
			((MyGLTimeLineVideoView) glSurfaceView).openVideoFile(Long.parseLong(mCid), 0, alarmLine, section,
					totaltime);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceViewLayout.addView(glSurfaceView, lp);
			surfaceViewLayout.setOnClickListener(this);
		}
		
	}

	/**
	 * Marks the voice state as on and mutes the new view; linkSucces turns sound on once the link
	 * is up.
	 */
	private void setVideoControllState() {
		isPlayVoice = true;
		timeline_voice.setImageResource(R.drawable.timeline_voice);
		glSurfaceView.soundOff();
	}

	/**
	 * Handles the clicks registered in setListener and popUpCalendarView. Opening the date picker
	 * needs the SD card found by onReqStreamerSDCardInfo.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		int vId = v.getId();
		if (vId == R.id.back_linlayout) {
			finish();
		} else if (vId == R.id.relayout_selectTime) {
			if (isHasSDCard) {
				popUpCalendarView();
			}else{
				Toast.makeText(this, getResources().getString(R.string.warnning_sd_card_not_found), Toast.LENGTH_SHORT).show();
			}
		} else if (vId == R.id.calendar_close_btn) {
			calendarPopup.dismiss();

		} else if (vId == R.id.calendar_all_time_btn) {

			calendarPopup.dismiss();
		}
		// 点击月份 减
		else if (vId == R.id.calendar_arrow_left) {
			// The calendar moves one month back and returns the month it now shows; once
			// date_click is set, popUpCalendarView leaves these header texts as they are.
			date_click = calendar_view.clickLeftMonth();
			calendar_year_text.setText("" + date_click.get(Calendar.YEAR));
			calendar_month_text.setText("" + month_name[date_click.get(Calendar.MONTH)]);
		}
		// 点击月份 加
		else if (vId == R.id.calendar_arrow_right) {
			date_click = calendar_view.clickRightMonth();
			calendar_year_text.setText("" + date_click.get(Calendar.YEAR));
			calendar_month_text.setText("" + month_name[date_click.get(Calendar.MONTH)]);
		}
		else if (v.getId() == R.id.rl_pause) {
			// 视频停止 开始播放视频;视频正在播放 停止视频
			if (isPlaying) {
				isPlaying = false;
				pause.setImageResource(R.drawable.timeline_play);
				if (glSurfaceView != null) {
					glSurfaceView.pauseVideo();
				}
			} else {
				isPlaying = true;
				pause.setImageResource(R.drawable.timeline_pause);
				if (glSurfaceView != null) {
					glSurfaceView.resumeVideo();
				}

				// 5秒后 横屏时隐藏控制栏
				new Handler().postDelayed(runnable, 5 * 1000);
			}
		} else if (v.getId() == R.id.glsurfaceviewlayout) {
			// Tapping the video toggles the controls in landscape only; showing them schedules the
			// hide after 5 s, and hiding them cancels that pending hide.
			if (orientationStatus == Configuration.ORIENTATION_LANDSCAPE) {
				if (relayout_play_control.getVisibility() == View.GONE) {
					relayout_play_control.setVisibility(View.VISIBLE);
					playOrNotHandler.postDelayed(runnable, 5 * 1000);
				} else {
					relayout_play_control.setVisibility(View.GONE);
					playOrNotHandler.removeCallbacks(runnable);
				}
			}
		} else if (v.getId() == R.id.rl_full_screen) {
			// orientationStatus is flipped here ahead of onConfigurationChanged, which sets it
			// again from the new configuration.
			if (orientationStatus == Configuration.ORIENTATION_PORTRAIT) {
				orientationStatus = Configuration.ORIENTATION_LANDSCAPE;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else if (orientationStatus == Configuration.ORIENTATION_LANDSCAPE) {
				orientationStatus = Configuration.ORIENTATION_PORTRAIT;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// 两秒后 如果系统开启了自动旋转 恢复屏幕方向由系统决定
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					int sensor = Settings.System.getInt(TimeLineRecordActivity1.this.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION, 0);
					if (sensor == 1) {

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				}
			}, 2000);
		} else if (vId == R.id.rl_timeline_voice && glSurfaceView != null) {
			if (isPlayVoice) {
				glSurfaceView.soundOff();
				timeline_voice.setImageResource(R.drawable.timeline_voice_close);
			} else {
				glSurfaceView.soundOn();
				timeline_voice.setImageResource(R.drawable.timeline_voice);
			}
			isPlayVoice = !isPlayVoice;
		} else if (vId == R.id.rl_timeline_capture) {

			if (isShowCapture) {
				capture();
			}
		} else if (vId == R.id.rl_event) {
			Intent videoIntent = new Intent(this, VideoTabActivity.class);
			videoIntent.putExtra("cid", mCid);
			videoIntent.putExtra("camera_name", camerName);
			startActivity(videoIntent);
		}else if (vId == R.id.rl_playnext) {
			
				// The current view is released first so that initTimeVideoView builds a new one
				// for the next file.
				relaseUi();
				playNext();
		}

	}
	
	/**
	 * isPlayNext makes playTimeLine call playOrNot at once and makes playOrNot pass over a file
	 * that ends exactly at the requested start. Example: with files 10:00–10:05 and 10:05–10:10
	 * and playIndex 0, the request for 10:05:00 lands in index 1, not index 0.
	 */
	private void playNext() {
		isPlayNext = true;
		// At the last file only a toast is shown; isPlayNext stays set until a link, a scroll or a
		// date pick clears it.
		if (playIndex == timeLineList.size()-1 ) {
			Toast.makeText(this, getResources().getString(R.string.no_next_video), Toast.LENGTH_SHORT).show();
		}else{
			TimelineFile file = timeLineList.get(playIndex+1);
			String nextStart = file.getStartTime();
			 playTimeLine(nextStart);
		}
		
	}

	/**
	 * Capture is only reachable after linkSucces sets isShowCapture, and relaseUi clears it. The
	 * album gets only a picture that was written.
	 */
	private void capture() {
		if (FileUtils.hasSDCard()) {
			// The picture is named after the current time from ZYDateUtils.getTime and placed in
			// the capture folder made in initData.
			String path = mCaptureImgPath + "/" + ZYDateUtils.getTime() + ".jpg";
			if (glSurfaceView.takeCapture(path)) {
				AlbumDbHelper.insertPathToDB(this, path, mCid);
				String toastStr = getResources().getString(R.string.save_pic_success);
				showToast(toastStr);
			} else {
				showToast(R.string.warnning_save_photo_failed);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ll_detail_container = (LinearLayout) findViewById(R.id.ll_detail_container);
		rl_timeline_container = (RelativeLayout) findViewById(R.id.rl_timeline_container);
		ll_indicate = (LinearLayout) findViewById(R.id.ll_indicate);
		line = findViewById(R.id.line);

		tv_currenttime = (TextView) findViewById(R.id.tv_currenttime);
		line1 = findViewById(R.id.line1);
		camera_title = (LinearLayout) findViewById(R.id.camera_title);
		// 返回
		back_linlayout = (LinearLayout) findViewById(R.id.back_linlayout);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);

		// 时轴
		sv = (TimeLineView1) findViewById(R.id.sv);
		sv.isTouch = true;

		// 选择日期
		relativeLayout = (RelativeLayout) findViewById(R.id.relayout_selectTime);
		// 视频屏幕
		surfaceViewLayout = (RelativeLayout) findViewById(R.id.glsurfaceviewlayout);
		load_relayout = (RelativeLayout) findViewById(R.id.load_relayout);
		// 底部控制模块初始化

		rl_pause = (RelativeLayout) findViewById(R.id.rl_pause);
		pause = (ImageView) findViewById(R.id.pause);
		rl_full_screen = (RelativeLayout) findViewById(R.id.rl_full_screen);
		full_screen = (ImageView) findViewById(R.id.full_screen);

		rl_timeline_voice = (RelativeLayout) findViewById(R.id.rl_timeline_voice);
		timeline_voice = (ImageView) findViewById(R.id.timeline_voice);

		rl_timeline_capture = (RelativeLayout) findViewById(R.id.rl_timeline_capture);
		timeline_capture = (ImageView) findViewById(R.id.timeline_capture);

		play_time = (TextView) findViewById(R.id.play_time);
		total_time = (TextView) findViewById(R.id.total_time);
		video_time_layout = (LinearLayout) findViewById(R.id.video_time_layout);
		video_seek = (SeekBar) findViewById(R.id.video_seek);
		ipc_warn_img = (ImageView) findViewById(R.id.ipc_warn_img);
		video_seek_layout = (RelativeLayout) findViewById(R.id.video_seek_layout);

		relayout_play_control = (RelativeLayout) findViewById(R.id.relayout_play_control);
		iv_alarmicon = (ImageView) findViewById(R.id.iv_alarmicon);
		// The alarm icon, the tip panel and the camera background are sized 16:9 from the screen
		// width; for example, 1080 wide gives 1080 x 607.
		ViewGroup.LayoutParams alarmIconParam = iv_alarmicon.getLayoutParams();
		alarmIconParam.width = width;
		alarmIconParam.height = width * 9 / 16;
		iv_alarmicon.setLayoutParams(alarmIconParam);
		pb_icon = (ProgressBar) findViewById(R.id.pb_icon);
		pb_icon.setVisibility(View.GONE);
		animation_alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		relayout_camera_bg = (RelativeLayout) findViewById(R.id.relayout_camera_bg);
		relayout_camera_bg.setVisibility(View.VISIBLE);
		camera_bg_params = (ViewGroup.MarginLayoutParams) relayout_camera_bg.getLayoutParams();
		camera_bg_params.width = width;
		camera_bg_params.height = width * 9 / 16;
		relayout_camera_bg.setLayoutParams(camera_bg_params);
		tv_alarmcount = (TextView) findViewById(R.id.tv_alarmcount);
		tv_currentdate = (TextView) findViewById(R.id.tv_currentdate);
		tv_cameraname = (TextView) findViewById(R.id.tv_cameraname);
		rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
		ViewGroup.LayoutParams rlTipParam = rl_tip.getLayoutParams();
		rlTipParam.width = width;
		rlTipParam.height = width * 9 / 16;
		rl_tip.setLayoutParams(rlTipParam);
		rl_tip.setVisibility(View.VISIBLE);
		tv_icontip = (TextView) findViewById(R.id.tv_icontip);
		tv_icontip.setVisibility(View.GONE);
		rl_event = (RelativeLayout) findViewById(R.id.rl_event);
		playNext = (ImageView) findViewById(R.id.playnext);
		rl_playnext = (RelativeLayout) findViewById(R.id.rl_playnext);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// These sizes are dp converted to pixels: 60 for an hour without video, 300 for an hour
		// with video, and 60 for the indicator offset that onScrollStop subtracts.
		minScale = TimeLineUtil.dip2px(RetrofitService.mContext, 60);
		maxScale = TimeLineUtil.dip2px(RetrofitService.mContext, 300);
		indicateLine = TimeLineUtil.dip2px(RetrofitService.mContext, 60);
		files = new ArrayList<FileList.File>();
		files1 = new ArrayList<FileList.File>();
		timeLineList = new ArrayList<TimelineFile>();
		month_name = this.getResources().getStringArray(R.array.month_array);
		cameraName = getIntent().getStringExtra("camera_name");
		tv_cameraname.setText(cameraName);

		long timeMillis = System.currentTimeMillis();
		// stampToDate gives the date and the time separated by one space; every split(" ") in this
		// class relies on that.
		timeToday = TimeLineUtil.stampToDate(timeMillis);
		stopTime = timeToday;
		Log.d(TAG, "time:" + timeToday);
		mCaptureImgPath = FileUtils.mkdirsOnSDCard("mgis/capture").getAbsolutePath();
		// 格式化当前时间
		date = timeToday.split(" ");
		currentDate = date[0];
		todayDate = currentDate;
		currentTodayTime = date[1];
		tv_currenttime.setText(date[1]);
		// startTime and endTime bound today's queries until onTimelineCalendarStatus replaces them
		// with the day that has video.
		startTime = currentDate + " 0:00:00";
		// 默认获取当前日期的时间
		endTime = currentDate + " 23:59:59";
		// The calendar request spans defaultStartTime to the end of today. Its reply picks the day
		// to load, and load later reuses recordID for the timeline request.
		recordID = media.getTimelineCalendar(Long.parseLong(mCid), 0, defaultStartTime, endTime);
		getIcon(Long.parseLong(mCid), 0, startTime, endTime, currentDate);
	}

	/**
	 * 获取报警视频
	 */
	private void getAlarmVideo() {
		// Starts the paged alarm-file query for the current day, 20 files per page. pageIndex is
		// incremented before the call, so after OnItemClick resets it to 0 the first page is 1;
		// onRecordFileList requests the pages after it.
		alarmList = new FileList();
		pageIndex++;
		queryRcdFilCmd = media.requestStreamerRecordFiles(Long.valueOf(mCid), 0, pageIndex, 20, startTime, endTime,
				RvsRecordType.PRERECORD);
	}

	private void load(long cid, int cameraId, String start, String end, String dateStr) {
		Log.i("DJC", "cid:" + cid + "cameraId:" + cameraId + "start:" + start + "end:" + end + "dateStr:" + dateStr);
		// The timeline request ID replaces recordID; onResponseStatus accepts only replies
		// carrying it.
		recordID = media.getTimelineRecord(cid, cameraId, start, end);
		Log.d(TAG, "recordID:" + recordID);
	}

	/**
	 * Only the date selects the icon folder. If the slot holds a path once the call returns, the
	 * folder is read at once; otherwise onResponseIconPath reads it after a matching successful
	 * reply.
	 */
	private void getIcon(long cid, int cameraId, String start, String end, String dateStr) {

		timelineIconPathID = media.getTimelineIconPath(cid, cameraId, dateStr, pathArry);
		if (pathArry[0] != null) {
			readIconPath(pathArry[0]);
		}
	}

	/**
	 * Each entry in the folder goes through putIconPath; a folder that cannot be listed or is
	 * empty adds nothing.
	 */
	private void readIconPath(String iconPathStr) {
		File fold = new File(iconPathStr);
		if (fold != null) {
			File[] files = fold.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					String filePath = files[i].getPath();
					Log.i("iconpath", "filePath:" + filePath);
					putIconPath(filePath);

				}

			}
		}

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Registers this activity for the media replies that drive loading and for the scroll
		// events that drive playback; popUpCalendarView sets the date picker's own listeners when
		// it builds the popup.
		back_linlayout.setOnClickListener(this);
		media.setTimelineRecordFilesCallback(this);
		media.setRecordFilesCallback(this, this);
		media.setTimelineIconPathCallback(this);
		media.setTimelineCalendarCallback(this);
		sv.setOnScrollListener(new MyTimeChangeListener());
		relativeLayout.setOnClickListener(this);
		rl_pause.setOnClickListener(this);
		rl_full_screen.setOnClickListener(this);
		rl_timeline_voice.setOnClickListener(this);
		rl_timeline_capture.setOnClickListener(this);
		video_seek.setOnSeekBarChangeListener(this);
		rl_event.setOnClickListener(this);
		rl_playnext.setOnClickListener(this);
	}

	/**
	 * 日期选择的监听事件
	 */
	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {

		// Resets all per-day state before requesting the new day. scalePos, list and map must be
		// cleared because getMaxScale adds onto them, and timeLineList and timeLineBeanList
		// because onResponseStatus appends to them. load and getIcon then start the same chain as
		// at startup.
		sv.removeAllViews();
		playOrNotHandler.removeCallbacks(playOrNotRunnable);
		
		sv.isTouch = true;
		scalePos = 0;
		pageIndex = 0;
		lastSection = -1;
		playIndex = -1;
		isPlayNext = false;
		if (glSurfaceView != null) {
			glSurfaceView.stopPlayVideo();
		}
		
		pb_icon.setVisibility(View.GONE);
		tv_icontip.setVisibility(View.GONE);
		relayout_play_control.setVisibility(View.GONE);
		getVideoFinish = false;
		getAllVideo = false;
		isShowCapture = false;
		tv_alarmcount.setVisibility(View.GONE);
		if (glSurfaceView != null && isPlaying) {
			glSurfaceView.stopPlayVideo();
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		files.clear();
		files1.clear();
		timeLineList.clear();
		timeLineBeanList.clear();
		list.clear();
		map.clear();

		filesNew.clear();
		// 释放播放画面
		relaseUi();

		String dateToStr = DateUtil.dateToStr(downDate);
		tv_currentdate.setText(dateToStr.replace("-", "/"));
		// 选择的时间当前时间 则显示当前具体时间
		timeToday = TimeLineUtil.stampToDate(System.currentTimeMillis());
		tv_currenttime.setText(timeToday.split(" ")[1]);
		currentDate = dateToStr;

		startTime = currentDate + " 0:00:00";
		endTime = currentDate + " 23:59:59";
		// timeToday pairs the selected date with the current clock time and is handed to
		// sv.initData in message 102.
		timeToday = currentDate + " " + timeToday.split(" ")[1];

		load(Long.parseLong(mCid), 0, startTime, endTime, currentDate);
		getIcon(Long.parseLong(mCid), 0, startTime, endTime, currentDate);
		calendarPopup.dismiss();
		Log.i(TAG, "dateToStr:" + currentDate);
	}

	/**
	 * Only the reply to the latest icon request is used; on success, slot 0 of pathArry holds the
	 * folder to read.
	 */
	@Override
	public void onResponseIconPath(long requestID, boolean status) {
		if (requestID == timelineIconPathID) {

			if (status) {
				readIconPath(pathArry[0]);
			}
		}
	}

	/**
	 * Called while scrolling to preview the icon nearest the passed time. Glide keeps the current
	 * image as placeholder, so the view does not go blank between icons; nothing loads when no
	 * icon matches.
	 */
	private void showDefaultIcon(String time) {
		iv_alarmicon.setVisibility(View.VISIBLE);
		if (iconTimeMap.size() > 0) {

			iconpath = getIconPath(time);

			if (iconpath != null) {
				// 显示图标到imagevie
				File iconFile = new File(iconpath);
				Glide.with(this).load(iconFile).placeholder(iv_alarmicon.getDrawable()).into(iv_alarmicon);
			}
		}

	}

	/**
	 * Shows the tip panel and hides the spinner when no file is picked for the stop time.
	 */
	private void showStopDefaultIcon(String time) {
		pb_icon.setVisibility(View.GONE);
		rl_tip.setVisibility(View.VISIBLE);
		tv_icontip.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据标尺时间播放对应的录像.
	 */
	public void playTimeLine(String time) {
		// A scroll stop waits 1 s before playOrNot, and onScroll removes that pending call if
		// scrolling resumes, so only a settled stop plays; playNext skips the wait. isShowIcon
		// stays true only when playOrNot picks no file.
		stopTime = time;
		isShowIcon = true;
		if (!stopTime.split(" ")[0].equals(currentDate)) {
			stopTime = currentDate + " " + stopTime.split(" ")[1];
		}

		if (isPlayNext) {
			playOrNot();
		}else{
			playOrNotHandler.postDelayed(playOrNotRunnable, 1000);
		}

	}

	/**
	 * Picks the file for stopTime from timeLineList, kept in reply order, taking the first file
	 * that starts after the stop or contains it. Past the last file's end, or with no files, only
	 * the tip is shown. Otherwise the spinner shows and the stream opens 1.5 s later with the
	 * chosen file's length and offset.
	 */
	private void playOrNot() {
		timeStamp = TimeLineUtil.dateToStamp(stopTime);

		if (timeLineList.size() > 0) {
			TimelineFile fileLast = timeLineList.get(timeLineList.size() - 1);
			String endTimeLast = fileLast.getEndTime();
			long lastMillion = TimeLineUtil.dateToStamp(endTimeLast);
			if (timeStamp <= lastMillion) {

				for (int i = 0; i < timeLineList.size(); i++) {
					TimelineFile timelineFile = timeLineList.get(i);
					start = timelineFile.getStartTime();
					end = timelineFile.getEndTime();
					section = timelineFile.getSection();
					startStamp = TimeLineUtil.dateToStamp(start);
					endStamp = TimeLineUtil.dateToStamp(end);

					// The stop falls in a gap before this file: the view scrolls to the file's
					// start and the stream opens there paused, since isAutoPlay is false.
					if (timeStamp < startStamp) {
						// 显示视频开始位置图标 并做标记
						isAutoPlay = false;
						isShowIcon = false;
						isPlaying = false;
						timeStamp = startStamp;
						videoPlayStartTime = start;
						stopTime = start;
						toatalDuration = endStamp - startStamp;
						progressDuration = 0;
						playSection = section;
						String[] stopSplit = stopTime.split(" ")[1].split(":");
						int stopPos = (int) sv.getPostionByTime(Integer.parseInt(stopSplit[0]),
								Integer.parseInt(stopSplit[1]), Integer.parseInt(stopSplit[2]));
						sv.smoothScrollTo(0, stopPos);
						tv_currenttime.setText(stopTime.split(" ")[1]);
						isSmoothScroll = true;
						playIndex = i;
						break;
					} else if (timeStamp >= startStamp && timeStamp <= endStamp && !(isPlayNext && timeStamp == endStamp)) {
						// Next asks for the next file's start, which is also the end of a file that
						// touches it, so that file is passed over.
						// lastSection is -1 until something has played, so the first stop on a day
						// always takes the snap-to-start branch.
						if (lastSection == section) {
							isAutoPlay = true;
							isShowIcon = false;
							isPlaying = true;
							
							// Example: a file from 10:00:00 to 10:10:00 and a stop at 10:04:00
							// give progressDuration 240000 of toatalDuration 600000, and the seek
							// bar opens at 00:04:00 of 00:10:00.
							videoPlayStartTime = start;
							// 同一段视频 直接从当前时间播放
							// The stream opens at the stop time, progressDuration into the section.
							toatalDuration = endStamp - startStamp;
							progressDuration = timeStamp - startStamp;
							playSection = section;
						} else {
							// 显示视频开始位置图标 并做标记
							isAutoPlay = false;
							isShowIcon = false;
							isPlaying = false;
							timeStamp = startStamp;
							videoPlayStartTime = start;
							stopTime = start;
							toatalDuration = endStamp - startStamp;
							progressDuration = 0;
							playSection = section;
							String[] stopSplit = stopTime.split(" ")[1].split(":");
							int stopPos = (int) sv.getPostionByTime(Integer.parseInt(stopSplit[0]),
									Integer.parseInt(stopSplit[1]), Integer.parseInt(stopSplit[2]));
							sv.smoothScrollTo(0, stopPos);
							tv_currenttime.setText(stopTime.split(" ")[1]);
							isSmoothScroll = true;
						}
						playIndex = i;
						break;
					}

				}

			} else {
				showStopDefaultIcon(stopTime);

			}
			// This is recorded even when no file matched, and in that case playSection still holds
			// the previous pick.
			lastSection = playSection;
			// 播放视频 有视频 且标尺没到没到结束位置
			if (isShowIcon) {
				// 显示默认icon
				showStopDefaultIcon(stopTime);

			} else {
				rl_pause.setVisibility(View.VISIBLE);
				rl_playnext.setVisibility(View.GONE);
				// playStamp starts at the opening point, and the position ticks advance it from
				// there.
				playStamp = timeStamp;
				// 隐藏icon imageview
				rl_tip.setVisibility(View.GONE);
				relayout_camera_bg.setVisibility(View.VISIBLE);
				pb_icon.setVisibility(View.VISIBLE);
				// The delayed open reads stopTime, toatalDuration, progressDuration and
				// playSection when it runs, not when it is posted.
				playOrNotHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 开始播放视频
						initTimeVideoView(stopTime, String.valueOf(toatalDuration), progressDuration, playSection,
								isAutoPlay);
						
					}
				}, 1500);

			}

		} else {
			// 刚开始 没有视频情况下
			showStopDefaultIcon(stopTime);
		}

	}

	/**
	 * 根据时间计算对应ICON图标的时间.
	 *
	 * @param time
	 *            the time
	 */

	private String getIconSlotTime(String time) {
		// Rounds the minute to the nearest multiple of INTERVAL_TIME and pads it to two digits: 07
		// has remainder 1 and becomes 06, and 08 has remainder 2 and becomes 09. The seconds
		// become 00 and the hour is kept as written.
		String minuteStr = null;
		String[] split = time.split(" ");
		String splitDate = split[0];
		String[] splitTime = split[1].split(":");
		String splitHour = splitTime[0];
		String splitMinute = splitTime[1];

		int minuteInt = Integer.parseInt(splitMinute);
		int remainder = minuteInt % INTERVAL_TIME;
		switch (remainder) {
		case 0:
			if (minuteInt <= 9) {
				minuteStr = "0" + minuteInt;
			} else {
				minuteStr = String.valueOf(minuteInt);
			}
			break;
		case 1:
			if (minuteInt - 1 <= 9) {
				minuteStr = "0" + (minuteInt - 1);
			} else {
				minuteStr = String.valueOf(minuteInt - 1);
			}
			break;
		case 2:
			if (minuteInt + 1 <= 9) {
				minuteStr = "0" + (minuteInt + 1);
			} else {
				minuteStr = String.valueOf(minuteInt + 1);
			}
			break;
		default:
			break;
		}

		String iconTime = splitDate + " " + splitHour + ":" + minuteStr + ":00";
		return iconTime;
	}

	/**
	 * Builds the "date HH:MM:00" key with a two-digit hour and minute and returns the mapped icon
	 * path, or null when that slot has no icon.
	 */
	private String getPath(String date,int hour,int min) {
		String hourStr, minuteStr;
		if (hour <= 9) {
			hourStr = "0" + hour;
		} else {
			hourStr = String.valueOf(hour);
		}
		if (min <= 9) {
			minuteStr = "0" + min;
		} else {
			minuteStr = String.valueOf(min);
		}

		String iconTime = date + " " + hourStr + ":" + minuteStr + ":00";
		String iconPath = iconTimeMap.get(iconTime);
		return iconPath;

	}
	/**
	 * Tries the slot at or below the minute, then the slot before it, then the slot after it. Slot
	 * 0 falls back only to :57 of the previous hour, and slot 57 to :00 of the next hour. Example:
	 * 10:05 tries 10:03, then 10:00, then 10:06. An empty map gives null.
	 */
	private String getIconPath(String time){
		String iconPath  = null;
		if (iconTimeMap.size() <= 0) {
			return null;
		}
		String[] split = time.split(" ");
		String splitDate = split[0];
		String[] splitTime = split[1].split(":");
		String splitHour = splitTime[0];
		String splitMinute = splitTime[1];
		int hourInt = Integer.parseInt(splitHour);
		int minuteInt = Integer.parseInt(splitMinute);
		int remainder = minuteInt % INTERVAL_TIME;
		minuteInt = minuteInt - remainder;
		iconPath = getPath(splitDate, hourInt, minuteInt);
		if (iconPath == null) {
			if (minuteInt >= INTERVAL_TIME) {
				iconPath = getPath(splitDate, hourInt, minuteInt - INTERVAL_TIME);
				if (iconPath == null) {
					if (minuteInt < 57) {

						iconPath = getPath(splitDate, hourInt, minuteInt + INTERVAL_TIME);

					} else {
						if (hourInt < 23) {
							iconPath = getPath(splitDate, hourInt + 1, 0);
						}
					}
				}
			} else {
				if (hourInt > 0) {
					iconPath = getPath(splitDate, hourInt - 1, 57);

				}

			}
		}

		return iconPath;
	}

	/**
	 * Month last shown through the arrows; while it is null, the popup header shows the current
	 * month.
	 */
	private Calendar date_click;
	/**
	 * Running total for getMaxScale; only OnItemClick resets it to 0.
	 */
	private int scalePos = 0;
	private int lastValue;

	/**
	 * 弹出日期选择的popwindow.
	 */
	@SuppressWarnings("deprecation")
	private void popUpCalendarView() {
		// The popup and its views are built once and reused. y is the navigation bar height on
		// KitKat and later when a bar is present, so the popup is shown above the bar.
		if (null == calendarPopup) {
			LayoutInflater inflater = LayoutInflater.from(this);
			calendarPopupView = inflater.inflate(R.layout.calendar_layout, null);
			calendarPopup = new PopupWindow(calendarPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			calendarPopup.setFocusable(true);
			calendarPopup.setBackgroundDrawable(new BitmapDrawable());

			// calendarView 初始化
			calendar_month_text = (TextView) calendarPopupView.findViewById(R.id.calendar_month_text);
			calendar_year_text = (TextView) calendarPopupView.findViewById(R.id.calendar_year_text);
			calendar_close_btn = (LinearLayout) calendarPopupView.findViewById(R.id.calendar_close_btn);
			calendar_all_time_btn = (LinearLayout) calendarPopupView.findViewById(R.id.calendar_all_time_btn);
			calendar_arrow_left = (ImageView) calendarPopupView.findViewById(R.id.calendar_arrow_left);
			calendar_arrow_right = (ImageView) calendarPopupView.findViewById(R.id.calendar_arrow_right);
			calendar_view = (CalendarView) calendarPopupView.findViewById(R.id.calendar_view);

			calendar_view.setOnItemClickListener(this);
			calendar_arrow_left.setOnClickListener(this);
			calendar_arrow_right.setOnClickListener(this);
			calendar_close_btn.setOnClickListener(this);
			calendar_all_time_btn.setOnClickListener(this);

			// 是否有navigationBar
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && CommUtil.checkDeviceHasNavigationBar(this)) {
				y = CommUtil.getNavigationBarHeight(this);
			}

		}

		// Before any arrow is used, the header shows the current month; after that it keeps the
		// month set by the arrows.
		if (date_click == null) {
			Calendar date = Calendar.getInstance();
			calendar_year_text.setText("" + date.get(Calendar.YEAR));
			calendar_month_text.setText("" + month_name[date.get(Calendar.MONTH)]);
		}
		calendarPopup.showAtLocation(ll_container, Gravity.BOTTOM, 0, y);
	}

	/**
	 * Attaches the link and position listeners to the view just created; each new view gets its
	 * own listeners and its own oldProgress.
	 */
	private void initCallBack() {
		// viewer连接状态回调
		glSurfaceView.setOnLinkCameraStatusListener(new GLTimeLineVideoView.LinkMediaStatusListener() {
			@Override
			public void startToLink() {
			}

			@Override
			public void linkSucces() {
			
				// Runs on the UI thread: shows the controls, allows capture, and clears the snap
				// and next flags. isAutoPlay decides whether playback resumes with the pause icon
				// or stays paused with the play icon; sound is turned on in both cases.
				TimeLineRecordActivity1.this.runOnUiThread(new Runnable() {
					public void run() {

						relayout_play_control.setVisibility(View.VISIBLE);
						pb_icon.setVisibility(View.GONE);
						isShowCapture = true;

						isSmoothScroll = false;
						isPlayNext = false;
						
						if (glSurfaceView != null) {

							if (isAutoPlay) {
								glSurfaceView.soundOn();
								isPlaying = true;
								pause.setImageResource(R.drawable.timeline_pause);
								glSurfaceView.resumeVideo();
							} else {
								isPlaying = false;
								pause.setImageResource(R.drawable.timeline_play);
								glSurfaceView.pauseVideo();
								glSurfaceView.soundOn();
							}

						}
					}
				});
			}

			@Override
			public void linkFailed(final AbstractMediaView.LinkCameraError error) {
				TimeLineRecordActivity1.this.runOnUiThread(new Runnable() {
					public void run() {
						// After a failed link, the next button replaces the pause button.
						rl_pause.setVisibility(View.GONE);
						rl_playnext.setVisibility(View.VISIBLE);
					}
				});

			}
		});

		// 播放时间回调
		glSurfaceView.setVideoPositionListener(new GLTimeLineVideoView.VideoPositionListener() {

			// The last position reported by this stream, snapped as below, so that a second ticks
			// once however many reports snap to it.
			int oldProgress = 0;

			@Override
			public void onVideoPositionChange(final int progress1) {
				new Handler().post(new Runnable() {
					public void run() {
						if (isShowTime) {
							int mProgress = progress1;
							Log.i("DJC11111", "mProgress:" + mProgress);
							if (mProgress > 0) {
								// Positions are in ms. A value within 20 ms of a whole second is
								// snapped to it: 4990 becomes 5000 and 5015 becomes 5000, while
								// 5500 is left and sends no tick.
								int mode = mProgress % 1000;
								if (mode != 0) {
									// 接近整秒时对齐到整秒
									if (mode > 980) {
										mProgress = (mProgress + (1000 - mode));
										mode = mProgress % 1000;
									} else if (mode < 20) {
										mProgress = (mProgress - mode);
										mode = mProgress % 1000;

									}
									Log.i("DJC11111", "mode:" + mProgress);
								}
								if (mode == 0) {
									Log.i("DJC11111", "****************mode:" + mProgress);
									int timeSec = mProgress / 1000;
									// A whole second sends message 100 (move and clock) when it is
									// a multiple of sv.rateMax, otherwise message 200 (clock
									// only); a repeat of the last second sends nothing.
									if (oldProgress == mProgress) {
										return;
									} else {
										if (timeSec % sv.rateMax == 0) {
											handler.sendEmptyMessage(100);
										} else {
											handler.sendEmptyMessage(200);
										}

									}

								}
								oldProgress = mProgress;
							}
							// Once the offset plus the position reaches the file length, the video
							// pauses and the controls show. A raw position of at most 1000 ms
							// keeps the pause button; anything later offers the next button.
							progressTime = (int) progressDuration + mProgress;
							if (progressTime >= toatalDuration) {

								isPlaying = false;
								if (glSurfaceView != null) {
									glSurfaceView.pauseVideo();
									relayout_camera_bg.setVisibility(View.VISIBLE);
									relayout_play_control.setVisibility(View.VISIBLE);
								}

								pause.setImageResource(R.drawable.timeline_play);
								
								if (progress1 <= 1000) {
									rl_pause.setVisibility(View.VISIBLE);
									rl_playnext.setVisibility(View.GONE);
								}else{
									rl_pause.setVisibility(View.GONE);
									rl_playnext.setVisibility(View.VISIBLE);
								}
								
							}
						}
					}
				});

			}
		});

	}

	/**
	 * Reply to the calendar query from initData. The last entry of info becomes the day to show
	 * and replaces startTime, endTime and currentDate before load and getIcon. An empty array does
	 * nothing more; a null array or a failed status shows a toast and closes the activity 1 s
	 * later.
	 */
	@Override
	public void onTimelineCalendarStatus(long requestID, boolean status, String[] info, int count) {
		getAllVideo = false;
		Log.d("onTimeline", "requestID:" + requestID);
		if (recordID == requestID) {
			if (status) {
				if(info != null){
					if (info.length > 0) {
						dateHasVideo = info[info.length-1];
						startTime = dateHasVideo + " 0:00:00";
						endTime = dateHasVideo + " 23:59:59";
						currentDate = dateHasVideo;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								tv_currentdate.setText(currentDate.replace("-", "/"));
								
							}
						});
						load(Long.parseLong(mCid), 0, startTime, endTime, currentDate);
						getIcon(Long.parseLong(mCid), 0, startTime, endTime, currentDate);
					}
				}else{
					dialog.dismiss();
					Toast.makeText(this, getResources().getString(R.string.alarm_novideo_tip), Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					},1000);
					
				}
				
			}else{
				dialog.dismiss();
				Toast.makeText(this, getResources().getString(R.string.alarm_novideo_tip), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
						
					}
				},1000);
				
			}
		}

	}

	/**
	 * The device returns the day's recordings in batches. Each non-final batch is appended to
	 * timeLineList, and the next query starts at that batch's last end time. The early returns
	 * mean the merge below and message 102 run only after the final batch. recordID is
	 * overwritten on each request, so only the reply to the latest query passes the check; a reply
	 * to an earlier one (a day left for another) is dropped.
	 */
	@Override
	public void onResponseStatus(long requestID, boolean status, TimelineFile[] timelineFiles, int count, boolean isEnd) {
		getAllVideo = false;
		Log.i("DJC11", "requestID" + requestID + "count:" + count + "isEnd:" + isEnd);
		// A failed reply to the current request adds nothing, but it still reaches the merge and
		// message 102.
		if (recordID == requestID) {
			if (status) {
				if (!isEnd) {
					timeLineList.addAll(Arrays.asList(timelineFiles));
					String nextEnd = timelineFiles[timelineFiles.length - 1].getEndTime();
					// The next batch starts at the end of this batch's last file and keeps the
					// day's endTime; its new ID replaces recordID so that the following reply
					// matches.
					recordID = media.getTimelineRecord(Long.parseLong(mCid), 0, nextEnd, endTime);
					Log.d(TAG, "requestID:" + requestID);
					return;
				} else {
					if (timelineFiles != null) {
						timeLineList.addAll(Arrays.asList(timelineFiles));
						for (int i = 0; i < timeLineList.size(); i++) {
							TimelineFile file = timeLineList.get(i);
							String fileStartTime = file.getStartTime();
							String fileEndTime = file.getEndTime();
							Log.i("timeLineList", "fileStartTime:" + fileStartTime + "-----fileEndTime:" + fileEndTime);
						}
					}
				}
			}
		} else {
			return;
		}
		// 将首尾相连的录像合并为一段
		if (timeLineList != null) {
			// Files are merged into one bean only when a file's end equals the next file's start
			// exactly; any gap starts a new bean. Example: 10:00–10:05, 10:05–10:10 and
			// 10:20–10:30 give 10:00–10:10 and 10:20–10:30. j=1 extends the end, j=2 closes the
			// bean and sets i to 1, and the loop steps to 2, the last file.
			if (timeLineList.size() > 0) {
				if (timeLineList.size() > 1) {
					for (int i = 0; i < timeLineList.size(); i++) {
						TimeLineBean bean = new TimeLineBean();
						TimelineFile file = timeLineList.get(i);
						String recordStartTime = file.getStartTime();
						String recordEndTime = file.getEndTime();
						long endMillin = TimeLineUtil.dateToStamp(recordEndTime);
						bean.setStartTime(recordStartTime);
						if (i == timeLineList.size() - 1) {
							bean.setEndTime(recordEndTime);
							timeLineBeanList.add(bean);
							break;
						}
						for (int j = i + 1; j < timeLineList.size(); j++) {
							TimelineFile file1 = timeLineList.get(j);
							String recordStartTime1 = file1.getStartTime();
							String recordEndTime1 = file1.getEndTime();
							long startMillin1 = TimeLineUtil.dateToStamp(recordStartTime1);
							if (Math.abs(endMillin - startMillin1) > 0) {
								bean.setEndTime(recordEndTime);
								timeLineBeanList.add(bean);
								// Setting i to j - 1 lets the outer loop's increment resume at j,
								// the first file not merged.
								i = j - 1;
								break;
							} else {
								endMillin = TimeLineUtil.dateToStamp(recordEndTime1);
								recordEndTime = recordEndTime1;
							}

							if (j == timeLineList.size() - 1) {
								bean.setEndTime(recordEndTime);
								timeLineBeanList.add(bean);
								// When a run reaches the last file it is closed here, and i = j
								// ends the outer loop.
								i = j;

							}
						}
					}

				} else {
					String startTimeFirst = timeLineList.get(0).getStartTime();
					String endTimeFirst = timeLineList.get(0).getEndTime();
					TimeLineBean bean = new TimeLineBean();
					bean.setStartTime(startTimeFirst);
					bean.setEndTime(endTimeFirst);
					timeLineBeanList.add(bean);
				}
			}
		}
		for (int i = 0; i < timeLineBeanList.size(); i++) {
			TimeLineBean bean = timeLineBeanList.get(i);
			Log.i("timeLineBeanList", "start:" + bean.getStartTime() + "*************end:" + bean.getEndTime());
		}
		// The result is posted to the main handler as message 102, which lays out the timeline and
		// starts the alarm query.
		getAllVideo = true;
		Message msg = handler.obtainMessage();
		msg.obj = getAllVideo;
		msg.what = 102;
		handler.sendMessage(msg);

	}

	/**
	 * Gathers the day's alarm files page by page. Each page adds its non-null entries to both
	 * files and files1. files1 only counts the page: a page with at least one entry requests the
	 * next, and an empty or null page ends paging. After that the count is shown, files is
	 * reversed, and the markers are thinned.
	 */
	@Override
	public void onRecordFileList(long requestID, int totalCount, int currentCount, RecordFileInfo[] recordFiles) {
		Log.d("DJC", "recordFiles:+++++++++++++++++++" + recordFiles);
		if (requestID == queryRcdFilCmd) {
			if (recordFiles != null) {
				for (RecordFileInfo bean : recordFiles) {
					if (bean != null) {
						// File is an inner class of FileList, so alarmList, created in
						// getAlarmVideo, serves as its outer instance.
						FileList.File file = alarmList.new File();
						file.setFilename(bean.getFileName());
						file.setFilesize(String.valueOf(bean.getFileSize()));
						file.setProfileimageaddr(bean.getIconName());
						file.setCreatetime(bean.getCreateTime());
						file.setTimerange(String.valueOf(bean.getFileDuration()));
						files.add(file);
						files1.add(file);
					}
				}

			}
			// 本页有数据则继续请求下一页
			if (files1.size() > 0) {
				files1.clear();
				pageIndex++;
				queryRcdFilCmd = media.requestStreamerRecordFiles(Long.valueOf(mCid), 0, pageIndex, 20, startTime,
						endTime, RvsRecordType.PRERECORD);
			} else {
				if (files != null) {
					int size = files.size();
					if (size > 0) {
						tv_alarmcount.setVisibility(View.VISIBLE);
						tv_alarmcount.setText(size + " " + getResources().getString(R.string.alarm_video));
						for (int i = 0; i < size; i++) {
							Log.d(TAG, i + "----------" + files.get(i).getCreatetime());
						}
						Collections.reverse(files);
					} else {
						tv_alarmcount.setText("0" + " " + getResources().getString(R.string.alarm_video));
					}
					TimeLineUtil.showLog("files", "" + files.size());
					// A marker is kept only when its position is more than 45 dp past the last
					// kept one. Example at 1 px per dp: positions 100, 130 and 200 keep 100 and
					// 200.
					for (int i = 0; i < files.size(); i++) {

						FileList.File file = files.get(i);
						String alarmLine = file.getCreatetime();
						String[] time = sv.splitTime(alarmLine);
						int alarmPos = (int) sv.getPostionByTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]),
								Integer.parseInt(time[2]));
						if (i == 0) {
							lastAlarmPicPos = alarmPos;
							filesNew.add(file);
						} else {
							if (alarmPos - lastAlarmPicPos > TimeLineUtil.dip2px(this, 45)) {
								lastAlarmPicPos = alarmPos;
								filesNew.add(file);
							}
						}

					}

					sv.setAlaramBitmap(filesNew);
				}
			}

		}
	}

	/**
	 * Turns an icon file name into a key: the six characters after the first underscore, in the
	 * part before the first dot, become HH:MM:SS on currentDate. Example: "ab_103000.jpg" gives
	 * currentDate plus " 10:30:00". Names that do not fit throw and are skipped by the catch.
	 */
	private void putIconPath(String filePath) {
		try {
			String[] split = filePath.split("/");
			String iconTimeArry1 = split[split.length - 1].split("\\.")[0].split("_")[1];
			char[] chars = iconTimeArry1.toCharArray();
			String iconCreateTime = currentDate + " " + chars[0] + chars[1] + ":" + chars[2] + chars[3] + ":" + chars[4]
					+ chars[5];
			iconTimeMap.put(iconCreateTime, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFileDeleteStatus(long requestID, boolean status) {

	}

	/**
	 * Reacts to scrolls only while sv.isTouch is set; message 100 clears it before its own scroll,
	 * so the ticking clock does not restart playback.
	 */
	public class MyTimeChangeListener implements TimeLineView1.OnScrollListener {

		@Override
		public void onScroll(String time, int postion) {

			if (sv.isTouch) {
				// Scrolling again cancels the pending playOrNot from the last stop and stops a
				// playing stream; unless a snap scroll is running, the icon for the passed time is
				// previewed.
				playOrNotHandler.removeCallbacks(playOrNotRunnable);
				if (!isSmoothScroll) {
					pb_icon.setVisibility(View.GONE);
				}
				isPlayNext = false;
				rl_pause.setVisibility(View.VISIBLE);
				rl_playnext.setVisibility(View.GONE);
				relayout_play_control.setVisibility(View.GONE);
				rl_tip.setVisibility(View.GONE);
				String moveTime = time.split(" ")[1];
				tv_currenttime.setText(moveTime);
				if (glSurfaceView != null) {
					if (isPlaying) {
						glSurfaceView.stopPlayVideo();

						if (!isSmoothScroll) {
							showDefaultIcon(currentDate + " " + time.split(" ")[1]);
						}
					} else {
						if (!isSmoothScroll) {
							showDefaultIcon(currentDate + " " + time.split(" ")[1]);
						}

					}
				} else {
					if (!isSmoothScroll) {
						showDefaultIcon(currentDate + " " + time.split(" ")[1]);
					}

				}
			}

		}

		/**
		 * The clock shows 00:00:00 or 24:00:00 when the position is past the first or the 24th
		 * hour mark less indicateLine. map is filled by getMaxScale in message 102, so this
		 * expects the timeline to be laid out. Then the view is released and playTimeLine
		 * schedules playback for the stop time.
		 */
		@Override
		public void onScrollStop(String time, int postion) {

			stopPostion = postion;
			Log.i("DJC", "onScrollStop++++++++++" + stopPostion);

			iv_alarmicon.setVisibility(View.GONE);
			isShowPbIcon = true;
			String moveTime = time.split(" ")[1];
			tv_currenttime.setText(moveTime);
			if (postion <= map.get(0) - indicateLine) {
				tv_currenttime.setText("00:00:00");
			} else if (postion >= map.get(24) - indicateLine) {
				tv_currenttime.setText("24:00:00");
			} else {
				tv_currenttime.setText(moveTime);
			}

			Log.i("DJC", "time*****************:" + time);

			// 释放播放画面
			relaseUi();
			// 播放标尺时间对应的录像
			playTimeLine(time);
		}
	}

	/**
	 * Hour index 0 to 29 mapped to a cumulative pixel offset, filled by getMaxScale.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Hours of the day in which a file starts, with no repeats.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// playStamp is the wall-clock stamp of the frame being played, advanced by 1000
			// ms per tick. isTouch is cleared first so this programmatic scroll is ignored by
			// onScroll and does not restart playback.
			case 100:
				// 移动标尺
				stopPostion = stopPostion + 1;
				
				Log.i("DJC00", "********************************");
				Log.i("DJC00", "upDatePos:" + stopPostion);
			

				sv.isTouch = false;
				// Example: 10:04:00 becomes 10:04:01, and both the clock and the scroll position
				// follow it.
				playStamp = playStamp + (1 * 1000);
				String timeByPosition = TimeLineUtil.stampToDate(playStamp);
				String[] splitArry = timeByPosition.split(" ")[1].split(":");
				int movePos = (int) sv.getPostionByTime(Integer.parseInt(splitArry[0]), Integer.parseInt(splitArry[1]),
						Integer.parseInt(splitArry[2]));
				sv.scrollTo(0, movePos);
				Log.i("DJC00", "timeByPosition:" + timeByPosition.split(" ")[1]);
				Log.i("DJC00", "********************************");
				tv_currenttime.setText(timeByPosition.split(" ")[1]);
				break;
			case 200:
				playStamp = playStamp + (1 * 1000);
				String showTime = TimeLineUtil.stampToDate(playStamp);
				tv_currenttime.setText(showTime.split(" ")[1]);
				
				break;

			// Runs on the main thread after onResponseStatus: builds the hour layout, hands
			// everything to sv.initData, starts the alarm query and closes the loading dialog.
			case 102:
				isFinish = (boolean) msg.obj;
				getVideoFinish = isFinish;
				if (getVideoFinish) {
					getMaxScale(timeLineList);
					ll_indicate.setVisibility(View.VISIBLE);
					sv.initData(map, list, timeToday, width, timeLineList, timeLineBeanList,mCid);
					getAlarmVideo();
					if (dialog !=null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				break;
			}
		}

	};

	/**
	 * Display width read once in onCreate.
	 */
	private int width;
	/**
	 * Set by playNext; a link, a scroll or a date pick clears it.
	 */
	private boolean isPlayNext;

	/**
	 * Portrait shows the title, timeline and details with a 16:9 video as wide as width; landscape
	 * goes full screen, hides them, and sizes the video width*16/9 by width. Example: width 1080
	 * gives 1080 x 607 in portrait and 1920 x 1080 in landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			WindowManager.LayoutParams windowparams = getWindow().getAttributes();
			windowparams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(windowparams);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			camera_bg_params.width = width;
			camera_bg_params.height = width * 9 / 16;
			relayout_camera_bg.setLayoutParams(camera_bg_params);

			camera_title.setVisibility(View.VISIBLE);
			orientationStatus = Configuration.ORIENTATION_PORTRAIT;
			CommUtil.hideOrShowNavigationBar(this, false);
			ll_detail_container.setVisibility(View.VISIBLE);
			rl_timeline_container.setVisibility(View.VISIBLE);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// 设置全屏显示
			WindowManager.LayoutParams windowparams = getWindow().getAttributes();
			windowparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(windowparams);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			camera_bg_params.width = width * 16 / 9;
			camera_bg_params.height = width;
			relayout_camera_bg.setLayoutParams(camera_bg_params);

			camera_title.setVisibility(View.GONE);
			orientationStatus = Configuration.ORIENTATION_LANDSCAPE;
			relayout_play_control.setVisibility(View.GONE);
			// The controls hide 5 s after turning to landscape, through the shared runnable.
			new Handler().postDelayed(runnable, 5 * 1000);
			CommUtil.hideOrShowNavigationBar(this, true);
			ll_detail_container.setVisibility(View.GONE);
			rl_timeline_container.setVisibility(View.GONE);
		}

	}

	/**
	 * Removes pending playOrNot and stream-open tasks, detaches the media callbacks, closes the
	 * dialog, unregisters the receiver and releases the video view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// also the pending open of a stopped-on recording
		playOrNotHandler.removeCallbacksAndMessages(null);
		relayout_play_control.setVisibility(View.GONE);
		getVideoFinish = false;
		getAllVideo = false;
		isShowCapture = false;
		if (media != null) {
			media.removeTimelineRecordFilesCallback(this);
			media.removeTimelineIconPathCallback(this);
			media.removeTimelineCalendarCallback(this);
		}
		if (dialog !=null) {
			dialog.dismiss();
			dialog = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		
		System.gc();
		relaseUi();
		
	}

	/**
	 * Back releases the view before finishing and is consumed; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			relaseUi();
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 释放资源 释放相机视频画面
	 */
	private void relaseUi() {
		// The view is detached and set to null so the next initTimeVideoView builds a fresh one;
		// capture waits for its link.
		isPlaying = false;
		isShowCapture = false;
		// 判断 surfaceview是否为空 不为空 释放 否则不操作
		if (surfaceViewLayout != null && glSurfaceView != null) {
			glSurfaceView.stopPlayVideo();
			surfaceViewLayout.removeView(glSurfaceView);
			glSurfaceView = null;
		}
	}

	/**
	 * Show time.
	 *
	 * @param time
	 *            the time
	 * @param view
	 *            the view
	 */
	private void showTime(int time, TextView view) {
		// Formats ms as HH:MM:SS and drops the part below a second. Example: 3725000 gives 3725 s,
		// that is 1 h, 2 min and 5 s, shown as "01:02:05".
		int showtime = time / 1000;
		int hour = showtime / 3600;
		int min = showtime / 60 - hour * 60;
		int sen = showtime - (showtime / 60) * 60;
		view.setText(String.format("%02d:%02d:%02d", hour, min, sen));
	}

	/**
	 * Pausing and clearing isShowTime keeps position reports from moving the clock while the thumb
	 * is dragged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// onStopTrackingTouch turns the clock on again only when a view is there.
		if (glSurfaceView != null) {
			isShowTime = false;
			glSurfaceView.pauseVideo();
		}
	}

	/**
	 * Fires for user drags and for setProgress calls alike, so the label follows both.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		progressTime = progress;
		showTime(progress, play_time);
	}

	/**
	 * The seek bar is measured in milliseconds from videoPlayStartTime. Example: a start of
	 * 10:00:00 and progress 30000 gives 10:00:30. A target earlier than the point where the stream
	 * was opened (timeStamp) reopens a new stream there. A later target seeks inside the open
	 * stream, relative to its own start. Either way the ruler clock moves to the target.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (glSurfaceView != null) {
			int seekBarProgress = seekBar.getProgress();
			Log.i("seekBarProgress", "seekBarProgress:" + seekBarProgress);
			videoPlayDateToStamp = TimeLineUtil.dateToStamp(videoPlayStartTime);
			disSeek = videoPlayDateToStamp + seekBarProgress;
			playStamp = disSeek;
			String seekerTime = TimeLineUtil.stampToDate(disSeek);
			Log.d(TAG, "seekerTime:" + seekerTime);
			isShowPbIcon = false;
			if (disSeek < timeStamp) {
				relaseUi();
				progressDuration = seekBarProgress;
				initTimeVideoView(seekerTime, String.valueOf(toatalDuration), progressDuration, section, isAutoPlay);
			} else {
				// Example: for a file starting at 10:00:00 whose stream was opened at
				// progressDuration 240000, a drag to 300000 seeks by 60000 from the stream's own
				// start.
				glSurfaceView.seek(seekBarProgress - (int) progressDuration);
			}

			load_relayout.setVisibility(View.VISIBLE);
			// Playback is resumed, the time display re-enabled and the loading overlay hidden 1 s
			// later, after the seek or reopen has had time to begin.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					load_relayout.setVisibility(View.GONE);
					if (glSurfaceView != null) {
						glSurfaceView.resumeVideo();
						isShowTime = true;
					}

				}
			}, 1000);
		}

	}

	/**
	 * Collects the hours in which a file starts into list, then builds map as running offsets:
	 * entry i adds maxScale if hour i-1 has video, else minScale. Example with video only in hour
	 * 0, min 60 and max 300: map[0]=60, map[1]=360, map[2]=420. Entries run up to 29, and scalePos
	 * must be 0 on entry.
	 */
	private void getMaxScale(List<TimelineFile> timeLineList) {

		for (int i = 0; i < timeLineList.size(); i++) {
			TimelineFile timelineFile = timeLineList.get(i);
			String timeNow = timelineFile.getStartTime();
			int hour = Integer.parseInt((timeNow.split(" ")[1].split(":"))[0]);
			if (list.contains(hour)) {
				continue;
			} else {
				list.add(hour);
			}

		}
		for (int i = 0; i < 30; i++) {
			// 判断有视频的时间
			if (list.contains(i - 1)) {

				scalePos = scalePos + maxScale;
				map.put(i, scalePos);

			} else {
				scalePos = scalePos + minScale;
				map.put(i, scalePos);
			}
		}

	}
	
	@Override
	public void onReqStreamerTimeZone(long requestID, String timeZone, int offset, int flag) {
		
	}
	
	/**
	 * A total size of 0 closes the dialog with the no-card toast, and nothing loads. Any other
	 * size enables the date picker and starts initData.
	 */
	@Override
	public void onReqStreamerSDCardInfo(long requestID, long totalSizeInMByte, long freeSizeInMByte) {
		if (requestSDId == requestID) {
			if (totalSizeInMByte == 0) {
				pb_icon.setVisibility(View.GONE);
				if (dialog !=null) {
					dialog.dismiss();
				}
				Toast.makeText(this, getResources().getString(R.string.warnning_sd_card_not_found), Toast.LENGTH_SHORT).show();
			}else{
				isHasSDCard = true;
				initData();
			}
			
			
		}
		
	}
	
	@Override
	public void onReqStreamerWifiStatus(long requestID, int status) {
		
	}
	
	@Override
	public void onCmdRequestStatus(long requestID, int status) {
		
	}
	
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Releases the open stream, then plays the time in the "currenttime" extra on the date
			// now shown.
			if (intent.getAction().equals("StartPlayVideo")) {
				String playTime = intent.getStringExtra("currenttime");
				relaseUi();
				playTimeLine(playTime);
			}
			
			
		}
	}

}
