/*
 * Maps each share GUI look to the implementation that shows it.
 */
package com.f2c.changjiw.onekeyshare;

/**
 * The look of the share GUI. Only the classic one (a platform list, then an edit dialog) exists.
 */
public enum OnekeyShareTheme {
	CLASSIC;

	public OnekeyShareThemeImpl getImpl() {
		return new OnekeyShareThemeImpl();
	}
}
