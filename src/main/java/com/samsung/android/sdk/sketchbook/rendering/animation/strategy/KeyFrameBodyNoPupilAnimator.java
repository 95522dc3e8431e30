/*
 * Plays BVH key frames directly on the skeleton but leaves the pupils alone, for cases where face
 * morph or look-at data drives them.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public final class KeyFrameBodyNoPupilAnimator implements BodyAnimationStrategy {
    public Bvh bvh;

    public SBAvatarAnimationObjectProvider animationObjectProvider;

    public KeyFrameBodyNoPupilAnimator(Bvh bvh, SBAvatarAnimationObjectProvider animationObjectProvider) {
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
        // Differs from KeyFrameBodyAnimator only in calling applyKeyFrameNoPupil.
        animationObjectProvider.getSkeleton().applyKeyFrameNoPupil(bvh, bvh.getMotion().getData(index));
    }
}
