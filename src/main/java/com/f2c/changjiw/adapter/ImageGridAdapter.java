/*
 * Feeds a grid of ImageItem pictures, reusing cells through a ViewHolder tag. Bitmap loading is
 * passed to ImageDisplayer with both the thumbnail and source paths. Selection is only drawn here:
 * each bind reads item.isSelected and sets the mark and frame visibility. Callers toggle the flag
 * and refresh the adapter to update the grid.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.image.ImageDisplayer;
import com.f2c.changjiw.image.ImageItem;

import java.util.List;

/**
 * The pictures of one album as a grid (item_image_list). A picture whose isSelected is set shows
 * the selected_tag mark and the image_selected_bg frame.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index into it, so they are only called
		// while getCount is above zero.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_list, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedTag = convertView.findViewById(R.id.selected_tag);
			holder.selectedBg = convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		ImageDisplayer.getInstance(mContext).displayBmp(holder.imageView, item.thumbnailPath, item.sourcePath);
		// Both views are set on every bind, including to GONE, because a recycled cell may still
		// show the mark of the picture it held before.
		int visibility = item.isSelected ? View.VISIBLE : View.GONE;
		holder.selectedTag.setVisibility(visibility);
		holder.selectedBg.setVisibility(visibility);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		View selectedTag;
		View selectedBg;
	}
}
