/*
 * Binds RefundLog entries to rows of the supplied layout, inflating a row only when the list view
 * has none to recycle. The three text views are cached in a ViewHolder stored as the row's tag, so
 * a recycled row skips the view lookups.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.trade.RefundLog;
import com.f2c.changjiw.util.FormatUtil;

import java.util.List;

/**
 * One row per refund log entry: who acted, when, and what was done. The row layout is the one
 * passed in (adapter_refund_log).
 */
public class Adapter4RefundLog extends ArrayAdapter<RefundLog> {

	/**
	 * Layout id given to the constructor and inflated for each new row; it must contain
	 * tv_operate_name, tv_time and tv_content, or the matching holder fields are null.
	 */
	private int resource;
	private LayoutInflater mInflater;

	public Adapter4RefundLog(Context context, int resource, List<RefundLog> list) {
		super(context, resource, list);
		this.resource = resource;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries the ViewHolder set on this branch, so only a fresh row
		// pays for inflation and lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.operateNameView = (TextView) convertView.findViewById(R.id.tv_operate_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RefundLog log = getItem(position);
		holder.operateNameView.setText(log.getOperateName());
		// The time value goes through FormatUtil.Long2Date1 instead of being shown as a raw
		// number.
		holder.timeView.setText(FormatUtil.Long2Date1(log.getTime()));
		holder.contentView.setText(log.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView operateNameView;
		TextView timeView;
		TextView contentView;
	}
}
