package com.f2c.changjiw.util;

public class CustomConstants {
	// Max size of images stored in SharePerferences
	public static final int MAX_IMAGE_SIZE = 5;
	// File name of SharedPreferences in which store images paths locally
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	
}
