/*
 * Contract for face animators: report whether they were built from the given face morph and
 * look-at inputs, and play the frame for a given index.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;

public interface FaceAnimationStrategy {
    boolean equals(FaceMorph faceMorph, EyesLookAt eyesLookAt);

    void streamAnimation(Long animationIndex);
}
