/*
 * Animates the body by retargeting BVH motion through a RetargetingEngine. Each streamAnimation
 * call wraps the frame index around the clip length, takes that frame's channel values, and, if
 * root offset correction is enabled, shifts the first three values by the hips joint offset. It
 * then passes the values to the engine together with the pupil flag.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.bvh.BvhNode;
import com.samsung.android.sdk.sketchbook.rendering.animation.RetargetingEngine;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public class ArcBodyAnimator implements BodyAnimationStrategy {

    /**
     * Stays zero unless correction is enabled and a hips_JNT node is found.
     */
    public float[] rootOffset = new float[]{0f, 0f, 0f};
    public RetargetingEngine retargetingEngine;
    public Bvh bvh;
    public boolean isEyePupilAnimationEnabled = true;
    public final boolean isRootOffsetCorrectionEnabled;

    public SBAvatarAnimationObjectProvider animationObjectProvider;

    public ArcBodyAnimator(Bvh bvh, RetargetingEngine retargetingEngine, boolean isRootOffsetCorrectionEnabled, SBAvatarAnimationObjectProvider animationObjectProvider) {
        this.bvh = bvh;
        this.retargetingEngine = retargetingEngine;
        this.animationObjectProvider = animationObjectProvider;
        this.isRootOffsetCorrectionEnabled = isRootOffsetCorrectionEnabled;
        // The offset is computed once, here, so it is never refreshed if bvh is replaced later.
        if (isRootOffsetCorrectionEnabled) {
            initializeRootOffset();
        }
    }

    /**
     * Cloned so that the subtraction does not change the Bvh's stored frame. For example, with
     * hips offset (0, 95, 0), a frame starting (2, 97, 1) is sent as (2, 2, 1).
     */
    private float[] getBvhMotionData(int frameIndex) {
        if (isRootOffsetCorrectionEnabled) {
            float[] motionData = bvh.getMotion().getData(frameIndex).clone();
            motionData[0] = motionData[0] - rootOffset[0];
            motionData[1] = motionData[1] - rootOffset[1];
            motionData[2] = motionData[2] - rootOffset[2];
            return motionData;
        } else {
            return bvh.getMotion().getData(frameIndex);
        }
    }

    private void initializeRootOffset() {
        for (BvhNode node : bvh.getNodes()) {
            // The first node with this exact name wins; if none matches, rootOffset stays at zero.
            if ("hips_JNT".equals(node.getName())) {
                rootOffset = new float[]{node.getOffset()[0], node.getOffset()[1], node.getOffset()[2]};
                return;
            }
        }
    }

    @Override
    public boolean equals(Bvh bvh) {
        // Compares by reference, so an equal-content Bvh in a different object does not match.
        return this.bvh == bvh;
    }

    @Override
    public void streamAnimation(Long animationIndex) {
        if (animationObjectProvider == null) {
            return;
        }
        if (bvh == null) {
            return;
        }

        // Guards against an empty clip, which would make the modulo below divide by zero.
        if (bvh.getMotion().getFrameSize() <= 0) {
            return;
        }
        // Loops the clip: with 120 frames, index 250 plays frame 10.
        int index = (int) (animationIndex % bvh.getMotion().getFrameSize());
        retargetingEngine.processRetargetingAnimation(
                animationObjectProvider.getSkeleton(),
                getBvhMotionData(index),
                isEyePupilAnimationEnabled
        );
    }
}
