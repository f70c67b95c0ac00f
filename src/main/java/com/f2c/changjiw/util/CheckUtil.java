/*
 * Checks phone and password text against precompiled patterns; both methods return false for null
 * instead of throwing.
 */
package com.f2c.changjiw.util;

import java.util.regex.Pattern;

/**
 * Input format checks for phone numbers and passwords.
 */
public class CheckUtil {

	/**
	 * Anchored, so the whole string must match: "13912345678" passes, while the same number with a
	 * leading "+86" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. Null or spaces fail. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 6 to 20 letters or digits, case kept. */
	public static boolean checkPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
