/*
 * Backs a list view of cloud-service cameras: callers clear and add beans, then each row shows one
 * bean's name in a recycled view.
 */
package com.torralia.viewer.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torralia.viewer.R;
import com.torralia.viewer.cloud.bean.CloudAvsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras with a paid cloud service, by name.
 */
public class AvsListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<CloudAvsBean> cameras = new ArrayList<CloudAvsBean>();

	public AvsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		cameras.clear();
	}

	/**
	 * Appends without telling the view; call notifyDataSetChanged after clear or addData.
	 */
	public void addData(List<CloudAvsBean> data) {
		cameras.addAll(data);
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change after clear and addData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be the TextView itself, as the cast below needs.
			convertView = inflater.inflate(R.layout.avs_list_item, parent, false);
		}
		((TextView) convertView).setText(cameras.get(position).getName());
		return convertView;
	}
}
