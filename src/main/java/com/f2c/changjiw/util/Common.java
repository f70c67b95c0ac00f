/*
 * Holds the customer service phone number in a mutable, shared static field.
 */
package com.f2c.changjiw.util;

public class Common {
	/**
	 * 客服电话
	 */
	public static String customerServiceNumber = "0000-00000000";

}
