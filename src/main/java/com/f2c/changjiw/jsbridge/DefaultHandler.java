/*
 * Fallback bridge handler: it logs the data at debug level and answers with that same data
 * unchanged.
 */
package com.f2c.changjiw.jsbridge;

import android.util.Log;

/**
 * Takes the page's messages that no named handler takes: logs them and answers the page with
 * the data it sent, so the page's callback always runs.
 */
public class DefaultHandler implements BridgeHandler {

	private static final String TAG = "DefaultHandler";

	@Override
	public void handler(String data, CallBackFunction function) {
		Log.d(TAG, "unhandled bridge message: " + data);
		if (function != null) {
			function.onCallBack(data);
		}
	}
}
