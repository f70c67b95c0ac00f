/*
 * Shows one row per LogisticsCompanyInfo, inflating logistics_company_item only when no recycled
 * row is passed in, and writing the company name on every bind. The list is the caller's and is
 * read on each call, so it must not be null: getCount calls size on it directly.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.common.LogisticsCompanyInfo;

import java.util.List;

/**
 * Carrier names to pick from (logistics_company_item, name in R.id.name).
 */
public class LogisticsCompanyAdapter extends BaseAdapter {

	private Context mContext;
	private List<LogisticsCompanyInfo> mList;

	public LogisticsCompanyAdapter(Context context, List<LogisticsCompanyInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.logistics_company_item, parent, false);
		}
		// Looked up on every bind, because no holder is cached on the row.
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		nameView.setText(mList.get(position).getCompanyName());
		return convertView;
	}
}
