package com.f2c.changjiw.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A scroll view that leaves a drag starting on an inner list to that list while the list can
 * still scroll, and scrolls itself otherwise.
 */
public class CustomerScrollView extends ScrollView {

	private AbsListView touchedList;
	private float lastY;

	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			touchedList = findList(this, (int) ev.getRawX(), (int) ev.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger moving up scrolls the content down (direction 1), and the other way round.
			int direction = ev.getRawY() < lastY ? 1 : -1;
			lastY = ev.getRawY();
			if (touchedList != null && touchedList.canScrollVertically(direction)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** The innermost visible list under the screen point, or null. */
	private static AbsListView findList(View view, int x, int y) {
		Rect rect = new Rect();
		if (view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
			return null;
		}
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				AbsListView list = findList(group.getChildAt(i), x, y);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
