package com.f2c.changjiw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent (a list row, a scroll view) without scrolling itself.
 */
public class NonScrollGridView extends GridView {

	public NonScrollGridView(Context context) {
		super(context);
	}

	public NonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expandsFully(heightMeasureSpec)) {
			// The largest size a measure spec can carry, as an upper bound: the grid takes the
			// height of all its rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Whether this measure pass takes the full height; always here. */
	protected boolean expandsFully(int heightMeasureSpec) {
		return true;
	}
}
