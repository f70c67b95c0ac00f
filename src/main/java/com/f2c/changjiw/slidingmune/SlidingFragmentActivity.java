/*
 * Routes every content and behind-view call through attachSlidingMenu(), which inserts the menu
 * into the window only on the first such call. The toggle and show calls go straight to the menu.
 * onCreate() must run before any of these, since it creates the menu they all use.
 */
package com.f2c.changjiw.slidingmune;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * A FragmentActivity whose content lies above a SlidingMenu's behind view. The sliding menu takes
 * the window's content place at the first setContentView or setBehindContentView; with the
 * sliding action bar enabled it wraps the whole window (title or action bar included) instead.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made here, not in a field initializer, because the SlidingMenu constructor reads
		// resources and display metrics, and an activity has no base context until it is attached.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The menu is passed as parent only so the inflater makes fitting layout params; the view
		// is not attached, leaving setContentView(View, params) to decide where it goes.
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		attachSlidingMenu();
		// With the sliding action bar, the menu already holds the whole decor child, so the view
		// goes into the window's usual content frame inside it. Otherwise the view becomes the
		// menu's above view.
		if (slidingActionBarEnabled) {
			super.setContentView(view, params);
		} else {
			slidingMenu.setContent(view, params);
		}
	}

	@Override
	public void setBehindContentView(View view, LayoutParams layoutParams) {
		attachSlidingMenu();
		slidingMenu.setMenu(view, layoutParams);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	/** Puts the sliding menu into the window once: as the content, or around the whole window. */
	private void attachSlidingMenu() {
		// A parent means the menu is already in the window; returning here keeps later content
		// calls from moving it again.
		if (slidingMenu.getParent() != null) {
			return;
		}
		if (slidingActionBarEnabled) {
			// The decor's first child, holding the title or action bar and the content frame,
			// moves into the menu as its content, and the menu takes its place, so the bar slides
			// along with the content.
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			View window = decor.getChildAt(0);
			decor.removeView(window);
			slidingMenu.setContent(window, window.getLayoutParams());
			decor.addView(slidingMenu);
		} else {
			// The menu itself becomes the activity's content view; later views are placed inside
			// it.
			super.setContentView(slidingMenu);
		}
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/** Must be called before any content is set, as that places the sliding menu. */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		if (slidingMenu.getParent() != null) {
			throw new IllegalStateException("setSlidingActionBarEnabled must be called before setContentView");
		}
		slidingActionBarEnabled = enabled;
	}
}
