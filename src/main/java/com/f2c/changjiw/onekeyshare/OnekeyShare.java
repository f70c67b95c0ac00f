/*
 * Gathers share content into a string-keyed map through the setters, along with the target
 * platform, the silent and SSO flags and a theme. show() then asks the theme for an
 * implementation, hands it all of this and lets it drive the share. Setters may be called in any
 * order before show(). Setting the same field twice keeps only the last value under that key.
 */
package com.f2c.changjiw.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * One-call share: collects the content and the options, then show() lets the theme's GUI hand
 * the share to the chosen ShareSDK platform.
 */
public class OnekeyShare {

	/**
	 * The keys here are the names the implementation reads back, such as "text", and the whole map
	 * becomes the ShareSDK share parameters as it stands.
	 */
	private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
	/**
	 * Null, the default, makes show() offer the list of platforms instead.
	 */
	private String platform;
	private boolean silent;
	private boolean disableSSO;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	public void setComment(String comment) {
		shareParams.put("comment", comment);
	}

	public void setSite(String site) {
		shareParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.put("siteUrl", siteUrl);
	}

	/** Shares straight to this platform (a ShareSDK platform name) instead of offering a list. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** Silent shares skip the edit page. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void show(Context context) {
		// getImpl() builds a new implementation each call, and that implementation copies the map,
		// so setter calls after show() don't change a share already under way.
		OnekeyShareThemeImpl impl = theme.getImpl();
		impl.setShareParamsMap(shareParams);
		impl.setSilent(silent);
		impl.setDisableSSO(disableSSO);
		impl.show(context, platform);
	}
}
