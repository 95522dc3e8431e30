package com.samsung.android.sxr;

import android.util.Log;

/**
 * Errors raised inside engine callbacks. They are logged here, never thrown back into the engine.
 */
public final class SXRException {
    private static final String TAG = "SXR";

    private SXRException() {
    }

    public static void handle(Exception e, String message) {
        Log.e(TAG, message, e);
    }
}
