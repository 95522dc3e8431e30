package com.samsung.android.sxr;

/**
 * Two-component float vector, e.g. a viewport or image size.
 */
public class SXRVector2f {
    public float x;

    public float y;

    public SXRVector2f() {
    }

    public SXRVector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
