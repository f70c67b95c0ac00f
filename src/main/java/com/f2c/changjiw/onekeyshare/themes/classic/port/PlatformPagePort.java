/*
 * Portrait variant of the classic share platform page: on creation it calls
 * requestPortraitOrientation before the base onCreate, and it supplies a PlatformPageAdapterPort
 * built from the given cells.
 */
package com.f2c.changjiw.onekeyshare.themes.classic.port;

import com.f2c.changjiw.onekeyshare.OnekeyShareThemeImpl;
import com.f2c.changjiw.onekeyshare.themes.classic.PlatformPage;
import com.f2c.changjiw.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Runs before super.onCreate(), so the orientation request comes before the base page's
		// setup.
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
