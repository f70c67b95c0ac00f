/*
 * Subclasses NonScrollGridView only to supply its expandsFully() test, which decides from the
 * height spec when the grid grows to its full content height.
 */
package com.f2c.changjiw.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.f2c.changjiw.view.NonScrollGridView;

/**
 * A grid that scrolls by itself when its parent bounds its height, and takes the full height of
 * its rows only when the parent leaves the height open (inside a scroll view or a list).
 */
public class MyGridView extends NonScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean expandsFully(int heightMeasureSpec) {
		// EXACTLY and AT_MOST both return false, so a fixed height, or wrap_content inside a
		// bounded parent, keeps normal scrolling.
		return View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED;
	}
}
