/*
 * Shows one camera's cloud recordings as a scrollable day ruler with a built-in player, plus a
 * pull-to-refresh list of that camera's cloud videos, and shows a buy or trial view when the
 * camera has no usable cloud plan. initData reads the cid argument and the camera's charge state.
 * For an active plan, getCloudVideo asks the media layer for the days that hold files.
 * onCloudFileList then picks the first such day, and onCloudFileListByDate pages through it until
 * a null page ends the loop and the handler draws the ruler. When a scroll stops, the chosen time
 * becomes stopTime; playTimeLine, playOrNot and playRunnable pick the file under that time and
 * open it in a GLCloudVideoViewEx, whose position reports drive the seek bar, the clock text and
 * the ruler. Main-thread handlers carry every delayed step, and onDestroyView removes their
 * callbacks, the receiver and the media callback.
 */
package com.torralia.viewer.cloud;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.rvs.internal.ChargeInfo;
import com.taltavik.rvs.viewer.Combo;
import com.taltavik.rvs.viewer.Media;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.callback.CloudFileListCallback;
import com.taltavik.rvs.viewer.callback.CloudFilePerdayCallback;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.constant.RvsTaskId;
import com.taltavik.rvs.viewer.ui.AbstractMediaView;
import com.taltavik.rvs.viewer.ui.BaseGLVideoView;
import com.torralia.viewer.MainActivity;
import com.torralia.viewer.MyViewerHelper;
import com.torralia.viewer.R;
import com.torralia.viewer.cameralist.BaseMainFragment;
import com.torralia.viewer.cloud.bean.AlarmVideo;
import com.torralia.viewer.cloud.bean.AvsCloudInfo;
import com.torralia.viewer.cloud.bean.CloudAvsBean;
import com.torralia.viewer.cloud.bean.CloudAvsVideoBean;
import com.torralia.viewer.cloud.bean.QueryOneDayVideoParam;
import com.torralia.viewer.cloud.cache.CloudVideoListCache;
import com.torralia.viewer.cloud.card.CardMainActivity;
import com.torralia.viewer.cloud.ctrl.CloudHandler;
import com.torralia.viewer.cloud.ctrl.CloudVideoHandler;
import com.torralia.viewer.db.AlbumDbHelper;
import com.torralia.viewer.db.CameraInfo;
import com.torralia.viewer.login.UserInfo;
import com.torralia.viewer.sdkhelp.PointHandler;
import com.torralia.viewer.utils.CommUtil;
import com.torralia.viewer.utils.DateUtil;
import com.torralia.viewer.utils.FileUtils;
import com.torralia.viewer.utils.PrefUtils;
import com.torralia.viewer.utils.ZYDateUtils;
import com.torralia.viewer.video.CalendarView;
import com.torralia.viewer.video.GLCloudVideoViewEx;
import com.torralia.viewer.video.jsonBean.FileList;
import com.torralia.viewer.video.timelinerecord.TimeLineBean;
import com.torralia.viewer.video.timelinerecord.TimeLineUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the media's cloud file callback (registered in setListener), the calendar's day
 * listener and the seek-bar and list listener, so all of those events arrive on this one instance.
 * Most state lives in fields shared by the ruler, the file lists and the player. playOrNot fills
 * the player fields before playRunnable reads them, so that order must hold.
 */
