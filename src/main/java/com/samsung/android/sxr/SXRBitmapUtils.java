/*
 * Static wrappers that pass a Bitmap and red, green and blue float values to native routines that
 * work on that bitmap, returning the native boolean result.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

public final class SXRBitmapUtils
{
    public static boolean applyColorOffset(Bitmap bmp, float r, float g, float b)
    {
        return applyColorOffsetNative(bmp, r, g, b);
    }

    public static final native boolean applyColorOffsetNative(Object bmp, float r, float g, float b);

    public static boolean applyOverlayColor(Bitmap bmp, float r, float g, float b)
    {
        return applyOverlayColorNative(bmp, r, g, b);
    }

    public static final native boolean applyOverlayColorNative(Object bmp, float r, float g, float b);
}
