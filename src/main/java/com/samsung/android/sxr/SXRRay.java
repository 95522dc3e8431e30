package com.samsung.android.sxr;

/**
 * World-space ray for picking: origin, unit direction, the visibility mask of the nodes it may hit
 * and whether it tests geometry triangles or only bounds.
 */
public class SXRRay {
    private final SXRVector3f mOrigin;

    private final SXRVector3f mDirection;

    private long mMask = -1;

    private boolean mIntersectGeometry = true;

    public SXRRay(SXRVector3f origin, SXRVector3f direction) {
        mOrigin = new SXRVector3f(origin);
        mDirection = new SXRVector3f(direction).normalize();
    }

    public SXRVector3f getOrigin() {
        return new SXRVector3f(mOrigin);
    }

    public SXRVector3f getDirection() {
        return new SXRVector3f(mDirection);
    }

    public void setObjectVisibilityMask(long mask) {
        mMask = mask;
    }

    public long getObjectVisibilityMask() {
        return mMask;
    }

    public void setIntersectGeometryEnabled(boolean enabled) {
        mIntersectGeometry = enabled;
    }

    public boolean isIntersectGeometryEnabled() {
        return mIntersectGeometry;
    }
}
