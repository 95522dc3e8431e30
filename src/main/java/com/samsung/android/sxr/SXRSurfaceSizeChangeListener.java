/*
 * Callback receiving the new surface width and height as floats.
 */
package com.samsung.android.sxr;

public interface SXRSurfaceSizeChangeListener {
    void onResize(float width, float height);
}
