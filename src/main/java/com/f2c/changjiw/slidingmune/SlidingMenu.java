/*
 * Positions two FrameLayout children by translation only. placeViews() derives the menu's gravity,
 * margins, visibility and shift, and the content's shift and alpha, from mode, openSide and the
 * offsets. Every setter and show call ends by calling it. Touch handling keeps downX and dragged
 * across one gesture: a horizontal move past the slop opens the menu on the swiped side, and a tap
 * on the visible strip of content closes it. The shadow is drawn after the children, at the
 * content's shifted edge.
 */
package com.f2c.changjiw.slidingmune;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu: the behind view (the menu) lies under the above view (the content). Showing the
 * menu moves the content aside until only the behind offset of it stays on screen; showing the
 * content moves it back and hides the menu. There is no animation.
 */
public class SlidingMenu extends FrameLayout {

	/** Modes: the menu comes from the left, the right, or either side. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/** Touch modes of the content: a swipe from its edge, anywhere, or none opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * The above view; setMenu inserts the menu at index 0, so the content is always drawn over it.
	 */
	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private float behindScrollScale;
	private Drawable shadowDrawable;
	/** 1 while the menu shows on the left, -1 on the right, 0 while the content shows. */
	private int openSide;
	private float downX;
	private boolean dragged;
	/**
	 * How far a finger must move from downX before openByDrag treats the move as a swipe.
	 */
	private final int touchSlop;
	/**
	 * The width of the edge strip used in TOUCHMODE_MARGIN: 48 dp in pixels, so 96 px at density
	 * 2.
	 */
	private final int touchMargin;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// Unlike setMenu, this does not call placeViews, so the new content keeps its own
		// translation and alpha until the next show call, setter or size change.
		addView(view, new LayoutParams(params));
	}

	public View getContent() {
		return content;
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Index 0 keeps the menu under the content, whatever order the two are set in. The params
		// are wrapped as FrameLayout params because placeViews casts them to set gravity and
		// margins.
		addView(view, 0, new LayoutParams(params));
		placeViews();
	}

	public View getMenu() {
		return menu;
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
		}
		this.mode = mode;
		// Changing the mode closes the menu, so openSide never points at a side the new mode
		// lacks.
		showContent();
	}

	/** How much of the content stays on screen beside the open menu, in pixels. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		placeViews();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	/** How far (0 to 1) the content dims while the menu shows. */
	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalArgumentException("the fade degree must be between 0 and 1");
		}
		fadeDegree = degree;
		placeViews();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** How far (a share of its width) the hidden menu is moved out towards its side. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		placeViews();
	}

	/** Drawn along the content's edge beside the open menu; null for none. */
	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	public boolean isMenuShowing() {
		return openSide != 0;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		// LEFT_RIGHT opens on the left here, as LEFT does.
		openSide = mode == RIGHT ? -1 : 1;
		placeViews();
	}

	/** In LEFT_RIGHT mode shows the menu on the right; in the other modes, on its own side. */
	public void showSecondaryMenu() {
		openSide = mode == LEFT ? 1 : -1;
		placeViews();
	}

	public void showContent() {
		openSide = 0;
		placeViews();
	}

	private void placeViews() {
		// While closed, side is the primary side of the mode, so the hidden menu already sits
		// where showMenu would open it.
		int side = openSide != 0 ? openSide : (mode == RIGHT ? -1 : 1);
		// getWidth() is 0 before the first layout, so the display width is used then;
		// onSizeChanged reruns this with the real width.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		if (menu != null) {
			LayoutParams lp = (LayoutParams) menu.getLayoutParams();
			lp.gravity = (side > 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
			// The behind offset is kept as a margin on the side away from the menu. The menu then
			// spans the width minus the offset, the space the content leaves when it moves.
			lp.leftMargin = side > 0 ? 0 : behindOffset;
			lp.rightMargin = side > 0 ? behindOffset : 0;
			menu.setLayoutParams(lp);
			menu.setVisibility(isMenuShowing() ? VISIBLE : INVISIBLE);
			// When hidden, the menu is moved toward its own side by behindScrollScale of the open
			// distance. For example, with width 1080, offset 180, scale 0.25 and the left side,
			// the shift is -0.25 × 900 = -225 px.
			menu.setTranslationX(isMenuShowing() ? 0 : -side * behindScrollScale * (width - behindOffset));
		}
		if (content != null) {
			// With the menu open on the left, width 1080 and offset 180, the content moves 900 px
			// right and leaves 180 px on screen. openSide 0 puts it back at 0.
			content.setTranslationX(openSide * (width - behindOffset));
			content.setAlpha(isMenuShowing() ? 1 - fadeDegree : 1);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeViews();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && isMenuShowing() && content != null) {
			// This is the content's edge after its shift: its left edge when it moves right, its
			// right edge when it moves left. The shadow is drawn just outside that edge, over the
			// menu.
			int edge = (int) (content.getTranslationX() + (openSide > 0 ? content.getLeft() : content.getRight()));
			// A drawable without an intrinsic width reports -1; clamping it to 0 keeps the bounds
			// ordered.
			int width = Math.max(shadowDrawable.getIntrinsicWidth(), 0);
			shadowDrawable.setBounds(openSide > 0 ? edge - width : edge, 0, openSide > 0 ? edge : edge + width,
					getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragged = false;
			// A touch on the strip of content beside the open menu is the content's to close it.
			return isMenuShowing() && isOnContent(downX);
		}
		// After the down event, events are taken from the children only when they form a swipe
		// that opens the menu.
		return openByDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragged = false;
		} else if (!openByDrag(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP && !dragged
				&& isMenuShowing() && isOnContent(ev.getX())) {
			// Reached for the up event of a gesture that opened nothing by drag and ended on the
			// visible strip of content.
			showContent();
		}
		// Consuming every event keeps the gesture here, so its later moves and up event arrive.
		return true;
	}

	/** Opens the menu when a move across the content reaches the slop from a place the mode allows. */
	private boolean openByDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Only moves while the menu is closed count, and only once the distance from the down
		// point reaches the slop.
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || isMenuShowing() || Math.abs(dx) < touchSlop
				|| touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		int side = dx > 0 ? 1 : -1;
		// A rightward swipe opens the left menu and a leftward one the right menu; LEFT_RIGHT
		// allows both.
		boolean sideAllowed = mode == LEFT_RIGHT || (side > 0 ? mode == LEFT : mode == RIGHT);
		// In margin mode the swipe must start within touchMargin of the side the menu comes from.
		// With a 96 px margin, a rightward swipe needs downX under 96.
		boolean placeAllowed = touchModeAbove == TOUCHMODE_FULLSCREEN
				|| (side > 0 ? downX < touchMargin : downX > getWidth() - touchMargin);
		if (!sideAllowed || !placeAllowed) {
			return false;
		}
		openSide = side;
		// Marks the gesture so that its up event is not also taken as a closing tap.
		dragged = true;
		placeViews();
		return true;
	}

	private boolean isOnContent(float x) {
		// The strip is the behindOffset pixels the content keeps on screen: at the right edge when
		// the menu is on the left, at the left edge otherwise.
		return openSide > 0 ? x >= getWidth() - behindOffset : x <= behindOffset;
	}
}
