package com.lib.logger;

import android.util.Log;

import com.app.rtt.viewer.BuildConfig;

/**
 * The app's log. A message marked important is always logged; the others only in a debug build.
 */
public class Logger {

    public static void d(String tag, String message, boolean important) {
        if (important || BuildConfig.DEBUG) Log.d(tag, message);
    }

    public static void i(String tag, String message, boolean important) {
        if (important || BuildConfig.DEBUG) Log.i(tag, message);
    }

    public static void e(String tag, String message, Throwable error, boolean important) {
        if (important || BuildConfig.DEBUG) Log.e(tag, message, error);
    }
}
