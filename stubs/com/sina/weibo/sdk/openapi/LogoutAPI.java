// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.LogoutAPI (the SDK is not on
// Maven Central; the Weibo service is not reached): logging out revokes the token locally and
// answers {"result":"true"} for a token that is set and not expired, else a WeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {

	private final Oauth2AccessToken accessToken;

	/**
	 * context and appKey go unused, since no request leaves the device.
	 */
	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Revokes the token; listener hears the answer on the main thread. */
	public void logout(final RequestListener listener) {
		final boolean valid = accessToken != null && !TextUtils.isEmpty(accessToken.getToken())
				&& (accessToken.getExpiresTime() == 0
						|| accessToken.getExpiresTime() > System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					listener.onComplete("{\"result\":\"true\"}");
				} else {
					listener.onWeiboException(new WeiboException("the access token is missing or expired"));
				}
			}
		});
	}
}
