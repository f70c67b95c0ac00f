/*
 * Draws a copy of a group's header row over the top of the list after the rows are drawn, and
 * catches taps on that copy. Every draw calls updateHeader, which recomputes headerShown,
 * headerGroup, headerView and headerTop from the first visible row. dispatchTouchEvent reads those
 * same fields, so a tap is tested against the header as it was last drawn. The header view comes
 * from the adapter's getGroupView and is fetched again only when the group at the top changes.
 */
package com.f2c.changjiw.index;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose open group keeps its header pinned at the top while its children
 * scroll under it; the next group's header pushes it up. A tap on the pinned header closes that
 * group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	private View headerView;
	/**
	 * Index of the group whose view headerView holds; -1 until a header has been built, so the
	 * first shown header always fetches a view.
	 */
	private int headerGroup = -1;
	/**
	 * Y of the header's top edge in list coordinates: the top padding, or less (even negative)
	 * while the next group's row pushes it up.
	 */
	private int headerTop;
	private boolean headerShown;
	/**
	 * Set on ACTION_DOWN inside the header; while true, every event of that gesture is consumed
	 * here and never reaches the list.
	 */
	private boolean headerTouched;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Rows are drawn first so the header copy paints over them.
		super.dispatchDraw(canvas);
		updateHeader();
		if (headerShown) {
			canvas.save();
			canvas.translate(getPaddingLeft(), headerTop);
			headerView.draw(canvas);
			canvas.restore();
		}
	}

	/** Finds the group of the first visible row and builds, places or hides its header. */
	private void updateHeader() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		View first = getChildAt(0);
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		// Shown only for an expanded group, and only if the top row is one of its children or its
		// own row has slid above the top padding; e.g. padding 0 and the group row's top at -5
		// shows the header, but a top of 0 does not.
		headerShown = adapter != null && first != null && group >= 0 && isGroupExpanded(group)
				&& (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD || first.getTop() < getPaddingTop());
		if (!headerShown) {
			return;
		}
		// Passing the old headerView back as convertView lets the adapter reuse it, and refetching
		// only on a group change avoids rebinding every frame.
		if (headerView == null || group != headerGroup) {
			headerView = adapter.getGroupView(group, true, headerView, this);
			headerGroup = group;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Exact padded width with an unspecified height, so the header takes its own natural
		// height.
		headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerView.layout(0, 0, width, headerView.getMeasuredHeight());
		headerTop = getPaddingTop();
		// Push-up: with header height 40, top padding 0 and the next group's row at top 25,
		// headerTop becomes 25 - 40 = -15. If that row is off screen, getChildAt returns null and
		// the header stays at the padding.
		if (group + 1 < adapter.getGroupCount()) {
			int nextGroupRow = getFlatListPosition(getPackedPositionForGroup(group + 1));
			View next = getChildAt(nextGroupRow - getFirstVisiblePosition());
			if (next != null && next.getTop() < headerTop + headerView.getMeasuredHeight()) {
				headerTop = next.getTop() - headerView.getMeasuredHeight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Hit test uses the headerTop from the last draw, so the tapped area matches what the
			// user sees.
			headerTouched = headerShown && ev.getY() >= headerTop
					&& ev.getY() < headerTop + headerView.getHeight();
		}
		if (!headerTouched) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			headerTouched = false;
			int group = headerGroup;
			collapseGroup(group);
			// Selecting the just-collapsed group scrolls the list to that group's row.
			setSelectedGroup(group);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			headerTouched = false;
		}
		// Every event of a header gesture, moves included, is reported as handled.
		return true;
	}
}
