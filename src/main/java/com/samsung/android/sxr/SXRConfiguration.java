/*
 * Loads the native library once per process and checks that its version number matches the
 * constant the Java side expects. The other static methods read and set native debug, systrace,
 * GLES and build-date settings. getJniVersion and getVersionString are native, so they work only
 * after initLibrary has loaded the library.
 */
package com.samsung.android.sxr;

import android.util.Log;

public final class SXRConfiguration {

    public static boolean mInstance = false;
    private static final String TAG = "SXR";

    /**
     * Synchronized, and guarded by the mInstance flag, so concurrent or repeated calls load the
     * library only once.
     */
    public static synchronized void initLibrary() {
        if (!mInstance) {
            try {
                System.loadLibrary("Sgi");
            } catch (UnsatisfiedLinkError err) {
                Log.e(TAG, "Native code library failed to load. " + err);
                // A library that fails to load ends the process instead of returning to the
                // caller.
                System.exit(1);
            }
            // Set before the version check, so after a mismatch Error any later call skips both
            // the load and the check.
            mInstance = true;
            
            if (android.R.style.Animation_Activity != SXRConfiguration.getJniVersion()) {
                Log.e(TAG, "JNI side: " + SXRConfiguration.getVersionString());
                Log.e(TAG, "Java side: 1.3.1 Build type: Release Build date: 24.05.2021 Build number:local Core commit hash: 824835b73750b4b22f75cdd1365a5a21ce77e56f OpenSDK commit hash: f83abf0e4ed31d67eb783820ade177a7ea09fd9b");
                Log.e(TAG, "Java and Native library version don`t match");
                throw new Error("Java and Native library version don`t match");
            }
        }
    }

    public static boolean isDebugInfoEnabled() {
        return SXRJNI.SXRConfiguration_isDebugInfoEnabled();
    }

    public static void setDebugInfoEnabled(boolean b) {
        SXRJNI.SXRConfiguration_setDebugInfoEnabled(b);
    }

    public static boolean isSystraceEnabled() {
        return SXRJNI.SXRConfiguration_isSystraceEnabled();
    }

    public static void setSystraceEnabled(boolean b) {
        SXRJNI.SXRConfiguration_setSystraceEnabled(b);
    }

    public static String getBuildDate() {
        return SXRJNI.SXRConfiguration_getBuildDate();
    }

    public static int getGLESVersion(boolean b) {
        return SXRJNI.SXRConfiguration_getGLESVersion(b);
    }

    public static void setGLESVersion(int version) {
        SXRJNI.SXRConfiguration_setGLESVersion(version);
    }

    public static final native String getVersionString();

    public static final native int getJniVersion();
}
