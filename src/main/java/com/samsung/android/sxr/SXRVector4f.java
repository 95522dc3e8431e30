/*
 * Mutable four-float vector. Both constructors and the copying set go through set(x, y, z, w), so
 * that method is where the components are written.
 */
package com.samsung.android.sxr;

/**
 * Four-component float vector, also used for RGBA colours.
 */
public class SXRVector4f {
    public float x;

    public float y;

    public float z;

    public float w;

    public SXRVector4f() {
    }

    public SXRVector4f(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public SXRVector4f(SXRVector4f other) {
        set(other);
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Copies the values, so the two vectors stay independent afterwards.
     */
    public void set(SXRVector4f other) {
        set(other.x, other.y, other.z, other.w);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
