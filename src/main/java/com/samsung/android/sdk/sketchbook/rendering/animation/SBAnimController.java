/*
 * Playback contract for avatar animation: load a face/body clip, then start, pause, resume, stop
 * or seek it, with listener and object-provider hooks.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.util.Pair;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.event.AnimationEventListener;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;

public interface SBAnimController {
    /**
     * Playback states; in DefaultAnimController start works only from PREPARED, STOPPED or
     * PLAYBACK_COMPLETED, and PAUSED is left only through resume.
     */
    enum State {
        IDLE, // default state
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
    }

    void cleanUp();

    void pause();

    void resume();

    void setAnimationEventListener(AnimationEventListener listener);

    void setAnimationObjectProvider(SBAvatarAnimationObjectProvider provider);

    void setClip(Pair<FaceMorph, Bvh> clip);

    void setClip(Pair<FaceMorph, Bvh> clip, EyesLookAt eyesLookAt);

    void setFaceOnly(boolean faceOnly);

    void setFrameIndex(Pair<FaceMorph, Bvh> clip, int index);

    void setLooping(boolean isLooping);

    void start();

    void stop();
}
