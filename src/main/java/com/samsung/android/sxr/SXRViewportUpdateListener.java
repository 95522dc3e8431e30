/*
 * Callback receiving the new viewport width and height as floats.
 */
package com.samsung.android.sxr;

public interface SXRViewportUpdateListener {
    void onViewportUpdate(float width, float height);
}
