/*
 * Applies face morph weights per frame and, for quaternion-type pupils, also applies the pupil
 * rotations stored in the same face morph. Indices past the end of the clip do nothing, and pupil
 * frames have their own bound.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public final class FaceMorphAnimator implements FaceAnimationStrategy {
    public FaceMorph faceMorph;

    public SBAvatarAnimationObjectProvider animationObjectProvider;

    public FaceMorphAnimator(FaceMorph faceMorph, SBAvatarAnimationObjectProvider animationObjectProvider) {
        this.faceMorph = faceMorph;
        this.animationObjectProvider = animationObjectProvider;
    }

    /**
     * Pupil data has its own frame count, which can be shorter than the morph clip; past its end
     * the pupils keep their last applied pose.
     */
    private void setEyePupilOrientation(Long animationIndex) {
        if (faceMorph.getEyepupilFrames() <= animationIndex.intValue()) {
            return;
        }

        animationObjectProvider.getSkeleton().applyEyepupilKeyFrame(
                faceMorph.getLeftEyepupilWeight(animationIndex.intValue()),
                faceMorph.getRightEyepupilWeight(animationIndex.intValue())
        );
    }

    @Override
    public boolean equals(FaceMorph faceMorph, EyesLookAt eyesLookAt) {
        // Matches only when no look-at data is requested, so supplying eyesLookAt always forces a
        // different strategy.
        return this.faceMorph == faceMorph && eyesLookAt == null;
    }


    @Override
    public void streamAnimation(Long animationIndex) {
        if (animationObjectProvider == null) {
            return;
        }
        if (faceMorph == null) {
            return;
        }
        // Non-looping: an index at or past the frame count leaves the face unchanged.
        if (faceMorph.getFrames() <= animationIndex.intValue()) {
            return;
        }

        animationObjectProvider.getFaceMesh().applyFaceMorphWeight(
                faceMorph,
                animationIndex.intValue()
        );

        // Non-quaternion pupils are left to the body or look-at animator.
        if (faceMorph.isQuaternionTypeEyepupil()) {
            setEyePupilOrientation(animationIndex);
        }
    }

}
