/*
 * Reports a collision between this collider and another, with its status.
 */
package com.samsung.android.sxr;

public interface SXRCollisionListener {
    void onCollision(SXRCollider mine, SXRCollider other, SXRCollisionStatus status);
}
