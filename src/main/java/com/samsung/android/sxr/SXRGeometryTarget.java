/*
 * Holds a native geometry used as a morph base or target and counts how many times it has been
 * attached to a surface. The first attach records the surface. The buffer getters combine that
 * count with the surface's render-thread check to choose between the raw buffer and a read-only
 * view.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 *     A geometry used as base or target by {@link SXRGeometryMorpher}
 * </p>
 */
public class SXRGeometryTarget implements Cloneable
{

    public SXRGeometryNative mGeometryNative;
    public SXRSurface mSurface;
    /**
     * Attach increments this count and detach decrements it, with no lower bound.
     */
    public int mUseCount = 0;

    public SXRGeometryTarget(SXRGeometryNative geometryNative)
    {
        mGeometryNative = geometryNative;
    }

    public SXRGeometry.Info getInfo()
    {
        return mGeometryNative.getInfo();
    }

    public String getName(int index) {
        return mGeometryNative.getBufferName(index);
    }

    public int getDimension(int index)
    {
        return mGeometryNative.getBufferDimension(index);
    }

    public SXRGeometry.BufferInfo getBufferInfo(int index)
    {
        return mGeometryNative.getBufferInfo(index);
    }

    public ByteBuffer getVertexBuffer(String key)
    {
        return getBufferData(mGeometryNative.getVertexBuffer(key));
    }

    public ByteBuffer getIndexBuffer()
    {
        return getBufferData(mGeometryNative.getIndexBuffer());
    }

    public void onAttachToSurface(SXRSurface surface)
    {
        // Only the first attach records the surface; later attaches with another surface keep the
        // first one.
        if (0==mUseCount)
        {
            mSurface = surface;
        }
        ++mUseCount;
    }

    public void onDetachFromSurface()
    {
        --mUseCount;
    }

    @Override
    public SXRGeometryTarget clone()
    {
        // The clone wraps a native copy and starts with a use count of zero and no surface.
        return new SXRGeometryTarget(mGeometryNative.clone());
    }

    // Off the render thread, an attached geometry only hands out read-only views
    private ByteBuffer getBufferData(ByteBuffer src)
    {
        // A null buffer from the native side is returned unchanged.
        if (null == src)
        {
            return null;
        }
        else if (0 < mUseCount && !mSurface.IsRenderThread())
        {
            // asReadOnlyBuffer resets the byte order to big-endian, so the native order is set
            // again on the view.
            return src.asReadOnlyBuffer().order(ByteOrder.nativeOrder());
        }
        else
        {
            return src;
        }
    }
}
