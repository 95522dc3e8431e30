/*
 * Axis-aligned bounding box kept as six floats in mData: minimum x, y and z at indices 0 to 2, and
 * maximum x, y and z at 3 to 5. Constructors and setters fill the array. extend, transform and
 * isIdentity pass it to native routines. The no-argument constructor and the null-copy constructor
 * give a box with all six values NaN.
 */
package com.samsung.android.sxr;

import java.util.Arrays;

/**
 * A class holding six float values.
 * <p>
 * In relation to 3D geometrical structures this class is a utility for
 * bounding box calculations.
 */
public final class SXRBox3f
{

    public float[] mData;

    public SXRBox3f(SXRBox3f box)
    {
        // A null source gives the all-NaN box rather than throwing.
        if (box == null)
        {
            mData = new float[] {
            /* min(x,y,z); max(x, y, z) */
            Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN };
        }
        else
        {
            // Copies six values, so later edits to either box leave the other unchanged.
            mData = Arrays.copyOf(box.mData, 6);
        }
    }

    public SXRBox3f(float[] values)
    {
        // Keeps the caller's array itself, so outside changes show in this box; the accessors
        // index up to 5.
        mData = values;
    }

    public SXRBox3f()
    {
        mData = new float[] {
        /* min(x,y,z); max(x, y, z) */
        Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN };
    }

    public SXRBox3f(float minX, float minY, float minZ, float maxX, float maxY, float maxZ)
    {
        // this() allocates the array before the six writes.
        this();
        mData[0] = minX;
        mData[1] = minY;
        mData[2] = minZ;

        mData[3] = maxX;
        mData[4] = maxY;
        mData[5] = maxZ;
    }

    public SXRBox3f(SXRVector3f min, SXRVector3f max)
    {
        this();
        setBox(min, max);
    }

    public void setBox(SXRVector3f min, SXRVector3f max)
    {
        // If either corner is null, all six values are reset to NaN.
        if (min == null || max == null)
        {
            mData[0] = Float.NaN;
            mData[1] = Float.NaN;
            mData[2] = Float.NaN;
            mData[3] = Float.NaN;
            mData[4] = Float.NaN;
            mData[5] = Float.NaN;
        }
        else
        {
            // Each axis is ordered on its own, so min (1, 5, 0) and max (3, 2, 4) give the box (1,
            // 2, 0) to (3, 5, 4); a NaN or an equal pair takes the else branch.
            if (min.x < max.x)
            {
                mData[0] = min.x;
                mData[3] = max.x;
            }
            else
            {
                mData[0] = max.x;
                mData[3] = min.x;
            }

            if (min.y < max.y)
            {
                mData[1] = min.y;
                mData[4] = max.y;
            }
            else
            {
                mData[1] = max.y;
                mData[4] = min.y;
            }

            if (min.z < max.z)
            {
                mData[2] = min.z;
                mData[5] = max.z;
            }
            else
            {
                mData[2] = max.z;
                mData[5] = min.z;
            }
        }
    }

    /**
     * Unlike setBox, setMin and setMax write values unchecked, so a minimum can end up above a
     * maximum.
     */
    public void setMin(float minX, float minY, float minZ)
    {
        mData[0] = minX;
        mData[1] = minY;
        mData[2] = minZ;
    }

    public void setMin(SXRVector3f min)
    {
        mData[0] = min.x;
        mData[1] = min.y;
        mData[2] = min.z;
    }

    public void setMax(float maxX, float maxY, float maxZ)
    {
        mData[3] = maxX;
        mData[4] = maxY;
        mData[5] = maxZ;
    }

    public void setMax(SXRVector3f max)
    {
        mData[3] = max.x;
        mData[4] = max.y;
        mData[5] = max.z;
    }

    /**
     * Returns a new vector, so changing it does not alter the box.
     */
    public SXRVector3f getMin()
    {
        return new SXRVector3f(mData[0], mData[1], mData[2]);
    }

    public SXRVector3f getMax()
    {
        return new SXRVector3f(mData[3], mData[4], mData[5]);
    }

    /**
     * Gives the native routine this box's array first and the other box's second, then returns
     * this for chaining; a null box throws NullPointerException.
     */
    public SXRBox3f extend(SXRBox3f box)
    {
        extendNative(mData, box.mData);
        return this;
    }

    /**
     * Same pattern as extend: the native routine gets this box's array and the matrix, and this is
     * returned.
     */
    public SXRBox3f transform(SXRMatrix4f m)
    {
        transformNative(mData, m);
        return this;
    }

    public boolean isIdentity()
    {
        return isIdentityNative(mData);
    }

    public static native void extendNative(float[] obox, float[] box);

    public static native void transformNative(float[] box, SXRMatrix4f mtx);

    public static native boolean isIdentityNative(float[] box);

    @Override
    public String toString()
    {
        // Formats as SXRBox3f(minX, minY, minZ - maxX, maxY, maxZ).
        return "SXRBox3f(" + mData[0] + ", " + mData[1] + ", " + mData[2] + " - " + mData[3] + ", " + mData[4] + ", "
                + mData[5] + ")";
    }
}
