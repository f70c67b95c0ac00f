package com.f2c.changjiw.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * This interface is used to complete share content customization functions.<br>
 * It provides a callback for a platform, so the share parameters can be customized
 * according to the current run-time platform.
 */
public interface ShareContentCustomizeCallback {
	/**
	 * The callback returns nothing, so it can only customize the share by changing paramsToShare
	 * in place.
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
