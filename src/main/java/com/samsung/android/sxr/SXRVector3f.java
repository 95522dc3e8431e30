/*
 * Mutable 3D vector. add, multiply and normalize change the receiver and return it for chaining;
 * dot, cross and length leave it unchanged.
 */
package com.samsung.android.sxr;

/**
 * Three-component float vector. add, multiply and normalize change this vector in place.
 */
public class SXRVector3f {
    public float x;

    public float y;

    public float z;

    public SXRVector3f() {
    }

    public SXRVector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the components, so later changes to other do not affect this vector.
     */
    public SXRVector3f(SXRVector3f other) {
        this(other.x, other.y, other.z);
    }

    public SXRVector3f add(SXRVector3f v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public SXRVector3f multiply(float s) {
        x *= s;
        y *= s;
        z *= s;
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero vector stays zero.
     */
    public SXRVector3f normalize() {
        float len = length();
        if (len > 0) {
            // For example, (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8).
            multiply(1f / len);
        }
        return this;
    }

    public float dot(SXRVector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public SXRVector3f cross(SXRVector3f v) {
        // Returns a new vector. For example, (1, 0, 0) crossed with (0, 1, 0) gives (0, 0, 1).
        return new SXRVector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
