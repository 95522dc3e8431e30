package com.samsung.android.sdk.sketchbook.event;

/**
 * Receives the body part of an avatar that was picked.
 */
public interface AvatarPickEventListener {
    void onAvatarPickEvent(SBAvatarPickEvent event);
}