public class CloudTimeLineFragment1 extends BaseMainFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, CloudFileListCallback, CalendarView.OnItemClickListener, CloudFilePerdayCallback, SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Set to true when the fragment is rebuilt from saved state, and set back to false by
	 * onShowFragment.
	 */
	boolean isaction=false;
	
	private LinearLayout ll_detail_container;
	private RelativeLayout rl_timeline_container;
	private PullToRefreshListView mCloudListView;
	/**
	 * The camera entry that queryVideoList queries; its cid also filters the QUERY_VIDEOS replies
	 * in mHandler. It is saved in onSaveInstanceState, restored in onCreate and replaced by
	 * updateAvsList on each load.
	 */
	private CloudAvsBean currentShowAvs;
	private AvsVideoListAdapter mVideoListAdapter;
	private AvsListAdapter mAvsListAdapter;
	private static final int LOAD_AVS_LIST = 0;

	private ListView mAvsListView;
	private TextView avs_name;

	/**
	 * Worker thread behind extract; it is started lazily and stopped by destoryHandlerThread.
	 */
	private HandlerThread mHandlerThread;
	private ExtractHandler mExtractHandler;
	private CloudVideoListCache mCloudVideoListCache;
	private View mView;
	private LinearLayout avs_list_layout;
	private LinearLayout avs_list_layout_bg;
	/**
	 * The list height taken from the layout, kept so updateAvsList can restore it after switching
	 * the list to wrap-content.
	 */
	private int avs_listView_height;
	private Animation silde_up_in;
	private Animation silde_up_out;
	/**
	 * Pref key that stays true once the thirty-day task point has been granted, so getTaskPoint
	 * stops asking for it.
	 */
	private static final String GET_POINT_THIRTY_DAYS = "avs_getpoint";
	private View cloud_pay;
	private View cloud_try;
	private View mShowBuyView;
	private View mContainerView;
	/**
	 * Camera id string from the fragment arguments. Every media, combo and player call parses it
	 * with Long.parseLong, so a non-numeric value throws NumberFormatException at those calls.
	 */
	private String mCid;
	private View mMain;
	private CameraInfo mCameraInfo;
	private UserInfo mUserInfo;
	private View tips_zone;
	private TextView tips_txt;
	private View spaceView;
	private Bundle mBundlerData;
	/**
	 * Runs video list queries and posts the results to mHandler as QUERY_VIDEOS messages, with the
	 * camera id in arg1 and the result code in arg2.
	 */
	private CloudVideoHandler videoHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mUserInfo = UserInfo.getUserInfo(getActivity());
		// Built before any view exists, so it is ready when initData starts the first load from
		// onViewCreated.
		videoHandler = new CloudVideoHandler(mHandler);
		// A restored instance keeps the camera it showed before, until the next updateAvsList
		// replaces it.
		if (savedInstanceState != null) {
			isaction = true;
			currentShowAvs = (CloudAvsBean) savedInstanceState
					.getSerializable("currentShowAvs");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("currentShowAvs", currentShowAvs);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The order matters. initFragment sets width, media, combo and dialog, which initView and
		// initData use, and initView finds every view that initData toggles. initData may already
		// send a cloud request before setListener registers the media callback.
		initFragment();
		initAnim();
		initView();
		initData();
		setListener();
		getTaskPoint();
		registerReceiver();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initFragment() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen width in pixels, read once here. Every 16:9 box and the landscape size in
		// onConfigurationChanged are derived from it, and it is not re-read on rotation.
		width = wm.getDefaultDisplay().getWidth();
		media = Viewer.getViewer().getMedia();
		combo = Viewer.getViewer().getCombo();
		dialog = new ProgressDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getResources().getString(R.string.loading_label));
		// stopTime is the ruler time that playOrNot looks up; it starts at the current moment.
		stopTime = TimeLineUtil.stampToDate(System.currentTimeMillis());
	}

	/**
	 * Asks for the total points every time the view is created. The thirty-day task point is
	 * requested only until a grant sets the pref flag.
	 */
	private void getTaskPoint() {
		mPointHandler = new PointHandler(mPointCallbackHandler, "CloudListFragment");
		mPointHandler.getTotalPoint();
		if (mPointHandler == null) {
			mPointHandler = new PointHandler(mPointCallbackHandler,
					"CloudListFragment");
		}
		// Once a granted reply has set the pref flag, the task point is not requested
		// again.
		if (!PrefUtils.getBoolean(getActivity(), GET_POINT_THIRTY_DAYS)) {
			mPointHandler.getTaskPoint(RvsTaskId.TASKID_THIRTY_DAYS);
		}
	}
	
	PointHandler mPointHandler;

	/**
	 * Receives task point replies. A grant stores the pref flag; a refusal carries a text in obj
	 * and changes nothing.
	 */
	private Handler mPointCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PointHandler.TASK_POINT_GRANTED) {
				PrefUtils.putBoolean(getActivity(), GET_POINT_THIRTY_DAYS, true);
			} else if (msg.what == PointHandler.TASK_POINT_REFUSED) {
				String failResult = (String) msg.obj;
			}
		}
	};

	@Override
	public void onDestroyView() {
		// The pending playOrNot and the pending player start are dropped first, so neither runs
		// against views that are being torn down.
		playOrNotHandle.removeCallbacks(playRunnable);
		playOrNotHandle.removeCallbacks(playOrNotRunnable);
		relayout_play_control.setVisibility(View.GONE);
		relaseUi();
		if(mHandler != null){
			// Clears the queued QUERY_VIDEOS replies and the delayed refresh, initData retry and
			// seek-resume runnables, all of which are posted to mHandler.
			mHandler.removeCallbacksAndMessages(null);
		}
		
		if(mPointCallbackHandler != null){
			mPointCallbackHandler.removeCallbacksAndMessages(null);
		}
		
		if(mPointHandler != null){
			mPointHandler.removeCallBack();
		}

		
		// One call removes both registrations made in registerReceiver, because Android drops
		// every filter registered for the same receiver instance.
		getActivity().unregisterReceiver(broadReceiver);
		// Cloud file replies still on their way find no callback, not this fragment without its
		// views.
		media.setCloudFileListCallback(null);
		
		if (videoHandler != null) {
			videoHandler.destory();
		}
		
		System.gc();
		super.onDestroyView();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_CID_CLOUD_STATUS");
		// Priority only affects the delivery order of ordered broadcasts; normal sends ignore it.
		filter.setPriority(1000);
		getActivity().registerReceiver(broadReceiver, filter);
		IntentFilter filter_play = new IntentFilter();
		filter_play.addAction("PlayCloudVideo");
		// The same receiver instance is registered a second time for the play action, and
		// onReceive tells the two actions apart by name.
		getActivity().registerReceiver(broadReceiver, filter_play);
	}

	private final BroadcastReceiver broadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// For an active plan, initData goes back through getCloudVideo, which clears the day
			// and reloads it from page 1.
			if (action.equals("UPDATE_CID_CLOUD_STATUS")) {
				// 更新摄像头云服务状态
				initData();
			}
			if (action.equals("PlayCloudVideo")) {
				// The extra becomes stopTime. playOrNot passes it to dateToStamp and splits it at
				// the space, so it needs the same date-space-time form the ruler sends.
				String currenttime = intent.getStringExtra("currenttime");
				relaseUi();
				playTimeLine(currenttime);
			}
		}
	};

	/**
	 * Binds the views and click handlers. The buy, trial and tip handlers read mCameraInfo, which
	 * initData fills right after this in onViewCreated.
	 */
	private void initView() {
		mCloudVideoListCache = CloudVideoListCache
				.getInstance(getActivity());
		mMain = mView.findViewById(R.id.main);
		mShowBuyView = mView.findViewById(R.id.show_buy_view);
		mContainerView = mView.findViewById(R.id.container_view);
		tips_zone = mView.findViewById(R.id.tips_zone);
		tips_txt = (TextView) mView.findViewById(R.id.tips_txt);
		initTimeLineView();
		initAvsListView();
		initCloudListView();
		spaceView = mView.findViewById(R.id.space);
		cloud_pay = mView.findViewById(R.id.cloud_pay);
		cloud_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card purchase page opens only for a camera reported online; any other state,
				// including a null camera, shows the offline toast.
				if (mCameraInfo != null
						&& mCameraInfo.getIsOnline() == CameraInfo.AvsState.ONLINE) {
					Intent intent = new Intent().setClass(getActivity(),
							CardMainActivity.class);
					intent.putExtra("cid", String.valueOf(mCameraInfo.getCid()));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), R.string.camera_offline,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cloud_try = mView.findViewById(R.id.cloud_try);
		cloud_try.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The trial is attempted only for charge status 0; other states ignore the tap.
				// redeem blocks, so it runs on a new thread, and its result is posted back through
				// mHandler before any toast or view work.
				if (mCameraInfo.getChargeStatus() == 0) {
					if (mCameraInfo.getIsOnline() == CameraInfo.AvsState.ONLINE) {
						showLoading();
						new Thread(new Runnable() {
							@Override
							public void run() {
								final boolean result = CloudHandler.redeem(
										Long.parseLong(mCid),
										41L);

								mHandler.post(new Runnable() {
									@Override
									public void run() {
										dismissLoading();
										if (result) {
											Toast.makeText(getActivity(),
													"试用开启成功",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(getActivity(),
													"试用开启失败",
													Toast.LENGTH_SHORT).show();
										}
										// initData runs whether or not redeem succeeded, so the
										// views follow whatever charge state the camera info now
										// holds.
										initData();
									}
								});
							}
						}).start();
					} else if (mCameraInfo.getIsOnline() == CameraInfo.AvsState.USRNAME_PWD_ERR) {
						Toast.makeText(getActivity(), R.string.pwd_wrong,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), R.string.camera_offline,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		tips_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only charge states 1 and 2, where initData shows the tip bar, open the card page
				// from here; state 0 does nothing.
				if (mCameraInfo.getChargeStatus() == 2
						|| mCameraInfo.getChargeStatus() == 1) {
					if (mCameraInfo != null
							&& mCameraInfo.getIsOnline() == CameraInfo.AvsState.ONLINE) {
						Intent intent = new Intent().setClass(getActivity(),
								CardMainActivity.class);
						intent.putExtra("cid",
								String.valueOf(mCameraInfo.getCid()));
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), R.string.camera_offline,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	private LinearLayout ll_indicate;
	private View line;
	private TextView tv_currenttime;
	private View line1;
	private LinearLayout camera_title;
	
	/**
	 * Finds the ruler, player and overlay views, and sizes the video boxes as 16:9 areas of the
	 * screen width.
	 */
	private void initTimeLineView() {
		ll_detail_container = (LinearLayout) mView
				.findViewById(R.id.ll_detail_container);
		rl_timeline_container = (RelativeLayout) mView
				.findViewById(R.id.rl_timeline_container);
		ll_indicate = (LinearLayout) mView.findViewById(R.id.ll_indicate);
		line = mView.findViewById(R.id.line);
		tv_currenttime = (TextView) mView.findViewById(R.id.tv_currenttime);
		line1 = mView.findViewById(R.id.line1);
		camera_title= (LinearLayout) mView.findViewById(R.id.camera_title);
		ll_container = (LinearLayout) mView.findViewById(R.id.ll_container);
		sv = (CloudTimeLineView1) mView.findViewById(R.id.sv);
		// isTouch set to true means scrolls come from the user, so MyTimeChangeListener.onScroll
		// reacts to them. The playback tick sets it to false before scrolling the ruler itself.
		sv.isTouch=true;
		relativeLayout= (RelativeLayout) mView.findViewById(R.id.relayout_selectTime);
		surfaceViewLayout = (RelativeLayout) mView.findViewById(R.id.glsurfaceviewlayout_cloud);
		load_relayout = (RelativeLayout) mView.findViewById(R.id.load_relayout);
		rl_pause = (RelativeLayout) mView.findViewById(R.id.rl_pause);
		pause = (ImageView) mView.findViewById(R.id.pause);
		rl_full_screen = (RelativeLayout) mView.findViewById(R.id.rl_full_screen);
		full_screen = (ImageView) mView.findViewById(R.id.full_screen);
		rl_timeline_voice = (RelativeLayout) mView.findViewById(R.id.rl_timeline_voice);
		timeline_voice = (ImageView) mView.findViewById(R.id.timeline_voice);
		rl_timeline_capture = (RelativeLayout) mView.findViewById(R.id.rl_timeline_capture);
		timeline_capture = (ImageView) mView.findViewById(R.id.timeline_capture);
		play_time = (TextView) mView.findViewById(R.id.play_time);
		total_time = (TextView) mView.findViewById(R.id.total_time);
		video_time_layout = (LinearLayout) mView.findViewById(R.id.video_time_layout);
		video_seek = (SeekBar) mView.findViewById(R.id.video_seek);
		video_seek_layout = (RelativeLayout) mView.findViewById(R.id.video_seek_layout);
		relayout_play_control = (RelativeLayout) mView.findViewById(R.id.relayout_play_control_cloud);
		relayout_play_control.setVisibility(View.GONE);
		relayout_camera_bg = (RelativeLayout) mView.findViewById(R.id.relayout_camera_bg_cloud);
		iv_alarmicon= (ImageView) mView.findViewById(R.id.iv_alarmicon_cloud);
		ViewGroup.LayoutParams layoutParams1 = iv_alarmicon.getLayoutParams();
		layoutParams1.width = width;
		// Height is 9/16 of the width using integer division. For example, 1080 px gives 1080 * 9
		// / 16 = 607 px, with the half dropped.
		layoutParams1.height = width * 9/16;
		iv_alarmicon.setLayoutParams(layoutParams1);
		pb_icon= (ProgressBar) mView.findViewById(R.id.pb_icon);
		pb_icon.setVisibility(View.GONE);
		animation_alpha_in= AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
		camera_bg_params = (ViewGroup.MarginLayoutParams) relayout_camera_bg.getLayoutParams();
		camera_bg_params.width = width;
		camera_bg_params.height = width * 9/16;
		relayout_camera_bg.setLayoutParams(camera_bg_params);
		tv_alarmcount= (TextView) mView.findViewById(R.id.tv_alarmcount);
		tv_currentdate= (TextView) mView.findViewById(R.id.tv_currentdate);
		rl_icon= (RelativeLayout) mView.findViewById(R.id.rl_icon);
		ViewGroup.LayoutParams layoutParams = rl_icon.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width * 9/16;
		rl_icon.setLayoutParams(layoutParams);
		tv_icontip= (TextView) mView.findViewById(R.id.tv_icontip);
		rl_active_service= (RelativeLayout) mView.findViewById(R.id.rl_active_service);
		back_linlayout= (LinearLayout) mView.findViewById(R.id.back_linlayout);
		rl_playnext=(RelativeLayout) mView.findViewById(R.id.rl_playnext);
	}

	private void initCloudListView() {
		mCloudListView = (PullToRefreshListView) mView
				.findViewById(R.id.cloud_list);
		mVideoListAdapter = new AvsVideoListAdapter(getActivity(),
				mCloudListView.getRefreshableView());
		mCloudListView.setOnRefreshListener(this);
		mCloudListView.setAdapter(mVideoListAdapter);
		mCloudListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mCloudListView.setOnRefreshListener(this);
		// lastUpdateTime was just set by initAvsListView, which initView calls before this method,
		// so the label starts with the time the view was built.
		mCloudListView.setLastUpdatedLabel(getString(R.string.cloud_list_update_lablel)
				+ lastUpdateTime);
	}

	private RelativeLayout rl_active_service;

	private void initAvsListView() {
		avs_name = (TextView) mView.findViewById(R.id.avs_name);
		lastUpdateTime = DateUtil.date2String("MM/dd/yyyy HH:mm");
		avs_list_layout = (LinearLayout) mView
				.findViewById(R.id.avs_list_layout);
		avs_list_layout_bg = (LinearLayout) mView.findViewById(R.id.avs_list_layout_bg);
		avs_list_layout_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				avs_list_layout.setVisibility(View.GONE);
				avs_list_layout_bg.setVisibility(View.GONE);
			}
		});

		avs_list_layout.setVisibility(View.GONE);

		mView.findViewById(R.id.more_avs_wrapper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuAvsList();
			}
		});

		mAvsListView = (ListView) mView.findViewById(R.id.avs_listView);
		mAvsListView.setOnItemClickListener(this);
		mAvsListAdapter = new AvsListAdapter(getActivity());
		mAvsListView.setAdapter(mAvsListAdapter);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAvsListView
				.getLayoutParams();
		// Read before updateAvsList changes the height, so it holds the layout's own value.
		avs_listView_height = params.height;
	}

	/**
	 * Toggles the camera picker. The dim background is shown and hidden with it, so a tap outside
	 * the list closes it through the background's click listener.
	 */
	private void showMenuAvsList() {
		if (avs_list_layout.getVisibility() == View.VISIBLE) {
			avs_list_layout.startAnimation(silde_up_out);
			avs_list_layout.setVisibility(View.GONE);
			avs_list_layout_bg.setVisibility(View.GONE);
		} else {
			avs_list_layout.startAnimation(silde_up_in);
			avs_list_layout.setVisibility(View.VISIBLE);
			avs_list_layout_bg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.cloud_list_time_line, container,
				false);
		return mView;
	}

	private void initAnim() {
		silde_up_in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.silde_up_in);
		silde_up_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.silde_up_out);
	}

	/**
	 * Does nothing once the fragment is detached, since getString and the adapter need a host. A
	 * non-empty reply replaces the adapter content and the cache entry for that cid. A null or
	 * empty reply deletes the cache entry, so onItemClick has no cached list to show for that
	 * camera.
	 */
	private void updateAvsVideoList(List<CloudAvsVideoBean> respond) {
		if (isAdded()) {
			mCloudListView.onRefreshComplete();
			mCloudListView.setLastUpdatedLabel(getString(R.string.cloud_list_update_lablel)
					+ lastUpdateTime);
			if (respond != null && !respond.isEmpty()) {
				// mHandler reaches this only after reading currentShowAvs's cid, so currentShowAvs
				// is set here.
				AvsCloudInfo avs = new AvsCloudInfo(
						currentShowAvs.getType(),
						currentShowAvs.getName(),
						currentShowAvs.getCid(),
						currentShowAvs.getUserName(),
						currentShowAvs.getPassword());
				mVideoListAdapter.setAvsCid(currentShowAvs.getCid());
				mVideoListAdapter.setAvsUser(currentShowAvs.getUserName());
				mVideoListAdapter.setAvsPasswd(currentShowAvs.getPassword());
				mVideoListAdapter.clear();
				mVideoListAdapter.setAvsCloudInfo(avs);
				mVideoListAdapter.addData(respond);
				mVideoListAdapter.notifyDataSetChanged();
				mCloudVideoListCache.setCache(currentShowAvs.getCid(), respond);
			} else {
				mCloudVideoListCache.deleteCache(currentShowAvs.getCid());
				mVideoListAdapter.addData(null);
				mVideoListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		queryVideoList();
	}

	/**
	 * The query always uses page argument 5 and type PRERECORD. currentFileType is set to
	 * PRERECORD here, so the type check in mHandler accepts the reply.
	 */
	private void queryVideoList() {
		Log.e(TAG, "queryVideoList");
		if (currentShowAvs != null) {
			
				QueryOneDayVideoParam param = new QueryOneDayVideoParam();
				param.setCid(currentShowAvs.getCid());
				param.setCurPageNum(5);
				currentFileType = RvsRecordType.PRERECORD.intValue();
				videoHandler.queryVideos(param,RvsRecordType.valueOfInt(currentFileType));
			
		} else {
			// With no camera chosen, no reply will end the pull animation, so it is ended after
			// one second and the list is cleared if there is still no camera.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mCloudListView.onRefreshComplete();
					if (currentShowAvs == null) {
						mVideoListAdapter.clear();
						mVideoListAdapter.notifyDataSetChanged();
					}
				}
			}, 1000);
		}
		// Stamped after the request is sent, so the label that updateAvsVideoList sets when the
		// reply arrives shows when this query started.
		lastUpdateTime = DateUtil.date2String("MM/dd/yyyy HH:mm");
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void handleMessage(Message msg) {
			// Only QUERY_VIDEOS is handled: arg1 holds the camera id, arg2 the RvsError code and
			// obj the list. Replies for another camera are dropped, but they still end the pull
			// animation below.
			int what = msg.what;
			int cid = msg.arg1;
			int resultCode = msg.arg2;
			List<CloudAvsVideoBean> respond = (List<CloudAvsVideoBean>) msg.obj;
			if (what == CloudVideoHandler.QUERY_VIDEOS) {
				// The cid string is read with Integer.parseInt, so a match with arg1 needs an id
				// that fits in an int.
				if (cid == Integer.parseInt(currentShowAvs.getCid())) {
					if (resultCode == RvsError.SUCESS.intValue()) {
						if (currentFileType == RvsRecordType.PRERECORD.intValue()) {
							updateAvsVideoList(respond);
						}
					} else {
						// Toasts need a live activity. On a dying one the reply is dropped here,
						// before onRefreshComplete is reached.
						if (getActivity().isDestroyed()
								|| getActivity().isFinishing()) {
							return;
						}
						// The server-parameter error is shown as a user or password problem and
						// empties the list. Any other code is shown with its number, and the list
						// is kept.
						if (resultCode == RvsError.CBMD_CLOUD_SERVER_PARM.intValue()) {
							if (currentFileType == RvsRecordType.PRERECORD.intValue()) {
								Toast.makeText(
										getActivity(),
										R.string.cloud_videolist_request_user_pwd_error_tips,
										Toast.LENGTH_SHORT).show();
								updateAvsVideoList(null);
							}
						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.warnning_request_failed)+ "(Code="+ resultCode + ")",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				mCloudListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Picks one of three layouts from the camera's charge info: the buy view, the timeline
	 * container with a tip, or a hidden main view with a retry. getCloudVideo is called only where
	 * the container is shown, and initTimeLineData runs at the end in every case, the retry path
	 * included.
	 */
	public void initData() {
		mBundlerData = getArguments();
		// A missing cid reaches Long.parseLong below as null, which throws NumberFormatException.
		mCid = mBundlerData.getString("cid");
		isEventList = mBundlerData.getBoolean("EventList", false);
		mCameraInfo = MyViewerHelper.getInstance(null).getCameraInfo(
				Long.parseLong(mCid));
		ChargeInfo chargeInfo = mCameraInfo.getChargeInfo();
		if (chargeInfo != null) {
			mMain.setVisibility(View.VISIBLE);
			dismissLoading();
			// Charge status 0: buy view with the pay button and the spacer, and no timeline.
			if (mCameraInfo.getChargeStatus() == 0) {
				tips_zone.setVisibility(View.GONE);
				mShowBuyView.setVisibility(View.VISIBLE);
				mContainerView.setVisibility(View.GONE);
				cloud_pay.setVisibility(View.VISIBLE);
				spaceView.setVisibility(View.VISIBLE);
				cloud_try.setVisibility(View.GONE);
				rl_active_service.setVisibility(View.GONE);
			} else if (mCameraInfo.getChargeStatus() == 1) {
				tips_zone.setVisibility(View.VISIBLE);
				mShowBuyView.setVisibility(View.GONE);
				mContainerView.setVisibility(View.VISIBLE);
				cloud_pay.setVisibility(View.GONE);
				cloud_try.setVisibility(View.GONE);
				if(isEventList){
					rl_active_service.setVisibility(View.GONE);
				}else{
					rl_active_service.setVisibility(View.VISIBLE);
				}
				tips_txt.setText(getString(R.string.charge_try_ing,
						chargeInfo.expireDay() + ""));
				getCloudVideo();
			} else if (mCameraInfo.getChargeStatus() == 2) {
				if (mCameraInfo.getChargeInfo().isCharged()) {
					if (mCameraInfo.getChargeInfo().getPackageId() == 1001) {
						tips_zone.setVisibility(View.GONE);
						mShowBuyView.setVisibility(View.VISIBLE);
						mContainerView.setVisibility(View.GONE);
						cloud_pay.setVisibility(View.VISIBLE);
						spaceView.setVisibility(View.GONE);
						cloud_try.setVisibility(View.GONE);
						rl_active_service.setVisibility(View.GONE);
					} else {
						tips_zone.setVisibility(View.VISIBLE);
						mShowBuyView.setVisibility(View.GONE);
						mContainerView.setVisibility(View.VISIBLE);
						cloud_pay.setVisibility(View.GONE);
						cloud_try.setVisibility(View.GONE);
						tips_txt.setText(getString(R.string.charge_end_inbuy,
								chargeInfo.getExpireDate() + ""));
						if(isEventList){
							rl_active_service.setVisibility(View.GONE);
						}else{
							rl_active_service.setVisibility(View.VISIBLE);
						}
						getCloudVideo();
					}
				} else {
					tips_zone.setVisibility(View.GONE);
					mShowBuyView.setVisibility(View.VISIBLE);
					mContainerView.setVisibility(View.GONE);
					cloud_pay.setVisibility(View.VISIBLE);
					spaceView.setVisibility(View.GONE);
					cloud_try.setVisibility(View.GONE);
					rl_active_service.setVisibility(View.GONE);
				}
			}
		} else {
			// No charge info yet. A camera that has a name gets the buy view. Without a name, main
			// is hidden and initData is retried every 500 ms through mHandler, until charge info
			// arrives, the name is set, or onDestroyView clears the handler.
			if (mCameraInfo.getChargeInfo() == null
					&& !mCameraInfo.getCameraName().isEmpty()) {
				mMain.setVisibility(View.VISIBLE);

				dismissLoading();
				tips_zone.setVisibility(View.GONE);
				mShowBuyView.setVisibility(View.VISIBLE);
				mContainerView.setVisibility(View.GONE);
				cloud_pay.setVisibility(View.VISIBLE);
				cloud_try.setVisibility(View.GONE);
				rl_active_service.setVisibility(View.GONE);
			
			} else {
				mMain.setVisibility(View.GONE);
				showLoading();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, 500);
			}
		}
		initTimeLineData();
	}
	private void setListener() {
		media.setCloudFileListCallback(this);
		sv.setOnScrollListener(new MyTimeChangeListener());
		relativeLayout.setOnClickListener(this);
		rl_pause.setOnClickListener(this);
		rl_full_screen.setOnClickListener(this);
		rl_timeline_voice.setOnClickListener(this);
		rl_timeline_capture.setOnClickListener(this);
		video_seek.setOnSeekBarChangeListener(this);
		rl_active_service.setOnClickListener(this);
		back_linlayout.setOnClickListener(this);
		surfaceViewLayout.setOnClickListener(this);
		rl_playnext.setOnClickListener(this);
	}
	
	private void showLoading() {
	}

	private void dismissLoading() {
	}

	/**
	 * A null list changes nothing. Otherwise the first entry becomes the current camera, its name
	 * (or the default name when empty) goes into the header, and a refresh starts at once.
	 */
	private void updateAvsList(List<CloudAvsBean> respond) {
		if (respond != null) {
			mAvsListAdapter.clear();
			mAvsListAdapter.addData(respond);
			mAvsListAdapter.notifyDataSetChanged();
			if (!respond.isEmpty()) {
				currentShowAvs = respond.get(0);
			} else {
				currentShowAvs = null;
			}
			// Fewer than four entries make the list wrap its content; zero entries, or four and
			// more, use the saved fixed height. For example, 2 entries wrap and 5 scroll inside
			// the fixed box.
			if (respond.size() < 4 && respond.size() != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAvsListView
						.getLayoutParams();
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				mAvsListView.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAvsListView
						.getLayoutParams();
				params.height = avs_listView_height;
				mAvsListView.setLayoutParams(params);
			}
			String avsname;
			if (currentShowAvs == null) {
				avsname = getActivity().getString(R.string.default_new_device_name);
			} else {
				avsname = currentShowAvs.getName();
				if (TextUtils.isEmpty(currentShowAvs.getName())) {
					avsname = getActivity().getString(R.string.default_new_device_name);
				}
			}
			avs_name.setText(avsname);
			mCloudListView.setRefreshing(true);
			// PullToRefresh calls the refresh listener only after a finger pull, so the refresh
			// that setRefreshing shows is run here.
			onRefresh(mCloudListView);
		}
	}

	/**
	 * Returns null when the helper has no camera list. Otherwise it returns a list with at most
	 * one bean: the camera whose cid equals mCid, provided it has no password error and its charge
	 * info exists and is charged.
	 */
	public List<CloudAvsBean> queryPaidAvs() {
		Log.e("jdoe", "queryPaidAvs");
		List<CameraInfo> localAvslist = MyViewerHelper.getInstance(null)
				.getAllCameraInfos();
		List<CloudAvsBean> list = new ArrayList<CloudAvsBean>();
		if (localAvslist == null) {
			return null;
		}
		// Iteration holds the list's monitor, so other code that locks the same list cannot change
		// it during the loop.
		synchronized (localAvslist) {
			if (localAvslist == null) {
				return null;
			} else {
				Iterator<CameraInfo> it = localAvslist.iterator();
				while (it.hasNext()) {
					CameraInfo info = it.next();
					if (info != null
							&& info.getIsOnline() != CameraInfo.AvsState.USRNAME_PWD_ERR
							&& info.getChargeInfo() != null
							&& info.getChargeInfo().isCharged()) {
						if(info.getCid()==Long.valueOf(mCid)){
						CloudAvsBean bean = new CloudAvsBean(
								info.getServerType(),
								info.getCameraName(),
								String.valueOf(info.getCid()),
								50.0F,
								20.0F);
						bean.setUserName(info.getCameraUser());
						bean.setPassword(info.getCameraPwd());
						list.add(bean);
						break;
					}
				}
			}
				return list;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (avs_list_layout != null && avs_list_layout.getVisibility() == View.VISIBLE) {
			showMenuAvsList();
		} else {
			if (getActivity() != null) {
				((MainActivity) getActivity()).showExitDlg();
			}
		}
	}
	
	/**
	 * Re-reads the charge state each time the fragment is shown again. For an active plan this
	 * reloads the whole day.
	 */
	public void onShowFragment() {
		 initData();
		 isaction=false;
	}

	/**
	 * Starts the worker thread on first use, or after it has quit, then queues flag as the message
	 * code for ExtractHandler.
	 */
	public void extract(int flag) {
		if ((mHandlerThread == null || !mHandlerThread.isAlive())) {
			Log.i(TAG, "extract start");
			mHandlerThread = new HandlerThread(TAG);
			mHandlerThread.start();
			mExtractHandler = new ExtractHandler(mHandlerThread.getLooper());
		}

		Message msg = mExtractHandler.obtainMessage(flag);
		mExtractHandler.sendMessage(msg);
	}

	/**
	 * quit drops any pending messages. Once the thread has ended, isAlive returns false and the
	 * next extract builds a new thread.
	 */
	public void destoryHandlerThread() {
		if ((mHandlerThread != null && mHandlerThread.isAlive())) {
			mHandlerThread.quit();
		}
	}

	private class ExtractHandler extends Handler {

		public ExtractHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}

	}

	/**
	 * Switches to the tapped camera. A fresh query starts at once, and while it runs, any cached
	 * list for that cid is shown. The picker is then toggled closed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CloudAvsBean bean = (CloudAvsBean) mAvsListAdapter.getItem(position);
		currentShowAvs = bean;
		mCloudListView.onRefreshComplete();
		mCloudListView.setRefreshing(true);
		onRefresh(mCloudListView);
		mVideoListAdapter.recycleBitmaps();
		mVideoListAdapter.clear();
		if (mCloudVideoListCache.getCache(currentShowAvs.getCid()) != null) {
			AvsCloudInfo avs = new AvsCloudInfo(
					currentShowAvs.getType(),
					currentShowAvs.getName(),
					currentShowAvs.getCid(),
					currentShowAvs.getUserName(),
					currentShowAvs.getPassword());
			mVideoListAdapter.setAvsCid(currentShowAvs.getCid());
			mVideoListAdapter.setAvsUser(currentShowAvs.getUserName());
			mVideoListAdapter.setAvsPasswd(currentShowAvs.getPassword());
			mVideoListAdapter.setAvsCloudInfo(avs);
			mVideoListAdapter.addData(mCloudVideoListCache
					.getCache(currentShowAvs.getCid()));
		}
		avs_name.setText(currentShowAvs.getName());
		mVideoListAdapter.notifyDataSetChanged();
		showMenuAvsList();
	}
	
	
	/**
	 * Filled by combo.getCloudStorageDays. Index 1 is read as the number of days kept; it sets
	 * finishDay and is shown in the too-old toast.
	 */
	private int[] dayInfo = new int[2];
	private String TAG=CloudTimeLineFragment1.class.getSimpleName();
	private String mCaptureImgPath;
	/**
	 * Carries the delayed playOrNotRunnable, playRunnable and, for surface taps, the landscape
	 * auto-hide, so removeCallbacks on it cancels a pending start when the user scrolls, picks a
	 * day or leaves.
	 */
	@SuppressLint("HandlerLeak")
	private Handler playOrNotHandle = new Handler();
	private Runnable playOrNotRunnable = new Runnable() {
		@Override
		public void run() {
			playOrNot();
		}
	};
	private FileList alarmList;
	/**
	 * The eid chosen by the previous playOrNot. A stop inside that same file resumes it playing
	 * instead of reopening it paused at its start.
	 */
	private String lastEid;
	private boolean isPlaying;
	private Object lastUpdateTime;
	/**
	 * Id of the latest by-date request. Replies with any other id are ignored, so after a day
	 * pick, late pages for the old day change nothing.
	 */
	private long queryOneDayReq;
	private String[] date;
	private String playTime;
	private String createtime;
	private int videoDurationNext;
	private int recordType;
	private int recordTypeNext;
	private int versionNext;
	private int version;
	private long timeStamp;
	private long startStamp;
	/**
	 * Wall-clock ms shown by tv_currenttime during playback. Each tick message adds 1000, and a
	 * seek resets it from videoPlayStartTime.
	 */
	private long playStamp;
	/**
	 * The ruler time where the user stopped or where playback should start, as a date and a time
	 * split by one space.
	 */
	private String stopTime;
	/**
	 * The day's files with a non-zero duration, rebuilt by every playOrNot; playIndex points into
	 * this list.
	 */
	private List<AlarmVideo> filesNew = new ArrayList<AlarmVideo>();
	private Media media;
	private Combo combo;
	private String playTimeNext;
	private String currentDate;
	private String finishDay;
	private ProgressDialog dialog;
	private Calendar date_click;
	private int width;
	private CloudTimeLineView1 sv;
	private LinearLayout ll_container;
	private RelativeLayout relativeLayout;
	private int daySeeCount;
	private String name;
	private String currentTodayTime;
	private String timeToday;
	private String nameNext;
	private ImageView timeline_voice;
	private ImageView pause;
	private RelativeLayout rl_pause;
	private String eid;
	private String eidNext;
	private LinearLayout video_time_layout;
	private SeekBar video_seek;
	private int progressTime;
	private RelativeLayout video_seek_layout;
	private RelativeLayout rl_full_screen;
	private ImageView full_screen;
	private RelativeLayout rl_timeline_voice;
	private RelativeLayout rl_timeline_capture;
	private ImageView timeline_capture;
	/**
	 * Reads the fields that playOrNot has just filled. It is posted 1.5 s after playOrNot, and a
	 * new scroll stop or day pick cancels it.
	 */
	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			initTimeVideoView(stopTime, toatalDuration, progressDuration,
					eid, playTime, recordType, version);
		}
	};
	private long queryRcdFilCmd;
	private boolean isPlayVoice;
	private RelativeLayout rl_icon;
	private RelativeLayout rl_playnext;
	private boolean isShowIcon;
	private boolean isShowTime=true;
	private boolean isShowCapture;//是否显示截屏
	private long startStampNext;
	/**
	 * Set by playNext so that playTimeLine runs playOrNot at once and skips the file that ends
	 * exactly at the next file's start. It is cleared on link success, on a user scroll and on a
	 * day pick.
	 */
	private boolean isPlayNext;
	private GLCloudVideoViewEx mGLCloudSurface;
	private RelativeLayout surfaceViewLayout;
	/**
	 * Length of the current file in seconds; it is multiplied by 1000 before being compared with
	 * progressTime in ms.
	 */
	private int toatalDuration;
	private long progressDuration;
	private boolean isShowPbIcon=true;
	private int videoDuration;
	private String videoPlayStartTime;
	private int minScale;
	private int maxScale;
	private TextView tv_currentdate;
	/**
	 * False until a calendar day is picked. It decides whether later pages ask for currentDate or
	 * for aucDay.
	 */
	private boolean isClick;
	private ProgressBar pb_icon;
	private Animation animation_alpha_in;
	/**
	 * Id of the request for the list of days; only its reply sets aucDay.
	 */
	private long queryReqAllReq;
	private List<CloudFileInfoList> cloudFileInfoLists;
	/**
	 * Compact day string of the first list entry that holds files. While it is null, a calendar
	 * pick only shows the no-video toast.
	 */
	private String aucDay;
	private List<AlarmVideo> files1;
	private boolean isEventList;
	private LinearLayout back_linlayout;
	private TextView play_time;
	private TextView total_time;
	private int indicateLine;
	/**
	 * True while the ruler glides to a file start chosen by playOrNot, so onScroll leaves the
	 * spinner and placeholder alone; linkSucces clears it.
	 */
	private boolean isSmoothScroll;
	private RelativeLayout relayout_play_control;
	private int currentFileType = RvsRecordType.PRERECORD.intValue();
	private RelativeLayout relayout_camera_bg;
	private ImageView iv_alarmicon;
	private TextView tv_alarmcount;
	private PopupWindow calendarPopup;
	private View calendarPopupView;
	private ImageView calendar_arrow_left;
	private ImageView calendar_arrow_right;
	private TextView calendar_month_text;
	private TextView calendar_year_text;
	private LinearLayout calendar_close_btn;
	private LinearLayout calendar_all_time_btn;
	private CalendarView calendar_view;
	private ViewGroup.MarginLayoutParams camera_bg_params;
	private int orientationStatus = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Hides the play controls, but only if they are still shown and the screen is in landscape; in
	 * portrait the controls stay.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (relayout_play_control.getVisibility() == View.VISIBLE&&orientationStatus ==Configuration.ORIENTATION_LANDSCAPE) {
				relayout_play_control.startAnimation(animation_alpha_in);
				relayout_play_control.setVisibility(View.GONE);
			}
		}
	};
	private TextView tv_icontip;
	private boolean isAutoPlay;
	/**
	 * Ruler position of the last scroll stop; each ruler-scrolling tick adds one to it.
	 */
	private float stopPostion;

	/**
	 * Merged start and end segments for the day, passed to sv.initData to paint the ruler.
	 */
	private List<TimeLineBean> timeLineBeanList=new ArrayList<TimeLineBean>();
	private List<AlarmVideo> files;


	/**
	 * Main-thread messages: 100 advances the clock one second and scrolls the ruler to it, 200
	 * only advances the clock, and 101 draws the loaded day and closes the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				stopPostion+=1;
				Log.i("DJC00", "********************************");
				Log.i("DJC00", "upDatePos:"+stopPostion);
				// Marks the coming scroll as not made by the user, so onScroll ignores it.
				sv.isTouch=false;
				playStamp += 1000;
				String timeByPosition = TimeLineUtil.stampToDate(playStamp);
				String[] split2 = timeByPosition.split(" ")[1].split(":");
				int timeByPosition1 = (int) sv.getPostionByTime(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]),Integer.parseInt(split2[2]));
				sv.scrollTo(0, timeByPosition1);
				Log.i("DJC00", "timeByPosition:"+timeByPosition.split(" ")[1]);
				Log.i("DJC00", "********************************");
				tv_currenttime.setText(timeByPosition.split(" ")[1]);
				break;
			case 200:
				playStamp += 1000;
				String showTime = TimeLineUtil.stampToDate(playStamp);
				tv_currenttime.setText(showTime.split(" ")[1]);
				break;
			case 101:
				boolean isFinish = (Boolean) msg.obj;
				getAlarmFinish = isFinish;
				if (getAlarmFinish) {
					// getMaxScale adds on top of scalePos, map and list, so it relies on
					// getCloudVideo or a day pick having reset them before this load.
					getMaxScale(files);
					ll_indicate.setVisibility(View.VISIBLE);
					// timeToday keeps its time of day but takes the loaded day's date, so the
					// ruler opens on that day.
					timeToday = todayDate + " " +timeToday.split(" ")[1];
					sv.initData(map, list,timeToday, width, files,timeLineBeanList,mCid,media);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
				}
			}
			default:
				break;
			}
		}
	};
	private String todayDate;
	/**
	 * Maps an hour index to a ruler pixel offset, filled by getMaxScale for keys 0 to 29. Key 24
	 * marks the end of hour 23.
	 */
	private Map<Integer, Integer> map=new HashMap<Integer, Integer>();
	/**
	 * Hours of the loaded day that hold at least one file.
	 */
	private List<Integer> list=new ArrayList<Integer>();
	/**
	 * Bottom offset for the calendar popup: the navigation bar height when the device has a
	 * navigation bar, otherwise 0.
	 */
	private int y=0;

	private boolean getAlarmFinish;

	private boolean getAllAlarmVideo;
	

	
	/**
	 * Ruler scales in pixels: an hour without files is 60 dp wide and an hour with files is 300
	 * dp. indicateLine is the 60 dp lead that the scroll-stop clamps subtract.
	 */
	private void initTimeLineData() {
		minScale = TimeLineUtil.dip2px(getActivity(),60);
		maxScale = TimeLineUtil.dip2px(getActivity(), 300);
		indicateLine = TimeLineUtil.dip2px(getActivity(), 60);
		month_name = getResources().getStringArray(R.array.month_array);
		long timeMillis = System.currentTimeMillis();
		timeToday = TimeLineUtil.stampToDate(timeMillis);
		Log.d("TimeLineRecordActivity", "time:" + timeToday);
		// The capture folder on external storage is created here, so capture only has to name the
		// file.
		mCaptureImgPath=FileUtils.mkdirsOnSDCard("mgis/capture").getAbsolutePath();
		date = timeToday.split(" ");
		currentDate = date[0];
		currentTodayTime = date[1];
		tv_currenttime.setText(date[1]);
		// currentDate becomes the dashless day form used by by-date requests, the same form aucDay
		// has.
		currentDate = currentDate.replace("-", "");
	}
	
	/**
	 * Asks the media layer for the camera's list of days and reads how many days the plan keeps.
	 * From that it derives finishDay, the earliest day a calendar pick may load; for example, 7
	 * storage days put finishDay exactly 7 × 86 400 000 ms before now. It ends by loading the
	 * camera's video list through updateAvsList.
	 */
	private void getCloudVideo(){
		dialog.show();
		alarmList = new FileList();
		files = new ArrayList<AlarmVideo>();
		files1 = new ArrayList<AlarmVideo>();
		// pageIndex starts at 1 here, also when the status is reloaded. Later by-date requests keep
		// counting from this value. Offsets, hours and segments are cleared as a calendar pick
		// clears them, so that a reload rebuilds the ruler from empty.
		pageIndex = 1;
		scalePos = 0;
		timeLineBeanList.clear();
		map.clear();
		list.clear();
		queryReqAllReq = media.requestCloudRecordFiles(Long.valueOf(mCid), -1, 5,RvsRecordType.valueOfInt(currentFileType), false);
		Log.d("CloudTimeLineFragment", "queryOneDayReq:" + queryOneDayReq);
		combo.getCloudStorageDays(Long.parseLong(mCid), dayInfo);
		daySeeCount = dayInfo[1];
		long currentMillion = System.currentTimeMillis();
		// 24L makes the product a long. As an int product, 25 days (2 160 000 000 ms) would
		// already overflow past 2^31.
		long finishStamp = currentMillion - daySeeCount * 24L * 3600L * 1000L;
		finishDay = TimeLineUtil.stampToDate(finishStamp);
		Log.i("DJC", "finishDay:" + finishDay);
		updateAvsList(queryPaidAvs());
	}
	
	/**
	 * Two chains: the first handles player, rotation and calendar month controls, the second
	 * handles the calendar buttons and page actions. Each id matches at most one branch across
	 * both.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.rl_pause) {
			if (isPlaying) {
				isPlaying = false;
				pause.setImageResource(R.drawable.timeline_play);
				if(mGLCloudSurface != null){
					mGLCloudSurface.pauseVideo();
				}
			} else {
				isPlaying = true;
				pause.setImageResource(R.drawable.timeline_pause);
				if(mGLCloudSurface != null){
					mGLCloudSurface.resumeVideo();
				}
				// Auto-hides the controls in landscape after 5 s. This is posted on a new Handler,
				// so playOrNotHandle.removeCallbacks does not cancel it.
				new Handler().postDelayed(runnable, 5000);
			}
		} else if (vId == R.id.rl_full_screen) {
			// Only the requested orientation changes here; the layout work happens in
			// onConfigurationChanged when the rotation arrives.
			if (orientationStatus == Configuration.ORIENTATION_PORTRAIT) {
				tips_zone.setVisibility(View.GONE);
				orientationStatus = Configuration.ORIENTATION_LANDSCAPE;
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientationStatus == Configuration.ORIENTATION_LANDSCAPE) {
				tips_zone.setVisibility(View.VISIBLE);
				orientationStatus = Configuration.ORIENTATION_PORTRAIT;
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Hand the orientation back to the sensor if auto-rotate is on
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(Settings.System.getInt(getActivity().getContentResolver(),
				                Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				}
			},2000);
		} else if (vId == R.id.rl_timeline_voice && mGLCloudSurface != null) {
			if (isPlayVoice) {
				mGLCloudSurface.soundOff();
				timeline_voice.setImageResource(R.drawable.timeline_voice_close);
			} else {
				mGLCloudSurface.soundOn();
				timeline_voice.setImageResource(R.drawable.timeline_voice);
			}
			// isPlayVoice is true after a player opens, matching linkSucces turning the sound on,
			// so the first tap mutes.
			isPlayVoice = !isPlayVoice;
		} else if (vId == R.id.rl_timeline_capture) {
			if(isShowCapture){
				capture();
			}
		} else if (vId == R.id.relayout_selectTime) {
			popUpCalendarView();
		} else if (vId == R.id.calendar_arrow_left) {
			// The returned Calendar holds the month now shown, and its 0-based MONTH value indexes
			// month_name.
			date_click = calendar_view.clickLeftMonth();
			calendar_year_text.setText(date_click.get(Calendar.YEAR)
					+ "");
			calendar_month_text.setText(month_name[date_click
					.get(Calendar.MONTH)]
					+ "");
		} else if (vId == R.id.calendar_arrow_right) {
			date_click = calendar_view.clickRightMonth();
			calendar_year_text.setText(date_click.get(Calendar.YEAR)
					+ "");
			calendar_month_text.setText(month_name[date_click
					.get(Calendar.MONTH)]
					+ "");
		}

		if (vId == R.id.calendar_close_btn) {
			calendarPopup.dismiss();
		} else if (vId == R.id.calendar_all_time_btn) {
			calendarPopup.dismiss();
		} else if(v.getId() == R.id.rl_active_service){
			Intent intent = new Intent(getActivity(),CloudEventListActivity.class);
			intent.putExtra("cid", mCid);
			startActivity(intent);
		} else if (vId == R.id.back_linlayout) {
			getActivity().finish();
		} else if (v.getId() == R.id.glsurfaceviewlayout_cloud) {
			if(orientationStatus == Configuration.ORIENTATION_LANDSCAPE){
				if(relayout_play_control.getVisibility() == View.GONE){
					relayout_play_control.setVisibility(View.VISIBLE);
					// Posted on playOrNotHandle here, so a second tap can cancel it.
					playOrNotHandle.postDelayed(runnable, 5000);
				}else{
					relayout_play_control.setVisibility(View.GONE);
					playOrNotHandle.removeCallbacks(runnable);
				}
			}
		} else if (vId == R.id.rl_playnext) {
			// Releasing first means the next file gets a fresh player.
			relaseUi();
			playNext();
		}
	}

	/**
	 * Uses playIndex from the last playOrNot. On the last file, a toast says there is no next one.
	 * Otherwise the next file's start, converted to date-time form, becomes the new stop time.
	 * With playIndex at -1 and files present, index 0 is played.
	 */
	private void playNext() {
		isPlayNext = true;
		if (playIndex == filesNew.size() - 1) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.no_next_video), Toast.LENGTH_SHORT)
					.show();
		} else {
			AlarmVideo alarmVideo = filesNew.get(playIndex + 1);
			String nextPlayTime = alarmVideo.getCreateTime();
			String nextCreateTime = initCreateTime(nextPlayTime);
			playTimeLine(nextCreateTime);
		}
	}
	
	/**
	 * Landscape makes the video box width × 16/9 by width (for example, 1080 gives 1920 × 1080),
	 * goes full screen and hides the ruler and detail panes. Portrait restores width × 9/16 and
	 * the panes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			WindowManager.LayoutParams windowparams = getActivity().getWindow().getAttributes();
			windowparams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(windowparams);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			camera_bg_params.width = width;
			camera_bg_params.height = width * 9/16;
			relayout_camera_bg.setLayoutParams(camera_bg_params);
			camera_title.setVisibility(View.VISIBLE);
			orientationStatus = Configuration.ORIENTATION_PORTRAIT;
			CommUtil.hideOrShowNavigationBar(getActivity(), false);
			ll_detail_container.setVisibility(View.VISIBLE);
			rl_timeline_container.setVisibility(View.VISIBLE);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			WindowManager.LayoutParams windowparams = getActivity().getWindow().getAttributes();
			windowparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(windowparams);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			camera_bg_params.width = width * 16/9;
			camera_bg_params.height = width;
			relayout_camera_bg.setLayoutParams(camera_bg_params);
			camera_title.setVisibility(View.GONE);
			orientationStatus = Configuration.ORIENTATION_LANDSCAPE;
			relayout_play_control.setVisibility(View.GONE);
			new Handler().postDelayed(runnable, 5000);
			CommUtil.hideOrShowNavigationBar(getActivity(), true);
			ll_detail_container.setVisibility(View.GONE);
			rl_timeline_container.setVisibility(View.GONE);
		}
	}

	private int playIndex = -1;
	/**
	 * Maps stopTime onto the day's files. A stop in a gap, or in a file other than the last one
	 * chosen, moves the stop to that file's start, glides the ruler there and opens the file
	 * paused. A stop inside the file chosen last time opens it playing. A stop after the last
	 * file's end, or a day with no files, shows the stopped icon.
	 */
	private void playOrNot() {
		timeStamp = TimeLineUtil.dateToStamp(stopTime);
		if(filesNew!=null&&filesNew.size()>0){
			filesNew.clear();
		}
		// Zero-length files are left out, so they can neither be chosen nor end the search.
		for (int i = 0; i < files.size(); i++) {
			AlarmVideo alarmVideo = files.get(i);
			int duration = alarmVideo.getDuration();
			if(duration!=0){
				filesNew.add(alarmVideo);
			}
		}
		if (filesNew.size() > 0) {
			AlarmVideo alarmVideoFirst = filesNew.get(0);
			videoDuration = alarmVideoFirst.getDuration();
			AlarmVideo alarmVideoLast = filesNew.get(filesNew.size() - 1);
			String playTimeLast = alarmVideoLast.getCreateTime();
			String createTimeLast = initCreateTime(playTimeLast);
			int durationLast = alarmVideoLast.getDuration();
			long millionLast = TimeLineUtil.dateToStamp(createTimeLast);
			// For example, a last file at 10:00:00 lasting 60 s covers stops up to 10:01:00
			// inclusive; a stop at 10:01:01 shows the stopped icon.
			if (timeStamp <= (millionLast + durationLast*1000)) {
				for (int i = 0; i < filesNew.size(); i++) {
					AlarmVideo alarmVideo = filesNew.get(i);
					playTime = alarmVideo.getCreateTime();
					createtime = initCreateTime(playTime);
					videoDuration = alarmVideo.getDuration();
					eid = alarmVideo.getEid();
					recordType = alarmVideo.getRecordType();
					version = alarmVideo.getVersion();
					name = alarmVideo.getName();
					startStamp = TimeLineUtil.dateToStamp(createtime);
					// Files are walked in list order, so the first file whose start lies after the
					// stop is treated as the file after the gap.
					if (timeStamp < startStamp) {
						isAutoPlay=false;
						isShowIcon = false;
						isPlaying = false;
						videoPlayStartTime = createtime;
						stopTime = createtime;
						timeStamp = startStamp;
						toatalDuration = videoDuration;
						progressDuration = 0;
						
						String[] split2 = stopTime.split(" ")[1].split(":");
						
						int postionByTime = (int) sv.getPostionByTime(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]),Integer.parseInt(split2[2]));
						tv_currenttime.setText(stopTime.split(" ")[1]);
						sv.smoothScrollTo(0, postionByTime);
						isSmoothScroll = true;
						playIndex = i;
						break;
					} else {
						if (timeStamp >= startStamp && timeStamp <= (startStamp + videoDuration*1000)//在影像时间段内
								&& !(isPlayNext && timeStamp == startStamp + videoDuration*1000)) {
							// Next asks for the next file's start, which is also the end of a file
							// that touches it, so that file is passed over.
							// Scrolling back into the file that was just playing resumes it.
							// progressDuration is the number of ms from the stop time to the
							// file's end. For example, a file at 10:00:00 lasting 60 s, stopped at
							// 10:00:20, gives 40000.
							if (eid.equals(lastEid)) {
								isAutoPlay=true;
								isShowIcon = false;
								isPlaying = true;
								videoPlayStartTime = createtime;
								stopTime = createtime;
								toatalDuration = videoDuration;
								progressDuration = (startStamp + videoDuration*1000) - timeStamp;
							} else {
								isAutoPlay=false;
								isShowIcon = false;
								isPlaying = false;
								videoPlayStartTime = createtime;
								stopTime = createtime;
								timeStamp = startStamp;
								toatalDuration = videoDuration;
								progressDuration = 0;
								String[] split2 = stopTime.split(" ")[1].split(":");
								int postionByTime = (int) sv.getPostionByTime(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]),Integer.parseInt(split2[2]));
								tv_currenttime.setText(stopTime.split(" ")[1]);
								sv.smoothScrollTo(0, postionByTime);
								isSmoothScroll = true;
							}
							playIndex = i;
							break;
						}
					}
				}
			} else {
				showStopDefaultIcon();
			}
			// lastEid takes the eid of the last file the loop looked at, even when no file
			// matched.
			lastEid = eid;
			if (isShowIcon) {
				showStopDefaultIcon();
			} else {
				// playStamp starts at the stop time, which for a newly chosen file is its start,
				// and the tick messages advance it from there.
				playStamp = timeStamp;
				rl_icon.setVisibility(View.GONE);
				isPlaying = true;
				pb_icon.setVisibility(View.VISIBLE);
				// The player opens 1.5 s later, and a new scroll can still cancel it through
				// playOrNotHandle.
				if(eid!=null){
					playOrNotHandle.postDelayed(playRunnable, 1500);
				}
			}
		} else {
			showStopDefaultIcon();
		}
	}

	/**
	 * Stopped state: spinner off, placeholder and its tip shown.
	 */
	private void showStopDefaultIcon() {
		pb_icon.setVisibility(View.GONE);
		iv_alarmicon.setVisibility(View.GONE);
		rl_icon.setVisibility(View.VISIBLE);
		tv_icontip.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Placeholder without its tip, used while the user drags the ruler.
	 */
	private void showDefaultIcon() {
		iv_alarmicon.setVisibility(View.GONE);
		rl_icon.setVisibility(View.VISIBLE);
		tv_icontip.setVisibility(View.GONE);
	}

	// Turns yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss
	private String initCreateTime(String createTime) {
		// Needs at least 14 characters; shorter input throws StringIndexOutOfBoundsException.
		String s1 = createTime.substring(0, 4);
		String s2 = createTime.substring(4, 6);
		String s3 = createTime.substring(6, 8);
		String s4 = createTime.substring(8, 10);
		String s5 = createTime.substring(10, 12);
		String s6 = createTime.substring(12, 14);
		String dateTime = s1 + "-" + s2 + "-" + s3 + " " + s4 + ":" + s5
				+ ":" + s6;
		return dateTime;
	}
	
	/**
	 * Entry point for every new start time. isShowIcon is set to true, so the stopped icon stays
	 * unless playOrNot finds a file. playNext runs playOrNot at once; other callers wait 1 s
	 * through playOrNotRunnable, which a new scroll cancels.
	 */
	public void playTimeLine(String currentTime) {
		rl_pause.setVisibility(View.VISIBLE);
		rl_playnext.setVisibility(View.GONE);
		stopTime = currentTime;
		isShowIcon = true;
		relayout_camera_bg.setVisibility(View.VISIBLE);
		iv_alarmicon.setVisibility(View.GONE);
		if (isPlayNext) {
			playOrNot();
		} else {
			playOrNotHandle.postDelayed(playOrNotRunnable, 1000);
		}
	}

	/**
	 * mGLCloudSurface is set to null so that initTimeVideoView, which builds only when the view is
	 * null, creates a fresh player next time. Capture waits for that player's link.
	 */
	private void relaseUi() {
		isPlaying=false;
		isShowCapture=false;
		if(surfaceViewLayout!=null&&mGLCloudSurface!=null){
			mGLCloudSurface.stopPlayVideo();
			surfaceViewLayout.removeView(mGLCloudSurface);
			mGLCloudSurface = null;
		}
	}
	
	/**
	 * Does nothing while a player exists, so callers release the old one first. The seek bar max
	 * and openVideoFile both use the file length in ms; for example, 60 s gives 60000.
	 */
	private void initTimeVideoView(String alarmline, int totalTime, long duration, String eid, String playTime, int recordType,int version) {
		if (mGLCloudSurface == null&&getActivity()!=null) {
			mGLCloudSurface = new GLCloudVideoViewEx(getActivity());
			// the seek bar counts the file's ms, as the position listener fills it
			video_seek.setMax(totalTime * 1000);
			// setVideoControllState calls into mGLCloudSurface, so it has to come after the
			// constructor.
			setVideoControllState();
			initGLCloudSurfaceCallback();
			surfaceViewLayout.addView(mGLCloudSurface, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			mGLCloudSurface.openVideoFile(Long.parseLong(mCid), eid, totalTime * 1000, playTime, RvsRecordType.valueOfInt(recordType), version);
		}
	}

	/**
	 * Stretches video to fill the view, then hooks the link and position callbacks that drive the
	 * controls and the clock.
	 */
	private void initGLCloudSurfaceCallback() {
		mGLCloudSurface.setVideoRenderType(AbstractMediaView.VideoRenderType.FIT_XY);
		mGLCloudSurface.setOnLinkCameraStatusListener(new BaseGLVideoView.LinkMediaStatusListener() {
			@Override
			public void startToLink() {
				showLoading();
			}
			
			@Override
			public void linkSucces() {
				// The player may already have been released when this runs, hence the null checks.
				// isAutoPlay, set by playOrNot, decides between play and pause, and the sound is
				// turned on in both cases.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mGLCloudSurface!=null){
							pb_icon.setVisibility(View.GONE);
							relayout_play_control.setVisibility(View.VISIBLE);
							isShowCapture = true;
							isSmoothScroll=false;
							isPlayNext=false;
							if(mGLCloudSurface!=null){
								if(isAutoPlay){
									mGLCloudSurface.soundOn();
									isPlaying=true;
									pause.setImageResource(R.drawable.timeline_pause);
									mGLCloudSurface.resumeVideo();
								}else{
									isPlaying=false;
									pause.setImageResource(R.drawable.timeline_play);
									mGLCloudSurface.pauseVideo();
									mGLCloudSurface.soundOn();
								}
							}
						}
					}
				});
			}
			
			@Override
			public void linkFailed(AbstractMediaView.LinkCameraError msg) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed link swaps the pause button for the next button, so the user
						// can move on to the following file.
						rl_pause.setVisibility(View.GONE);
						rl_playnext.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		mGLCloudSurface.setVideoPositionListener(new BaseGLVideoView.VideoPositionListener() {
			// The last position reported by this player, snapped as below, so that a second ticks
			// once however many reports snap to it.
			int mProgress1=0;

			@SuppressLint("NewApi")
			@Override
			public void onVideoPositionChange(final int progress) {
				// Each report is posted to mHandler, so seek-bar and clock work runs on that
				// handler's thread in the order the reports arrive.
				mHandler.post(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						if(isShowTime){
							int mProgress=progress;
							Log.i("DJC11111", "mProgress:"+mProgress);
							if(mProgress>0){
								// Snap positions within 20 ms of a whole second to that second
								int mod = mProgress% 1000;
								// Snapping examples: 4990 has mod 990 and becomes 5000; 5015 has
								// mod 15 and becomes 5000; 5500 stays as it is and produces no
								// tick.
								if(mod!=0){
									if(mod>980){
										mProgress+=(1000-mod);
										mod=mProgress% 1000;
									}else if(mod<20){
										mProgress-=mod;
										mod=mProgress% 1000;
									}
									Log.i("DJC11111", "mode:"+mProgress);
								}
								if(mod==0){
									Log.i("DJC11111", "****************mode:"+mProgress);
									// A second that has already ticked returns here, which also
									// skips the seek-bar update below for that report.
									if(mProgress1==mProgress){
										return;
									}else{
										// Only every sv.rateMax-th whole second scrolls the ruler
										// (message 100); the other seconds only move the clock
										// (message 200). Either message adds exactly 1000 ms to
										// playStamp.
										if(mProgress/1000%sv.rateMax==0){
											handler.sendEmptyMessage(100);
										}else{
											handler.sendEmptyMessage(200);
										}
									}
								}
								// Unsnapped reports also update mProgress1, so the next snapped
								// report always ticks.
								mProgress1=mProgress;
							}
							if(progress!=0){
								TimeLineUtil.showLog("progress1", progress+"");
								progressTime = (int) progressDuration + progress;
								video_seek.setProgress(progressTime);
							}
							// End of the file: the player is paused and the controls are shown. If
							// the end came within the first second of play, the pause button
							// stays; otherwise the next button is offered.
							if(progressTime>=toatalDuration*1000){
								Log.i("play", "progress++++++++++++"+progress);
								if(progress<=1000){
									rl_pause.setVisibility(View.VISIBLE);
									rl_playnext.setVisibility(View.GONE);
								}else{
									rl_pause.setVisibility(View.GONE);
									rl_playnext.setVisibility(View.VISIBLE);
								}
								isPlaying=false;
								if(mGLCloudSurface!=null){
									mGLCloudSurface.pauseVideo();
									relayout_camera_bg.setVisibility(View.VISIBLE);
									relayout_play_control.setVisibility(View.VISIBLE);
								}
								pause.setImageResource(R.drawable.timeline_play);
							}
						}
					}
				});
			}
		});
	}

	private void showFailIcon() {
		relayout_camera_bg.setVisibility(View.VISIBLE);
		relayout_play_control.setVisibility(View.VISIBLE);
		rl_pause.setVisibility(View.GONE);
		rl_playnext.setVisibility(View.VISIBLE);
		rl_icon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The player starts muted until linkSucces turns the sound on. The spinner follows
	 * isShowPbIcon, which onScrollStop sets to true.
	 */
	private void setVideoControllState() {
		if(isShowPbIcon){
			pb_icon.setVisibility(View.VISIBLE);
		}else{
			pb_icon.setVisibility(View.GONE);
		}
		isPlayVoice = true;
		timeline_voice.setImageResource(R.drawable.timeline_voice);
		mGLCloudSurface.soundOff();
	}
	
	/**
	 * Loads a picked day. Without aucDay there is no cloud video, and only a toast shows. A day
	 * before finishDay's date is refused with the storage-day count. Otherwise all day state is
	 * cleared and page 1 of the picked day is requested, and isClick makes later pages follow
	 * currentDate.
	 */
	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
		try {
			sv.recycleBitmaps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		playOrNotHandle.removeCallbacks(playOrNotRunnable);
		sv.isTouch=true;
		isPlayNext=false;
		if(aucDay==null){
			Toast.makeText(getActivity(), getResources().getString(R.string.no_cloud_video_count), Toast.LENGTH_SHORT).show();
		}else{
			isClick = true;
			playOrNotHandle.removeCallbacks(playRunnable);
			if(mGLCloudSurface!=null){
				mGLCloudSurface.stopPlayVideo();
			}
			lastEid=null;
			playIndex=-1;
			relayout_play_control.setVisibility(View.GONE);
			pageIndex = 1;
			String dateToStr = DateUtil.dateToStr(downDate);
			Log.i("DJC", dateToStr);
			// Both sides are taken at midnight, so only the day counts: even if finishDay falls at
			// 15:00, that whole day is still allowed.
			long currentMillion = TimeLineUtil.dateToStamp(finishDay.split(" ")[0] + " 0:00:00");
			long clickMillion = TimeLineUtil.dateToStamp(dateToStr + " 0:00:00");
			if (clickMillion < currentMillion) {
				calendarPopup.dismiss();
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.cloud_buy_day) + dayInfo[1]+ getActivity().getResources().getString(R.string.cloud_buy_day_tip), Toast.LENGTH_SHORT).show();
			} else {
				sv.removeAllViews();
				scalePos=0;
				files.clear();
				files1.clear();
				filesNew.clear();
				timeLineBeanList.clear();
				if(dialog==null){
					dialog = new ProgressDialog(getActivity());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage(getResources().getString(R.string.loading_label));
				}
				dialog.show();
				map.clear();
				list.clear();
				relaseUi();
				tv_currentdate.setText(dateToStr.replace("-", "/"));
				// timeToday keeps the current clock time, moved onto the picked day.
				timeToday = dateToStr + " " +currentTodayTime;
				currentDate = dateToStr.replace("-", "");
				Log.i("DJC", "currentDate:"+currentDate);
				queryOneDayReq = media.requestCloudRecordFilesByDate(Long.valueOf(mCid), -1, pageIndex, 60,currentDate,RvsRecordType.valueOfInt(currentFileType), false);
				Log.i("DJC", "queryReqAllReq:"+queryReqAllReq);
				calendarPopup.dismiss();
			}
		}
	}
		

	private String[] month_name;

	/**
	 * Does nothing without an SD card. The file goes into the folder made in initTimeLineData,
	 * named by ZYDateUtils.getTime.
	 */
	private void capture() {
		if (FileUtils.hasSDCard()) {
			String capturePath=mCaptureImgPath+"/"+ZYDateUtils.getTime()+".jpg";
			// The album gets only a picture that was written.
			if(mGLCloudSurface.takeCapture(capturePath)){
				AlbumDbHelper.insertPathToDB(getActivity(), capturePath, mCid);
				String string = getResources().getString(R.string.save_pic_success);
				Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), getResources().getString(R.string.warnning_save_photo_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private RelativeLayout load_relayout;

	@Override
	public void onCloudFilePerday(long requestID, long streamerCID,int[] dayInfos, int status, String remark, RvsError rvsError) {
		
	}

	/**
	 * Handles only the day-list request sent by getCloudVideo. Entries are scanned in the server's
	 * order, and the first one with a non-zero file count gives aucDay, whose page pageIndex is
	 * then requested. A null or empty reply does nothing.
	 */
	@Override
	public void onCloudFileList(long requestID, long streamerCID,CloudFileInfoList[] cloudFileInfoList, CloudFileStatus status,RvsError rvsError) {
		if (queryReqAllReq == requestID) {
			if (cloudFileInfoList != null&&cloudFileInfoList.length>0) {
				cloudFileInfoLists = Arrays.asList(cloudFileInfoList);
				for(int i=0;i<cloudFileInfoLists.size();i++){
					CloudFileInfoList cloudFileInfoList2 = cloudFileInfoLists.get(i);
					int fileInfoNum = cloudFileInfoList2.getFileInfoNum();
					if(fileInfoNum!=0){
						aucDay = cloudFileInfoList2.getAucDay();
						break;
					}
				}
				if(aucDay==null){
					Toast.makeText(getActivity(),getResources().getString(R.string.no_cloud_video_count), Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i("DJC", "aucDay:"+ aucDay);
				// The date label is updated on the main thread through runOnUiThread and shown as
				// yyyy/MM/dd by getCurrentDate.
				getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tv_currentdate.setText(getCurrentDate(aucDay));
				}
				});
				queryOneDayReq = media.requestCloudRecordFilesByDate(
						Long.valueOf(mCid), -1, pageIndex, 60, aucDay,
						 RvsRecordType.valueOfInt(currentFileType),false);
			}
		}
	}
	
	/**
	 * Splits a compact day string at 4, 6 and 8, turning the yyyyMMdd form into yyyy/MM/dd; fewer
	 * than 8 characters throw.
	 */
	public String getCurrentDate(String aucDay){
		String year = aucDay.substring(0, 4);
		String month = aucDay.substring(4, 6);
		String day = aucDay.substring(6, 8);
		String string = year +"/"+ month +"/"+ day;
		return string;
	}
	/**
	 * Same split as getCurrentDate, but joined with dashes, the date form that timeToday and sv
	 * receive.
	 */
	public String initDate(String aucDay){
		String year = aucDay.substring(0, 4);
		String month = aucDay.substring(4, 6);
		String day = aucDay.substring(6, 8);
		String string = year +"-"+ month +"-"+ day;
		return string;
	}
	
	/**
	 * Each non-empty page is appended to files and files1, and the next page is requested at once.
	 * A null page means the day is complete; only then are the files counted, reversed, merged
	 * into segments and passed to the handler as message 101. A non-null empty page neither
	 * requests more nor finishes.
	 */
	@Override
	public void onCloudFileListByDate(long requestID, long streamerCID,CloudFileInfo[] cloudFileInfo, CloudFileStatus status,RvsError rvsError) {
		Log.i("DJC", "fileInfo:"+cloudFileInfo);
		getAllAlarmVideo=false;
		if (requestID == queryOneDayReq) {
			if (cloudFileInfo != null) {
				if(cloudFileInfo.length > 0){
					for (CloudFileInfo fileInfo : cloudFileInfo) {
						AlarmVideo bean = new AlarmVideo(fileInfo.getEid(),null, fileInfo.getCreateTime(),fileInfo.getDuration(), fileInfo.getFileSize(), fileInfo.getRecordType(), fileInfo.getVersion(),streamerCID);
						files.add(bean);
						files1.add(bean);
					}
					// Keep paging until the server returns no more files
					pageIndex++;
					if (isClick) {
						queryOneDayReq = media.requestCloudRecordFilesByDate(Long.valueOf(mCid), -1, pageIndex, 60, currentDate,RvsRecordType.valueOfInt(currentFileType), false);
						// todayDate is set only when a page had files, in the dashed form that
						// message 101 puts into timeToday.
						todayDate = initDate(currentDate);
					} else {
						queryOneDayReq = media.requestCloudRecordFilesByDate(Long.valueOf(mCid), -1, pageIndex, 60, aucDay,RvsRecordType.valueOfInt(currentFileType), false);
						todayDate = initDate(aucDay);
					}
				}
			} else {
				int size = files.size();
				if(size>0){
					tv_alarmcount.setText(size+ " "+ getResources().getString(R.string.alarm_video));
					// Reversed once, after the last page, so the merge below walks the files in
					// the reverse of the order they arrived.
					Collections.reverse(files);
				}else{
					tv_alarmcount.setText("0 "+ getResources().getString(R.string.alarm_video));
				}
				for(int i=0;i<files.size();i++){
					AlarmVideo alarmVideo = files.get(i);
					Log.i("DJC", "creatTime:"+alarmVideo.getCreateTime()+"-------duration:"+alarmVideo.getDuration());
				}
				if(files!=null&&files.size()>0){
					if (files.size() > 1) {
						// Merge back-to-back videos into continuous time line segments
						for (int i = 0; i < files.size(); i++) {
							TimeLineBean bean = new TimeLineBean();
							AlarmVideo alarmVideo = files.get(i);
							String currentAlarmVideo = alarmVideo.getCreateTime();
							String createTime = initCreateTime(currentAlarmVideo);
							long creatTimeMillion = TimeLineUtil.dateToStamp(createTime);
							int videoDuration = alarmVideo.getDuration()*1000;
							long endMillin = creatTimeMillion+videoDuration;
							String recordEndTime = TimeLineUtil.stampToDate(endMillin);
							bean.setStartTime(createTime);
							if(i == files.size() -1){
								bean.setEndTime(recordEndTime);
								timeLineBeanList.add(bean);
								break;
							}
							// For example, 10:00:00 for 60 s, 10:01:00 for 30 s and 10:05:00 for
							// 10 s give two segments, 10:00:00 to 10:01:30 and 10:05:00 to
							// 10:05:10. Only an exact meeting (a difference of 0 ms) joins two
							// files.
							for(int j = i+1;j<files.size();j++){
								AlarmVideo alarmVideo1 = files.get(j);
								String creatTime1 = alarmVideo1.getCreateTime();
								String createTime1 = initCreateTime(creatTime1);
								long creatTime1Millin = TimeLineUtil.dateToStamp(createTime1);
								long tempTime = Math.abs(endMillin - creatTime1Millin);
								if(tempTime>0){
									bean.setEndTime(recordEndTime);
									timeLineBeanList.add(bean);
									// Setting i to j - 1 lets the loop's i++ start the next
									// segment at the file that broke this one. After a run to the
									// end, i = j ends the outer loop.
									i=j-1;
									break;
								}else{
									int videoDuration2 = alarmVideo1.getDuration()*1000;
									endMillin = creatTime1Millin+videoDuration2;
									recordEndTime = TimeLineUtil.stampToDate(endMillin);
									if(j == files.size() -1){
										bean.setEndTime(recordEndTime);
										timeLineBeanList.add(bean);
										i=j;
										break;
									}
								}
							}
						}
					}else{
						// A single file gives one segment, from its start to its start plus its
						// duration.
						String creatTime = files.get(0).getCreateTime();
						Log.i("DJC", "createTime+++++++++++++"+creatTime);
						int duration = files.get(0).getDuration();
						long creatTimeMillion = TimeLineUtil.dateToStamp(initCreateTime(creatTime));
						String endTime = TimeLineUtil.stampToDate(creatTimeMillion+duration*1000);
						TimeLineBean bean = new TimeLineBean();
						bean.setStartTime(initCreateTime(creatTime));
						bean.setEndTime(endTime);
						timeLineBeanList.add(bean);
					}
				}
				// Message 101 carries the flag in obj and does the ruler work on the main thread.
				getAllAlarmVideo=true;
				Message msg = handler.obtainMessage();
				msg.obj=getAllAlarmVideo;
				msg.what=101;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ruler callbacks: onScroll reacts only to user drags, and onScrollStop turns every stop into
	 * a new start time.
	 */
	public class MyTimeChangeListener implements CloudTimeLineView1.OnScrollListener {
		@Override
		public void onScroll(String time,int postion) {
			// A user drag stops the current file, cancels a pending start and hides the controls.
			// During a glide started by playOrNot, the spinner and placeholder are left as they
			// are.
			if(sv.isTouch){
				isPlayNext=false;
				rl_pause.setVisibility(View.VISIBLE);
				rl_playnext.setVisibility(View.GONE);
				playOrNotHandle.removeCallbacks(playOrNotRunnable);
				if(mGLCloudSurface!=null){
					if(isPlaying){
						mGLCloudSurface.stopPlayVideo();
						if(!isSmoothScroll){
							showDefaultIcon();
						}
					}else{
						if(!isSmoothScroll){
							showDefaultIcon();
						}
					}
				}else{
					if(!isSmoothScroll){
						showDefaultIcon();
					}
				}
				if(!isSmoothScroll){
					pb_icon.setVisibility(View.GONE);
				}
				relayout_play_control.setVisibility(View.GONE);
				String moveTime = time.split(" ")[1];
	            tv_currenttime.setText(moveTime);
			}
		}

		@Override
		public void onScrollStop(String time,int postion) {
			stopPostion = postion;
			if(mGLCloudSurface!=null){
				mGLCloudSurface.stopPlayVideo();
			}
			playOrNotHandle.removeCallbacks(playRunnable);
			stopTime = time;
			isShowPbIcon = true;
			String moveTime = time.split(" ")[1];
            tv_currenttime.setText(moveTime);
            // Clamps the clock text at the ruler ends: positions up to map(0) minus the 60 dp lead
            // read 00:00:00, and positions from map(24) minus the lead read 24:00:00. This needs
            // map to be filled by getMaxScale, which happens once the day has loaded.
            if(postion<=(map.get(0)-indicateLine)){
            	tv_currenttime.setText("00:00:00");
            }else if(postion>=(map.get(24)-indicateLine)){
            	tv_currenttime.setText("24:00:00");
            }else{
            	tv_currenttime.setText(moveTime);
            }
			Log.d("MyTimeChangeListener", "time:" + time);
			relaseUi();
			playTimeLine(time);
		}
	}

	// Hours that contain videos get the wide scale, the others the narrow one
	private void getMaxScale(List<AlarmVideo> files2) {
			// Hour i's left edge is map(i). Its width is maxScale when hour i holds files and
			// minScale otherwise, with one minScale before hour 0. For example, with files only in
			// hour 0, 60 px narrow and 300 px wide, map(0)=60, map(1)=360 and map(2)=420. The hour
			// is read from characters 8 to 10 of the raw create time.
			for(int i=0;i<files2.size();i++){
				AlarmVideo alarmVideo = files2.get(i);
				int hour = Integer.parseInt(alarmVideo.getCreateTime().substring(8, 10));
				if(!list.contains(hour)){
					list.add(hour);
				}
			}
			// Keys run from 0 to 29; onScrollStop reads keys 0 and 24.
			for(int i=0;i<30;i++){
				if(list.contains(i-1)){
					scalePos+=maxScale;
					map.put(i, scalePos);
				}else{
					scalePos+=minScale;
					map.put(i, scalePos);
				}
			}
	}
	
	private int scalePos=0;

	/**
	 * Dragging the bar pauses the player; onStopTrackingTouch seeks and resumes one second later.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(mGLCloudSurface != null){
			mGLCloudSurface.pauseVideo();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Also tracks setProgress calls made by the position listener, not just user drags.
		progressTime = progress;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mGLCloudSurface!=null){
			int progress2 = seekBar.getProgress();
			TimeLineUtil.showLog("progress", progress2+"");
			// The bar shows progressDuration plus the player position, so the offset is taken off
			// before seeking. The ruler clock moves to the frame sought.
			int progressAdd = progress2-(int)progressDuration;
			TimeLineUtil.showLog("progressAdd", progressAdd+"");
			mGLCloudSurface.seek(progressAdd);
			// For example, progressDuration 40000 with the bar at 50000 seeks 10000 ms into the
			// file and sets the clock to the file's start plus 10 s.
			playStamp = TimeLineUtil.dateToStamp(videoPlayStartTime) + progressAdd;
			showLoading();
			// Resume waits 1 s after the seek; the runnable is posted on mHandler, which
			// onDestroyView clears.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mGLCloudSurface!=null){
						mGLCloudSurface.resumeVideo();
						isShowTime=true;
					}
				}
			}, 1000);
		}
	}
	
	
	/**
	 * 弹出日历页面
	 */
	private void popUpCalendarView() {
		// The popup and its listeners are built once and reused. On KitKat and later, y lifts the
		// popup above the navigation bar when the device has one.
		if(calendarPopup == null){
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			calendarPopupView = inflater.inflate(R.layout.calendar_layout, null);
			calendarPopup = new PopupWindow(calendarPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			calendarPopup.setFocusable(true);
			calendarPopup.setBackgroundDrawable(new BitmapDrawable());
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if(CommUtil.checkDeviceHasNavigationBar(getActivity())){
					y = CommUtil.getNavigationBarHeight(getActivity());
				}
			}
		}
		// Month and year are set to today only before any arrow press; after that, the popup
		// reopens on the last month browsed.
		if(date_click == null){
			Calendar date = Calendar.getInstance();
			calendar_year_text.setText(date.get(Calendar.YEAR) + "");
			calendar_month_text.setText(month_name[date.get(Calendar.MONTH)]+ "");
		}
		calendarPopup.showAtLocation(ll_container, Gravity.BOTTOM, 0, y);
	}
	
	/**
	 * Next page for by-date requests; it is advanced once per non-empty page.
	 */
	private int pageIndex = 0;
	
}
