/*
 * Contract for an engine that retargets BVH bone motion onto an SBSkeleton, with init, reset and
 * release calls.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;

public interface RetargetingEngine {
    void init();

    void processRetargetingAnimation(SBSkeleton skeleton, float[] boneMotion, boolean eyePupilEnabled);

    void reset();

    void release();
}
