package com.samsung.android.sxr;

/**
 * Multisampling level. The ordinal is what the native side receives and returns.
 */
public enum SXRAntiAliasing {
    Disabled,
    MS2X,
    MS4X,
    MS8X
}
