/*
 * Holds one permission name as a constant for code to reference.
 */
package com.f2c.changjiw;

public final class Manifest {
	public static final class permission {
		public static final String SEE_ALL_EXTERNAL = "android.permission.SEE_ALL_EXTERNAL";
	}
}
