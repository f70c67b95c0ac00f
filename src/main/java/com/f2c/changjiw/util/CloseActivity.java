/*
 * Keeps a static list of weak references to screens. add() records a screen; close() finishes
 * those still alive and not already finishing, then empties the list. Both methods are
 * synchronized on the class, so adds and a close from different threads don't interleave.
 */
package com.f2c.changjiw.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens registered here are finished together by close(). Held weakly, so a registered screen
 * that is gone is simply skipped.
 */
public class CloseActivity {

	/**
	 * Weak references let a destroyed screen be garbage collected even though it was never removed
	 * from the list.
	 */
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void add(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Finishes every registered screen still alive and forgets them all. */
	public static synchronized void close() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
