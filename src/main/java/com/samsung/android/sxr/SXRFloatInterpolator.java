package com.samsung.android.sxr;

/**
 * Maps the animation progress 0..1 to the interpolation factor.
 */
public interface SXRFloatInterpolator {
    float interpolate(float progress);
}
