/*
 * Chooses which face animator and body animator to pair for an avatar, in two families: one that
 * retargets through a RetargetingEngine and one that applies BVH key frames directly. In both,
 * pupil rotation comes from exactly one source. With quaternion-type pupils in the face morph, the
 * face morph drives them. Otherwise eyesLookAt drives them if present, or else the body animator
 * does. faceMorph is dereferenced first in both methods, so it must not be null.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.animation.RetargetingEngine;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public class AnimationStrategyFactory {
    public static AnimationStrategy generateArcAnimationStrategy(
            FaceMorph faceMorph,
            EyesLookAt eyesLookAt,
            Bvh bvh,
            RetargetingEngine retargetingEngine,
            boolean isRootOffsetCorrectionEnabled,
            SBAvatarAnimationObjectProvider animationObjectProvider
    ) {
        // Pupils come from the face morph here, so the body side must skip them. Any eyesLookAt
        // passed in is ignored in this case.
        if (faceMorph.isQuaternionTypeEyepupil()) {
            return new AnimationStrategy(
                    new FaceMorphAnimator(faceMorph, animationObjectProvider),
                    new ArcBodyNoPupilAnimator(bvh, retargetingEngine, isRootOffsetCorrectionEnabled, animationObjectProvider)
            );
        }

        // With no look-at data, the full body animator also drives the pupils.
        if (eyesLookAt == null) {
            return new AnimationStrategy(
                    new FaceMorphAnimator(faceMorph, animationObjectProvider),
                    new ArcBodyAnimator(bvh, retargetingEngine, isRootOffsetCorrectionEnabled, animationObjectProvider)
            );
        } else {
            // Look-at data drives the pupils, so the body animator that skips them is used.
            return new AnimationStrategy(
                    new FaceEyesLookAtAnimator(faceMorph, eyesLookAt, animationObjectProvider),
                    new ArcBodyNoPupilAnimator(bvh, retargetingEngine, isRootOffsetCorrectionEnabled, animationObjectProvider)
            );
        }

    }

    /**
     * Makes the same three-way choice as generateArcAnimationStrategy, but with key-frame body
     * animators that need no retargeting engine.
     */
    public static AnimationStrategy generateKeyFrameAnimationStrategy(
            FaceMorph faceMorph,
            EyesLookAt eyesLookAt,
            Bvh bvh,
            SBAvatarAnimationObjectProvider animationObjectProvider
    ) {
        if (faceMorph.isQuaternionTypeEyepupil()) {
            return new AnimationStrategy(
                    new FaceMorphAnimator(faceMorph, animationObjectProvider),
                    new KeyFrameBodyNoPupilAnimator(bvh, animationObjectProvider)
            );
        }

        if (eyesLookAt == null) {
            return new AnimationStrategy(
                    new FaceMorphAnimator(faceMorph, animationObjectProvider),
                    new KeyFrameBodyAnimator(bvh, animationObjectProvider)
            );
        } else {
            return new AnimationStrategy(
                    new FaceEyesLookAtAnimator(faceMorph, eyesLookAt, animationObjectProvider),
                    new KeyFrameBodyNoPupilAnimator(bvh, animationObjectProvider)
            );
        }
    }
}
