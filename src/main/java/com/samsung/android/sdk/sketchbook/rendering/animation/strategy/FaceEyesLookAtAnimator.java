/*
 * Applies face morph weights and, from separate look-at data, left and right pupil rotations for
 * the same frame index. Frames past the morph's end are skipped, not looped.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public final class FaceEyesLookAtAnimator implements FaceAnimationStrategy {
    public FaceMorph faceMorph;
    public EyesLookAt eyesLookAt;

    public SBAvatarAnimationObjectProvider animationObjectProvider;

    public FaceEyesLookAtAnimator(FaceMorph faceMorph, EyesLookAt eyesLookAt, SBAvatarAnimationObjectProvider animationObjectProvider) {
        this.faceMorph = faceMorph;
        this.eyesLookAt = eyesLookAt;
        this.animationObjectProvider = animationObjectProvider;
    }

    @Override
    public boolean equals(FaceMorph faceMorph, EyesLookAt eyesLookAt) {
        // Matches only when both inputs are the very same objects.
        return this.faceMorph == faceMorph && this.eyesLookAt == eyesLookAt;
    }


    @Override
    public void streamAnimation(Long animationIndex) {
        if (animationObjectProvider == null) {
            return;
        }
        if (faceMorph == null) {
            return;
        }
        // Plays once: an index at or past the frame count does nothing, unlike the looping body
        // animators.
        if (faceMorph.getFrames() <= animationIndex.intValue()) {
            return;
        }

        animationObjectProvider.getFaceMesh().applyFaceMorphWeight(
                faceMorph,
                animationIndex.intValue()
        );

        // eyesLookAt is not null-checked here; the factory builds this class only when eyesLookAt
        // is non-null. Both rotations use the face morph's frame index.
        animationObjectProvider.getSkeleton().applyEyepupilKeyFrame(
                eyesLookAt.getLeftRotation(animationIndex.intValue()),
                eyesLookAt.getRightRotation(animationIndex.intValue())
        );
    }
}
