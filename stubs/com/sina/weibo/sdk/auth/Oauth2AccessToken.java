// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (the SDK is not
// on Maven Central): the signed-in Weibo user's OAuth 2 token, as AccessTokenKeeper keeps it.
package com.sina.weibo.sdk.auth;

/**
 * Unlike the Weibo SDK's token, there is no isSessionValid(), so callers check expiry themselves.
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/** Expiry in epoch milliseconds; 0 when unknown. */
	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
