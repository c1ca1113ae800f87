/*
 * Lists the smart devices attached to the camera named by the "cid" intent extra, and lets the
 * user switch some of them. onCreate registers the activity with the shared Viewer as both list
 * and control listener, sends the list request and shows a loading view. onSmtDeviceList filters
 * the reply into smartInfo and asks the handler to redraw the list. Each row shows a name chosen
 * by device type and the 8-byte id as 16 hex digits. Toggling a row sends a control command, and
 * its request id is kept so that onCtrlResponses reacts only to the latest command. Both kinds of
 * request share one loading view.
 */
package com.torralia.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;
import com.taltavik.rvs.viewer.callback.SmtDeviceCtrlListener;
import com.taltavik.rvs.viewer.callback.SmtDeviceListListener;
import com.torralia.viewer.video.BaseActivity;
import com.torralia.viewer.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceActivity extends BaseActivity implements
		SmtDeviceListListener, SmtDeviceCtrlListener {

	// MARK 应用传感器列表
	private static final int EN_SMT_REMOTR_CTRLER = 10;
	/**
	 * Device type codes, matched against SmtDeviceInfo.getType(). Only types 16, 21 and 15 get a
	 * toggle in their row.
	 */
	private static final int EN_SMT_DOOR_SWITCH = 11; // 门禁
	private static final int EN_SMT_SMOKE_TRANSDUCER = 12; // 烟感

	private static final int EN_SMT_GAS_SENSOR = 13; // 燃气压感
	private static final int EN_SMT_LIGHT_SWITCH = 14; // 灯光开关
	private static final int EN_SMT_CURTAIN = 15;

	private static final int EN_SMT_JCAK = 16;
	private static final int EN_SMT_PIR = 17;
	private static final int EN_SMT_WAT = 18; // 水浸
	private static final int EN_SMT_ERG = 19;

	private static final int EN_SMT_ALARM_BEER = 20; // 报警器
	private static final int EN_SMT_JCAK_HVAC = 21;

	private static final int EN_SMT_MULTI_SWITCH = 22; // 多路开关
	private static final int EN_SMT_SHUTTER_MOTOR = 23; // 窗帘机

	private static final int EN_SMT_GLASSBROKEN_SENSOR = 30; // 玻璃传感
	private static final int EN_SMT_INFRARED_SENSOR = 33; // 人体红外技术遮蔽传感器
	private static final int EN_SMT_BATTERY_VALVE = 34; // 电池阀
	private static final int EN_SMT_AIRFLOW_SENSOR = 35; // 气流门磁

	private static final int EN_SMT_MULTICTR = 42; // 多项合一控制盒

	private Viewer mViewer;
	private String mCid;
	/**
	 * Id of the pending list request. Replies carrying any other id never replace the list.
	 */
	private long getListReqId = 0;
	/**
	 * Id of the latest control command. Each toggle overwrites it.
	 */
	private long crtlReqId = 0;

	/**
	 * Devices shown by the adapter after filtering. The list is cleared and refilled in place, so
	 * the adapter keeps reading this same object.
	 */
	private List<SmtDeviceInfo> smartInfo = new ArrayList<SmtDeviceInfo>();
	ListViewAdapter adapter;
	ListView mListView;
	private View mLoading_view;

	/**
	 * Message 0 makes the handler call notifyDataSetChanged on the looper of the thread that
	 * created the activity. Other message codes do nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_list);
		customTitleBar(R.layout.athome_camera_title_bar_with_button,
				R.string.smart_device, R.string.back_nav_item, 0,
				2);

		mViewer = Viewer.getViewer();
		// Both listeners are set before the list request is sent, so its reply has a receiver.
		// onDestroy removes them again.
		mViewer.setSmtDeviceCtrlCallback(this);
		mViewer.setSmtDeviceListCallback(SmartDeviceActivity.this);

		Intent intent = getIntent();
		mCid = intent.getStringExtra("cid");

		// initView must run first because the loading view it finds is shown right after the
		// request.
		initView();
		// mCid must hold a decimal number. A missing or non-numeric extra makes Long.parseLong
		// throw NumberFormatException.
		getListReqId = mViewer.getSmtDeviceList(Long.parseLong(mCid));
		mLoading_view.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tmp = false;
		// While a request is pending, back only hides the loading view and consumes the key. A
		// second back gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mLoading_view.getVisibility() == View.VISIBLE) {
			mLoading_view.setVisibility(View.GONE);
			tmp = true;
		} else {
			tmp = super.onKeyDown(keyCode, event);
		}
		return tmp;
	}

	@Override
	protected void setCid(String cid) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViewer.removeSmtDeviceListCallback(this);
		mViewer.removeSmtDeviceCtrlCallback(this);
		this.finish();
	}

	private void initView() {
		mLoading_view = findViewById(R.id.loading_view);
		mListView = (ListView) findViewById(R.id.locallist_listview);

		adapter = new ListViewAdapter(this);
		mListView.setAdapter(adapter);
	}

	/**
	 * View holder kept in each row's tag, so recycled rows skip findViewById.
	 */
	public class ListContent {

		TextView smartName;
		TextView smartId;
		ToggleButton smartToggle;
	}

	class ListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return smartInfo != null ? smartInfo.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ListContent holder = null;
			// A new row inflates the cell layout and caches its views in a ListContent tag. A
			// recycled row reads that tag back.
			if (convertView == null) {
				holder = new ListContent();

				convertView = mInflater.inflate(R.layout.smart_device_listview_cell,
						null);
				holder.smartName = (TextView) convertView
						.findViewById(R.id.smartName);
				holder.smartId = (TextView) convertView
						.findViewById(R.id.smartId);
				holder.smartToggle = (ToggleButton) convertView
						.findViewById(R.id.smartToggle);

				convertView.setTag(holder);
			} else {
				holder = (ListContent) convertView.getTag();
			}

			if (smartInfo != null && smartInfo.size() > 0) {
				final SmtDeviceInfo bean = smartInfo.get(position);
				setSmartName(holder.smartName, bean.getType());
				setSmartId(holder.smartId, bean.getId());

				// Visibility is reset on every bind because rows are recycled. Otherwise a toggle
				// shown for an earlier device would stay visible.
				holder.smartToggle.setVisibility(View.GONE);
				if (bean.getType() == EN_SMT_JCAK
						|| bean.getType() == EN_SMT_JCAK_HVAC
						|| bean.getType() == EN_SMT_CURTAIN) {
					holder.smartToggle.setVisibility(View.VISIBLE);
				}

				// A new listener is set on each bind and captures this row's bean, so a recycled
				// row's toggle acts on the device it now shows.
				holder.smartToggle
						.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

							public void onToggle(boolean on) {
								// Each of the three types has its own code for on and for off. For
								// example, type 16 sends 0x3c when switched on and 0x3d when
								// switched off. The returned request id replaces crtlReqId.
								if (on) {// 用户点开
									if (bean.getType() == EN_SMT_JCAK) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x3c,
												bean.getId());
									} else if (bean.getType() == EN_SMT_JCAK_HVAC) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x6e,
												bean.getId());
									} else if (bean.getType() == EN_SMT_CURTAIN) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x32,
												bean.getId());
									}
								} else {
									if (bean.getType() == EN_SMT_JCAK) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x3d,
												bean.getId());
									} else if (bean.getType() == EN_SMT_JCAK_HVAC) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x6f,
												bean.getId());
									} else if (bean.getType() == EN_SMT_CURTAIN) {
										crtlReqId = mViewer.ctrlSmtDevDevice(
												Long.parseLong(mCid),
												bean.getType(), 0x33,
												bean.getId());
									}
								}
								// The loading view stays up until the reply that matches crtlReqId
								// arrives, or until back is pressed.
								mLoading_view.setVisibility(View.VISIBLE);
							}
						});

			}

			return convertView;
		}

	}

	/**
	 * crtlReqId holds only the latest command, so replies to earlier commands are ignored. A false
	 * status shows the failure toast.
	 */
	public void onCtrlResponses(long requestID, boolean status) {
		Log.d("ZXH", "################# requestID ="+requestID);
		Log.d("ZXH", "################# status ="+status);
		if(requestID!=crtlReqId){
			return;
		}
		mLoading_view.setVisibility(View.GONE);
		Toast.makeText(SmartDeviceActivity.this, status ? R.string.smart_setting_sucess : R.string.warnning_request_failed, Toast.LENGTH_SHORT).show();
	}

	public void onSmtDeviceList(long requestID, boolean status,
			SmtDeviceInfo[] info, int count) {
		Log.d("ZXH", "######### requestID = "+requestID);
		// Only the reply to this activity's own request hides the loading view.
		if (requestID == getListReqId) {
			mLoading_view.setVisibility(View.GONE);
		}
		// A failed reply, a count of zero or a reply with another request id all lead to the
		// no-device toast and leave the current list unchanged.
		if (status && count > 0 && requestID == getListReqId) {
			smartInfo.clear();
			// The loop walks the whole info array. count only decides whether the array is read at
			// all.
			for (SmtDeviceInfo bean : info) {
				if(bean.getType()==EN_SMT_ALARM_BEER || bean.getType()==EN_SMT_INFRARED_SENSOR ){//报警器、人体红外暂时不显示
					continue;
				}
				// The ids are compared as 16 lowercase hex digits built by getSmartId.
				String mId = getSmartId(bean.getId());
				// these two device ids are never listed
				if("000000000008a198".equals(mId) || "000000000000dce3".equals(mId)){
					continue;
				}
				smartInfo.add(bean);
			}
			handler.sendEmptyMessage(0);
		} else {
			Toast.makeText(SmartDeviceActivity.this, R.string.no_smart_device,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Treats the byte as unsigned and returns it as two lowercase hex digits. For example, -1
	 * becomes 255 and gives "ff", and 10 gives "0a".
	 */
	private String toHexString(byte b) {
		int i = b;
		if (i < 0) {
			i = 256 + i;
		}
		String s = "";
		if (i < 16) {
			s = "0" + Integer.toHexString(i);
		} else {
			s = Integer.toHexString(i);
		}
		return s;
	}

	/**
	 * Joins the first eight bytes, in order, into a 16-digit hex string, and ignores any further
	 * bytes. An array shorter than eight throws ArrayIndexOutOfBoundsException. For example, bytes
	 * 0,0,0,0,0,0,0x12,0xab give "00000000000012ab".
	 */
	private String getSmartId(byte[] id) {

		String one = toHexString(id[0]);
		String two = toHexString(id[1]);
		String three = toHexString(id[2]);
		String four = toHexString(id[3]);
		String five = toHexString(id[4]);
		String six = toHexString(id[5]);
		String seven = toHexString(id[6]);
		String eight = toHexString(id[7]);

		String mId = one + two + three + four + five + six + seven + eight;
		return mId;
	}

	private void setSmartId(TextView view, byte[] id) {
		String mId = getSmartId(id);
		view.setText(mId);
	}

	/**
	 * Types with no case here show no name, so a recycled row keeps none of its last device's.
	 */
	private void setSmartName(TextView view, int type) {

		if (type == EN_SMT_REMOTR_CTRLER) {
			view.setText(R.string.smart10);
		} else if (type == EN_SMT_DOOR_SWITCH) {
			view.setText(R.string.smart11);
		} else if (type == EN_SMT_SMOKE_TRANSDUCER) {
			view.setText(R.string.smart12);
		}

		else if (type == EN_SMT_GAS_SENSOR) {
			view.setText(R.string.smart13);
		} else if (type == EN_SMT_LIGHT_SWITCH) {
			view.setText(R.string.smart14);
		} else if (type == EN_SMT_CURTAIN) {
			view.setText(R.string.smart15);
		}

		else if (type == EN_SMT_JCAK) {
			view.setText(R.string.smart16);
		} else if (type == EN_SMT_PIR) {
			view.setText(R.string.smart17);
		} else if (type == EN_SMT_WAT) {
			view.setText(R.string.smart18);
		} else if (type == EN_SMT_ERG) {
			view.setText(R.string.smart19);
		}

		else if (type == EN_SMT_JCAK_HVAC) {
			view.setText(R.string.smart21);
		}

		else if (type == EN_SMT_MULTI_SWITCH) {
			view.setText(R.string.smart22);
		} else if (type == EN_SMT_SHUTTER_MOTOR) {
			view.setText(R.string.smart23);
		}

		else if (type == EN_SMT_GLASSBROKEN_SENSOR) {
			view.setText(R.string.smart30);
		}

		else if (type == EN_SMT_BATTERY_VALVE) {
			view.setText(R.string.smart34);
		} else if (type == EN_SMT_AIRFLOW_SENSOR) {
			view.setText(R.string.smart35);
		}

		else if (type == EN_SMT_MULTICTR) {
			view.setText(R.string.smart42);
		} else {
			view.setText("");
		}
	}

}
