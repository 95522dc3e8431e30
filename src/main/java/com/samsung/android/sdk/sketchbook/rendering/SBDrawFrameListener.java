package com.samsung.android.sdk.sketchbook.rendering;

/**
 * Called after every drawn frame.
 */
public interface SBDrawFrameListener {
    void onFrameEnd();
}
