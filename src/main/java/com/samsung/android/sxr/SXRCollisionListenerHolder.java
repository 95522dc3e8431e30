/*
 * Forwards collisions to mCollisionListener, turning the int status into an SXRCollisionStatus by
 * ordinal (0 New, 1 Continue, 2 Ended). Any exception, even one from a null listener, goes to
 * SXRException.handle.
 */
package com.samsung.android.sxr;

public final class SXRCollisionListenerHolder extends SXRCollisionListenerBase {
    public SXRCollisionListener mCollisionListener;

    public void onCollision(SXRCollider mine, SXRCollider other, int status) {
        try {
            mCollisionListener.onCollision(mine, other, SXRCollisionStatus.fromInt(status));
        } catch (Exception e) {
            SXRException.handle(e, "SXRCollisionDetectionListener::onCollisionDetected error: uncaught exception");
        }
    }
}
