/*
 * Four texture blend modes; fromInt maps an ordinal to its constant, so 2 gives Multiply, caching
 * values() on first call.
 */
package com.samsung.android.sxr;

/**
 * The blend mode for texture blending.
 */
public enum SXRBlendMode
{
    One,

    Add,

    Multiply,

    Overlay;

    public static SXRBlendMode[] mCachedValues = null;

    public static SXRBlendMode fromInt(int n)
    {
        if (mCachedValues == null)
        {
            mCachedValues = SXRBlendMode.values();
        }
        return mCachedValues[n];
    }
}
