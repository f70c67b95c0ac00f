/*
 * Binds each SearchData entry's text to a row from item_search_history, reusing a recycled row
 * when the list view passes one. The list is only referenced, not copied, so a change to it
 * appears after notifyDataSetChanged is called on this adapter.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.SearchData;

import java.util.List;

/**
 * Rows of past searches (item_search_history, text in tv_content). The list is the caller's and
 * is read live.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchData> mList;

	public SearchHistoryAdapter(Context context, List<SearchData> list) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
		}
		// Found again on every bind, since rows keep no holder.
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(mList.get(position).getContent());
		return convertView;
	}
}
