/*
 * Contract for body animators: report whether they were built from a given Bvh, and play the frame
 * for a given index.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.strategy;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;

public interface BodyAnimationStrategy {
    /**
     * Implementations here compare by reference.
     */
    boolean equals(Bvh bvh);

    void streamAnimation(Long animationIndex);
}
