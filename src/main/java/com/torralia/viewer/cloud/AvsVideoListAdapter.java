/*
 * Feeds a list view with cloud video beans. Each row shows the creation time, turned from
 * yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss, and a line built from the camera's name and the video's
 * duration. setAvsCloudInfo supplies the one name that every row shares. Callers clear and
 * addData, then notify the view.
 */
package com.torralia.viewer.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torralia.viewer.R;
import com.torralia.viewer.cloud.bean.AvsCloudInfo;
import com.torralia.viewer.cloud.bean.CloudAvsVideoBean;
import com.torralia.viewer.video.timelinerecord.TimeLineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's cloud videos: the camera, the time and the length of each.
 */
public class AvsVideoListAdapter extends BaseAdapter {
	private final Context context;
	private final List<CloudAvsVideoBean> videos = new ArrayList<CloudAvsVideoBean>();
	/**
	 * Null until setAvsCloudInfo is called; rows then show an empty name.
	 */
	private AvsCloudInfo avsCloudInfo;

	public AvsVideoListAdapter(Context context, ListView listView) {
		this.context = context;
	}

	/** The rows need no login of their own: the account's cloud session serves them. */
	public void setAvsCid(String cid) {
	}

	public void setAvsUser(String user) {
	}

	public void setAvsPasswd(String passwd) {
	}

	public void setAvsCloudInfo(AvsCloudInfo avsCloudInfo) {
		// Rows already on screen keep the old name until they are bound again.
		this.avsCloudInfo = avsCloudInfo;
	}

	public void clear() {
		videos.clear();
	}

	/** null adds nothing. */
	public void addData(List<CloudAvsVideoBean> data) {
		if (data != null) {
			videos.addAll(data);
		}
	}

	/** The rows show no pictures, so there are none to free. */
	public void recycleBitmaps() {
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no row to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.avs_video_list_item, parent, false);
		}
		// cloudTimeToDate gives null for an unreadable time, and the TextView then shows an empty
		// line.
		CloudAvsVideoBean video = videos.get(position);
		((TextView) convertView.findViewById(R.id.video_time))
				.setText(TimeLineUtil.cloudTimeToDate(video.getCreateTime()));
		((TextView) convertView.findViewById(R.id.video_info)).setText(context.getString(R.string.cloud_video_info,
				avsCloudInfo == null ? "" : avsCloudInfo.getName(), video.getDuration()));
		return convertView;
	}
}
