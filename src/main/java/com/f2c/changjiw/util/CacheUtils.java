/*
 * Sums file sizes under the internal and external cache folders with a recursive walk, then
 * formats the byte count. Clearing first empties the image loader's caches if the loader was
 * initialised. It then deletes everything inside both folders but keeps the folders themselves.
 */
package com.f2c.changjiw.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external), which also hold the
 * image loader's disk cache.
 */
public class CacheUtils {

	/** The total size of the cache folders, such as "0B", "12.30KB" or "4.05MB". */
	public static String getCacheSize(Context context) {
		// getExternalCacheDir() may return null when external storage is unavailable; sizeOf
		// counts that as 0.
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return formatSize(size);
	}

	/** Empties the cache folders and the image loader's memory and disk caches. */
	public static void clearAllCache(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// Skipped when the loader was never initialised, so only the folders are emptied.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles() returns null on an I/O error; such a folder then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first, because File.delete() removes only empty folders.
				deleteContents(child);
			}
			child.delete();
		}
	}

	private static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB"};
		double value = size;
		int unit = -1;
		// Divides until the value is under 1024 or the unit reaches GB. For example, 1,572,864
		// bytes becomes 1536 (KB) and then 1.5 (MB), printed as "1.50MB". unit starts at -1
		// because a size of at least 1024 always gets one division.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal separator a dot on any device.
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}
