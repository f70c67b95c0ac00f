package com.f2c.changjiw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.f2c.changjiw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads pictures into image views through Universal Image Loader, cached in memory and on disk.
 * The loader is set up with the default configuration here if the application has not done it.
 */
public class UILUtils {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.nopic)
			.showImageOnFail(R.drawable.nopic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** Shows url (http://, file://, ...) in imageView; an empty url or a failed load shows nopic. */
	public static void displayImage(Context context, String url, ImageView imageView) {
		getLoader(context).displayImage(url, imageView, OPTIONS);
	}

	static synchronized ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
