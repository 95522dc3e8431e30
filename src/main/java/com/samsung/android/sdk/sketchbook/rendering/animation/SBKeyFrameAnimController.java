/*
 * Feeds DefaultAnimController strategies from AnimationStrategyFactory's key-frame builder, built
 * from the clip data and the current animation object provider, with no retargeting engine
 * involved.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.animation.strategy.AnimationStrategy;
import com.samsung.android.sdk.sketchbook.rendering.animation.strategy.AnimationStrategyFactory;

public class SBKeyFrameAnimController extends DefaultAnimController {
    @Override
    public AnimationStrategy generateAnimationStrategy(FaceMorph faceMorph, EyesLookAt eyesLookAt, Bvh bvh) {
        return AnimationStrategyFactory.generateKeyFrameAnimationStrategy(faceMorph, eyesLookAt, bvh, animationObjectProvider);
    }
}
