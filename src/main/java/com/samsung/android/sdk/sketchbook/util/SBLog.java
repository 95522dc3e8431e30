/*
 * Wraps android.util.Log, using "SketchBook" as the default tag. The debug methods discard their
 * messages, while the error and info methods forward to Log.
 */
package com.samsung.android.sdk.sketchbook.util;

import android.util.Log;

public class SBLog {
    public static final String TAG = "SketchBook";

    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
