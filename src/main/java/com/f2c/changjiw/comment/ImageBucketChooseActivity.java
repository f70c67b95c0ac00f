/*
 * Queries the media store once in onCreate for every external image, newest first, and groups the
 * rows by bucket display name into ImageBucket objects. The inner adapter lists those buckets with
 * a cover, a name and a count. Tapping a bucket starts ImageChooseActivity with this screen's own
 * extras copied over, plus the bucket's images and name. It then finishes this screen, so going
 * back skips the bucket list. The action button in the header only closes the screen.
 */
package com.f2c.changjiw.comment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.image.ImageBucket;
import com.f2c.changjiw.image.ImageDisplayer;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.util.IntentConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：按相册列出媒体库中的图片，点选后进入 ImageChooseActivity 选图。
 */
public class ImageBucketChooseActivity extends Activity {

	/**
	 * Filled once by loadBuckets before the adapter is attached; it stays empty when the query
	 * returns no cursor.
	 */
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose_list);
		loadBuckets();

		findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = mDataList.get(position);
				// 调用方给的参数（RefrenceId、index、from、ModelReleaseOrder、content、可选张数）原样传下去
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				intent.putExtras(getIntent());
				// Sent as an ArrayList through the Serializable overload, so ImageItem must be
				// serializable for the extra to be written.
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(bucket.imageList));
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
				startActivity(intent);
				finish();
			}
		});
	}

	/** 从媒体库读出所有图片，按所在相册分组。 */
	private void loadBuckets() {
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		// LinkedHashMap keeps buckets in first-seen order, and rows come newest first, so the
		// album with the latest picture is listed first. Example: images added as A in album X,
		// then B in Y, then C in X are read C, B, A, giving X with C and A, then Y with B.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			// Column indexes follow the columns array: 0 is the id, 1 the file path, 2 the bucket
			// name.
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			String name = cursor.getString(2);
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(name, bucket);
			}
			bucket.imageList.add(item);
			// count grows together with imageList, so it always equals the list's size.
			bucket.count++;
		}
		cursor.close();
		mDataList.addAll(buckets.values());
	}

	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_bucket_list, null);
			}
			ImageBucket bucket = mDataList.get(position);
			// A bucket is only created when a row is added to it, so index 0 always exists and
			// holds the album's newest picture.
			ImageItem first = bucket.imageList.get(0);
			ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(
					(ImageView) convertView.findViewById(R.id.cover), first.thumbnailPath, first.sourcePath);
			((TextView) convertView.findViewById(R.id.title)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(bucket.count + "张");
			return convertView;
		}
	}
}
