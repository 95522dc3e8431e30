/*
 * Callback that receives a screenshot as an SXRTextureBitmap.
 */
package com.samsung.android.sxr;

public interface SXRTextureScreenshotListener {
    void onScreenshot(SXRTextureBitmap texture);
}
