// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not on Maven Central; the
// share services are not reached here): hands out the share platforms the app offers.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareSDK {

	/**
	 * This is a fixed list, whereas ShareSDK takes the platforms from the app's configuration.
	 */
	private static final String[] PLATFORM_NAMES = { "Wechat", "WechatMoments", "SinaWeibo" };

	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

	private ShareSDK() {
	}

	/** The platform of that name, or null when the app offers none such. */
	public static synchronized Platform getPlatform(Context context, String name) {
		if (platforms.isEmpty()) {
			for (String each : PLATFORM_NAMES) {
				platforms.put(each, new Platform(each));
			}
		}
		return platforms.get(name);
	}

	public static synchronized Platform[] getPlatformList(Context context) {
		getPlatform(context, PLATFORM_NAMES[0]);
		return platforms.values().toArray(new Platform[platforms.size()]);
	}

	/** Releases the platforms; the next use makes them anew. */
	public static synchronized void stopSDK(Context context) {
		platforms.clear();
	}
}
