/*
 * Reads the display width in pixels from the context's current display metrics, which change with
 * rotation.
 */
package com.f2c.changjiw.util;

import android.content.Context;

public class ScreenUtils {

	/** The display width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
