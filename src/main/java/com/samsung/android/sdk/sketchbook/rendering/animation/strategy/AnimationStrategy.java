/*
 * Pairs one face strategy with one body strategy and forwards frame indices to each.
 * equals(faceMorph, eyesLookAt, bvh) is an overload, not Object.equals, and reports whether this
 * pair was built from exactly these inputs, so a caller can tell whether a rebuild is needed.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;

public class AnimationStrategy {
    public FaceAnimationStrategy faceAnimationStrategy;
    public BodyAnimationStrategy bodyAnimationStrategy;

    public AnimationStrategy(FaceAnimationStrategy faceAnimationStrategy, BodyAnimationStrategy bodyAnimationStrategy) {
        this.faceAnimationStrategy = faceAnimationStrategy;
        this.bodyAnimationStrategy = bodyAnimationStrategy;
    }

    /**
     * Returns false when either half is missing, otherwise true only if both sub-strategies match
     * by their own reference checks.
     */
    public boolean equals(FaceMorph faceMorph, EyesLookAt eyesLookAt, Bvh bvh) {
        if ((faceAnimationStrategy == null)) {
            return false;
        }
        if ((bodyAnimationStrategy == null)) {
            return false;
        }
        return faceAnimationStrategy.equals(faceMorph, eyesLookAt) && bodyAnimationStrategy.equals(bvh);
    }

    /**
     * A missing body strategy makes this a no-op, so face-only streaming still works.
     */
    public void streamBodyStrategy(Long frame) {
        if(bodyAnimationStrategy == null) {
            return;
        }
        bodyAnimationStrategy.streamAnimation(frame);
    }

    public void streamFaceStrategy(Long frame) {
        if(faceAnimationStrategy == null) {
            return;
        }
        faceAnimationStrategy.streamAnimation(frame);
    }
}
