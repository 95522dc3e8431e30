package com.samsung.android.sxr;

/**
 * Native interpolator whose callback forwards to the animation's Java interpolator. Without one,
 * or when it throws, progress is used unchanged.
 */
public final class SXRValueInterpolatorHolder extends SXRValueInterpolatorNative {
    public SXRFloatInterpolator mFloatInterpolator;

    @Override
    public float interpolate(float progress) {
        try {
            if (mFloatInterpolator != null) {
                return mFloatInterpolator.interpolate(progress);
            }
        } catch (Exception e) {
            SXRException.handle(e, "SXRFloatInterpolator::interpolate error: uncaught exception");
        }
        return progress;
    }
}
