/*
 * Reads and clears Weibo SDK token fields kept under fixed keys in one private preferences file;
 * the keys must match those used by whatever writes the token. Both methods open the file by name,
 * so any context of the app reaches the same store.
 */
package com.f2c.changjiw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the "weibo_token" preferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/** The stored token; its fields are empty (and expiry 0) when none is stored. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A token object is returned even when nothing is stored, so callers must test its fields
		// rather than test for null.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	/** Removes the stored token. */
	public static void clear(Context context) {
		// commit() writes synchronously and blocks until the file is saved.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
