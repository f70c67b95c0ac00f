// Stands in for the Bmob SDK's cn.bmob.v3.Bmob (Bmob is not on Maven Central; its sign-in service
// is not rebuilt here): keeps the application id the app initialises it with.
package cn.bmob.v3;

import android.content.Context;

public final class Bmob {

	private static String applicationId;

	private Bmob() {
	}

	/**
	 * The context is ignored and only the id is kept, whereas the Bmob SDK prepares its services
	 * here.
	 */
	public static synchronized void initialize(Context context, String appId) {
		applicationId = appId;
	}

	/** The id given to initialize, or null before it. */
	public static synchronized String getApplicationId() {
		return applicationId;
	}
}
