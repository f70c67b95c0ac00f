package com.f2c.changjiw.util;

import android.util.Log;

/**
 * Error-level logging, quiet in release builds only through the log level of the device.
 */
public class U4Log {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, int code, String msg) {
        Log.e(tag, code + ":" + msg);
    }
}
