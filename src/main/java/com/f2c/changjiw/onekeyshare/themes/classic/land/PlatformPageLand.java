/*
 * Landscape variant of the classic share platform page: on creation it calls
 * requestLandscapeOrientation before the base onCreate, and it supplies a PlatformPageAdapterLand
 * built from the given cells.
 */
package com.f2c.changjiw.onekeyshare.themes.classic.land;

import com.f2c.changjiw.onekeyshare.OnekeyShareThemeImpl;
import com.f2c.changjiw.onekeyshare.themes.classic.PlatformPage;
import com.f2c.changjiw.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// Runs before super.onCreate(), so the orientation request comes before the base page's
		// setup.
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
