package com.f2c.changjiw.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * This class represents a user custom logo on the share menu.
 */
public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
