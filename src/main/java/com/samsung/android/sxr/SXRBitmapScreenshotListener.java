/*
 * Callback that receives the finished screenshot as a bitmap.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

public interface SXRBitmapScreenshotListener {
    void onScreenshot(Bitmap bitmap);
}
