package com.samsung.android.sdk.sketchbook.event;

/**
 * Receives playback events of an avatar's animation.
 */
public interface AnimationEventListener {
    void onAnimationEvent(SBAnimationEvent event);
}
