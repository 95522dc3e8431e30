package com.samsung.android.sxr;

import android.util.Log;

/**
 * Errors raised inside engine callbacks. They are logged here, never thrown back into the engine.
 */
public class SXRException extends RuntimeException {
    private static final String TAG = "SXR";

    public SXRException(String message) {
        super(message);
    }

    public static void handle(Exception e, String message) {
        Log.e(TAG, message, e);
    }
}
