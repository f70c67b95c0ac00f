// Stands in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not on Maven Central; the
// share services are not reached here): one share target. A share with a text, an image or a
// link completes at once, reporting its parameters to the listener; an empty one fails.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;
	private boolean ssoDisabled;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** True stops authorising through the platform's own app (single sign-on). */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public boolean isSSODisabled() {
		return ssoDisabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		HashMap<String, Object> map = params.toMap();
		boolean empty = TextUtils.isEmpty((String) map.get("text"))
				&& TextUtils.isEmpty((String) map.get("imageUrl"))
				&& TextUtils.isEmpty((String) map.get("url"));
		// With no listener this stub drops the share entirely, while ShareSDK would still carry it
		// out and only report to no one.
		if (listener == null) {
			return;
		}
		if (empty) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
		} else {
			listener.onComplete(this, ACTION_SHARE, map);
		}
	}

	/** The content of one share, as key/value pairs ("title", "text", "imageUrl", "url", ...). */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
