package com.samsung.android.sdk.sketchbook.rendering;

/**
 * Called when the view starts and ends rendering a frame.
 */
public interface SBRenderListener {
    void onRenderStart();

    void onRenderEnd();
}
