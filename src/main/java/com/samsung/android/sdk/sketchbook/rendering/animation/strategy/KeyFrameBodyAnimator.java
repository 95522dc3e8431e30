/*
 * Plays BVH key frames directly on the skeleton, including the pupil joints, looping the frame
 * index over the clip length.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public final class KeyFrameBodyAnimator implements BodyAnimationStrategy {
    public Bvh bvh;

    public SBAvatarAnimationObjectProvider animationObjectProvider;

    public KeyFrameBodyAnimator(Bvh bvh, SBAvatarAnimationObjectProvider animationObjectProvider) {
        this.bvh = bvh;
        this.animationObjectProvider = animationObjectProvider;
    }

    @Override
    public boolean equals(Bvh bvh) {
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

        if (bvh.getMotion().getFrameSize() <= 0) {
            return;
        }
        // Wraps the index around the clip length, for example index 250 of 120 frames plays frame
        // 10; the check above keeps the divisor non-zero.
        int index = (int) (animationIndex % bvh.getMotion().getFrameSize());
        // The stored frame array is passed as is, not copied.
        animationObjectProvider.getSkeleton().applyKeyFrameWithPupil(bvh, bvh.getMotion().getData(index));
    }
}
