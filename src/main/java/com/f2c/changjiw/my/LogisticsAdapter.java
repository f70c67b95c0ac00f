/*
 * Supplies LogisticsDetail entries to a list view, one row per entry, each row showing the entry's
 * formatted time and its description.
 */
package com.f2c.changjiw.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.trade.LogisticsDetail;
import com.f2c.changjiw.util.FormatUtil;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * Kept by reference, so the adapter shows the caller's list as it stands at each bind.
	 */
	private List<LogisticsDetail> logisticsDetailList;

	// 构造函数
	public LogisticsAdapter(Context context, List<LogisticsDetail> logisticsDetailList) {
		this.context = context;
		this.logisticsDetailList = logisticsDetailList;
	}

	@Override
	public int getCount() {
		return logisticsDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled row already carries its ViewHolder as its tag, so the two TextViews are
		// looked up only when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.logistics_item, null);
			mHolder = new ViewHolder();
			mHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			mHolder.describeView = (TextView) convertView.findViewById(R.id.describe);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		LogisticsDetail item = logisticsDetailList.get(position);
		mHolder.timeView.setText(FormatUtil.Long2Date1(item.getTime()));
		//设置物流行字号
		mHolder.describeView.setTextSize(14);
		// Size 14 uses setTextSize's default scaled-pixel unit. It is set on every bind, so a
		// recycled row never keeps a different size.
		mHolder.describeView.setText(item.getDescribe());

		return convertView;
	}

	/**
	 * Caches one row's two TextViews; stored as the row view's tag.
	 */
	static class ViewHolder {
		private TextView timeView;
		private TextView describeView;
		
	}

}
