/*
 * On start it stores itself in a static instance, initializes ActiveAndroid, and sets up the image
 * loader with its default configuration if that has not been done. Two lists hold registered
 * screens: one general, one for goods detail screens. Every register or trim call first drops
 * screens that are already finishing, so the lists track live screens. removeExtraActivity trims
 * the detail list from the oldest end; deleteTemporaryActivity finishes everything that is not a
 * MainActivity.
 */
package com.f2c.changjiw.app;

import android.app.Activity;
import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.f2c.changjiw.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The application: sets up the local database and the image loader, and keeps track of the open
 * screens that later screens close.
 */
public class SysApplication extends Application {

	/** At most this many goods detail screens stay open; older ones are closed. */
	private static final int MAX_DETAIL_ACTIVITIES = 3;

	/**
	 * Set in onCreate, so getInstance returns null before the application object is created.
	 */
	private static SysApplication instance;

	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Activity> detailActivities = new ArrayList<Activity>();
	private boolean loadLeftPage;

	public static SysApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ActiveAndroid.initialize(this);
		// The image loader is a process-wide singleton; init runs only when it has not been set up
		// yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** Registers a screen; all but the main screen count as temporary. */
	public void addActivity(Activity activity) {
		prune(activities);
		activities.add(activity);
	}

	public void addDetailActivity(Activity activity) {
		prune(detailActivities);
		detailActivities.add(activity);
	}

	/** Closes the oldest goods detail screens beyond MAX_DETAIL_ACTIVITIES. */
	public void removeExtraActivity() {
		prune(detailActivities);
		// Example: with five live detail screens, the two registered first are removed from the
		// list and finished, leaving the three newest.
		while (detailActivities.size() > MAX_DETAIL_ACTIVITIES) {
			detailActivities.remove(0).finish();
		}
	}

	/** Closes every registered screen but the main one. */
	public void deleteTemporaryActivity() {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// MainActivity entries stay in the list; every other entry is finished and removed, so
			// a later call does not finish it again.
			if (!(activity instanceof MainActivity)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/** Whether the left menu page (categories and hot words) has been built. */
	public void setLoadLeftPage(boolean loadLeftPage) {
		this.loadLeftPage = loadLeftPage;
	}

	public boolean getLoadLeftPage() {
		return loadLeftPage;
	}

	/**
	 * Drops entries whose isFinishing is true, so the lists do not keep screens that are already
	 * closing.
	 */
	private static void prune(List<Activity> list) {
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}
}
