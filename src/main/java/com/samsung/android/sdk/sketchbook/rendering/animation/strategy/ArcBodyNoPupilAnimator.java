/*
 * Retargets the body exactly as ArcBodyAnimator does, but tells the engine that pupil animation is
 * off, for avatars whose pupils are driven by face data.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.rendering.animation.RetargetingEngine;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public class ArcBodyNoPupilAnimator extends ArcBodyAnimator {
    public ArcBodyNoPupilAnimator(Bvh bvh, RetargetingEngine retargetingEngine, boolean isRootOffsetCorrectionEnabled, SBAvatarAnimationObjectProvider animationObjectProvider) {
        super(bvh, retargetingEngine, isRootOffsetCorrectionEnabled, animationObjectProvider);
        // Set after super(), which only touches the root offset, so the only effect is that false
        // reaches processRetargetingAnimation.
        this.isEyePupilAnimationEnabled = false;
    }
}
