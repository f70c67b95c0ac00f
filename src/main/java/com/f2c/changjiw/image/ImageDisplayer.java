/*
 * Lazily built singleton that picks the thumbnail or the original picture path and hands a file
 * URI to UILUtils.
 */
package com.f2c.changjiw.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.f2c.changjiw.util.UILUtils;

import java.io.File;

/**
 * Shows local pictures from the album: the thumbnail when it is on disk, else the picture itself.
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;

	private Context mContext;

	private ImageDisplayer(Context context) {
		// Keeps the application context, so the singleton never holds on to an Activity passed in
		// by its first caller.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * synchronized so two threads cannot each build an instance; later calls ignore their context
	 * argument.
	 */
	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	/** Loads thumbPath, or sourcePath when there is no thumbnail file, into imageView. */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile() ? thumbPath : sourcePath;
		UILUtils.displayImage(mContext, TextUtils.isEmpty(path) ? null : "file://" + path, imageView);
	}
}
