// Stands in for the Ping++ SDK's com.pingplusplus.android.PingppLog (Ping++ is not on Maven
// Central): the switch for the SDK's debug log.
package com.pingplusplus.android;

import android.util.Log;

public final class PingppLog {

	/** When true, Pingpp logs each payment it handles. */
	public static boolean DEBUG = false;

	private PingppLog() {
	}

	static void d(String msg) {
		if (DEBUG) {
			Log.d("PING++", msg);
		}
	}
}
