package com.samsung.android.sxr;

import android.graphics.Rect;

/**
 * What a screenshot captures: the nodes of mVisibilityMask, the area (null = whole view), the
 * output size (null = area size), depth and stencil buffers and multisampling.
 */
public class SXRScreenshotOptions {
    public static final int FLAG_USE_DEPTH = 1;

    public static final int FLAG_USE_STENCIL = 2;

    /**
     * Bits 2 and up of the flags hold the SXRAntiAliasing ordinal.
     */
    public static final int ANTI_ALIASING_SHIFT = 2;

    public long mVisibilityMask = -1;

    public boolean mUseDepth = true;

    public boolean mUseStencil = false;

    public Rect mArea;

    public SXRVector2f mSize;

    public SXRAntiAliasing mAntiAliasing = SXRAntiAliasing.Disabled;

    /**
     * null options give the defaults of a new SXRScreenshotOptions.
     */
    public static int getFlags(SXRScreenshotOptions options) {
        if (options == null) {
            options = new SXRScreenshotOptions();
        }
        int flags = (options.mUseDepth ? FLAG_USE_DEPTH : 0) | (options.mUseStencil ? FLAG_USE_STENCIL : 0);
        if (options.mAntiAliasing != null) {
            flags |= options.mAntiAliasing.ordinal() << ANTI_ALIASING_SHIFT;
        }
        return flags;
    }

    public static long getMask(SXRScreenshotOptions options) {
        return (options == null) ? -1 : options.mVisibilityMask;
    }
}
