package com.samsung.android.sxr;

/**
 * Native geometry generator over an SXRGeometryNative. While attached to a surface's updater, its
 * update callback is run each frame on that geometry.
 */
public class SXRGeometryDynamic extends SXRGeometry {
    public SXRGeometryNative mGeometryNative;

    public SXRGeometryUpdateCallback mCallback;

    public SXRSurface.GeometryUpdater mUpdater;

    public SXRGeometryDynamic(long cPtr, boolean cMemoryOwn, Type type, SXRGeometryNative geometryNative) {
        super(cPtr, cMemoryOwn, type);
        mGeometryNative = geometryNative;
    }

    public void attachToRender(SXRSurface.GeometryUpdater updater) {
        mUpdater = updater;
        if (mCallback != null) {
            updater.add(mCallback, mGeometryNative);
        }
    }

    public void detachFromRender() {
        if (mUpdater != null && mCallback != null) {
            mUpdater.remove(mGeometryNative);
        }
        mUpdater = null;
    }

    public void detachFromRenderIfAttached() {
        if (mUpdater != null) {
            detachFromRender();
        }
    }

    /**
     * Replaces the callback; while attached, the updater is moved to the new one at once.
     */
    public void setUpdateCallback(SXRGeometryUpdateCallback callback) {
        if (mUpdater != null && mCallback != null) {
            mUpdater.remove(mGeometryNative);
        }
        mCallback = callback;
        if (mUpdater != null && callback != null) {
            mUpdater.add(callback, mGeometryNative);
        }
    }
}
