/*
 * Shows the intent's images in a ViewPager, starting at the given position, and tracks the page on
 * screen through a page change listener. A delete removes the current image from the local copy.
 * It then replaces the whole contents of the list at index in the static CommentActivity.mDataList
 * with that copy. Deleting the last image closes the screen.
 */
package com.f2c.changjiw.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.image.ImageDisplayer;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.util.IntentConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已选图片，可删除当前图片；删除结果写回 CommentActivity.mDataList 的第 index 项。
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {

	/**
	 * A copy of the intent's list, so deletes here reach the shared list only through the explicit
	 * write-back in onClick.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private int index;
	private int currentPosition;
	private PagerAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zoom);
		// Which list inside CommentActivity.mDataList to overwrite; it is 0 when the caller sends
		// none.
		index = getIntent().getIntExtra("index", 0);
		List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		if (images != null) {
			mDataList.addAll(images);
		}
		currentPosition = getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);

		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mDataList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImageZoomActivity.this);
				ImageItem item = mDataList.get(position);
				ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(imageView, item.thumbnailPath,
						item.sourcePath);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes each notifyDataSetChanged destroy and rebuild
				// every page, which is how a deleted picture leaves the pager.
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
		});
		pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
			finish();
			break;
		case R.id.photo_bt_del:
			// Guards an empty list or a position past the end; the shared list is rewritten only
			// when something was actually removed.
			if (currentPosition < mDataList.size()) {
				mDataList.remove(currentPosition);
				// The list is cleared and refilled in place, so anything holding this same list
				// object sees the new contents.
				List<ImageItem> target = CommentActivity.mDataList.get(index);
				target.clear();
				target.addAll(mDataList);
			}
			if (mDataList.isEmpty()) {
				finish();
			} else {
				// Example: deleting the last of three pictures, at position 2, leaves two, so the
				// position is clamped to 1, the new last page.
				currentPosition = Math.min(currentPosition, mDataList.size() - 1);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
