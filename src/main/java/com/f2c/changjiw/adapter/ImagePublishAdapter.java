/*
 * Feeds a grid of chosen images followed by one trailing add tile, up to
 * CustomConstants.MAX_IMAGE_SIZE images. getCount sizes the grid and isShowAddItem decides which
 * position is the add tile. getView then either draws the add icon or hands the item's thumbnail
 * and source paths to ImageDisplayer.
 */
package com.f2c.changjiw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.image.ImageDisplayer;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.util.CustomConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class ImagePublishAdapter extends BaseAdapter {

	private Context mContext;
	private ImageView ivImage;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// The count is one more than the image list, leaving room for the add tile, except when
		// the list is full. With 3 images the grid has 4 cells; with MAX_IMAGE_SIZE images it has
		// exactly that many and no add tile. A null list gives just the add tile.
		if (mDataList == null)
			return 1;
		else {
			if (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE)
				return CustomConstants.MAX_IMAGE_SIZE;
			else
				return mDataList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// When the list is full, positions map straight to images. Otherwise position 0 and
		// positions past the list size give an empty ImageItem, and other positions map to
		// position - 1.
		if (mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE)
			return mDataList.get(position);
		if (mDataList == null || position - 1 < 0
				|| position > mDataList.size())
			return new ImageItem();
		return mDataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, which is why the ViewHolder lint warning is
		// suppressed.
		View view = View.inflate(mContext, R.layout.item_publish, null);
		ivImage = (ImageView) view.findViewById(R.id.item_grid_image);
		if (isShowAddItem(position)) {
			ivImage.setScaleType(ImageView.ScaleType.CENTER);
			ivImage.setImageResource(R.drawable.photo_icon);
			ivImage.setBackgroundResource(R.drawable.bg_gray_square);
		} else {
			ImageItem item = mDataList.get(position);
			ImageDisplayer.getInstance(mContext).displayBmp(ivImage, item.thumbnailPath, item.sourcePath);
		}
		return view;
	}

	/**
	 * The add tile sits just past the last image. With a full list that position is never
	 * requested, because getCount stops at the list size.
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}

}
