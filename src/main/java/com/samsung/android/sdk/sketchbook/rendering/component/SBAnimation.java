/*
 * Drives an avatar's face-morph and body animation clips through an injected SBAnimController,
 * looking clips up by name in an injected SBAnimationClipRepository. Playback methods do nothing
 * while the controller is null. Once the controller is set, the repository must be set too,
 * because name lookups use it without a check. The component can only attach to an SBAvatar, and
 * attaching hands the avatar to the controller as its animation object provider. Each play call
 * stops the controller, installs a new face/body pair, sets looping and then starts the
 * controller.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.SBAnimationClipRepository;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.event.AnimationEventListener;
import com.samsung.android.sdk.sketchbook.rendering.animation.SBAnimController;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;

public class SBAnimation extends SBComponent {

    public SBAnimController animController;
    public SBAnimationClipRepository animationClipRepository;

    /**
     * Runs on ON_DESTROY or when called directly. It stops playback and drops the listener before
     * releasing the controller, and then the base class unregisters this component from its
     * lifecycle.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanUp() {
        if (animController != null) {
            animController.stop();
            animController.setAnimationEventListener(null);
            animController.cleanUp();
        }
        super.cleanUp();
    }

    public SBAnimController getAnimController() {
        return animController;
    }

    public SBAnimationClipRepository getAnimationClipRepository() {
        return animationClipRepository;
    }

    @Override
    public void onAttach(SBSceneObject parent) {
        super.onAttach(parent);
        // isAssignableFrom accepts SBAvatar and any subclass of it. Any other parent type is
        // rejected with UnsupportedOperationException before the controller is touched.
        if (!SBAvatar.class.isAssignableFrom(parent.getClass())) {
            String message = String.format("%s can only support %s", SBAnimation.class.getSimpleName(), SBAvatar.class.getSimpleName());
            throw new UnsupportedOperationException(message);
        }

        // Only a controller that is already set at attach time receives the avatar as its
        // provider, because setAnimController does not forward the owner later. Set the controller
        // before attaching.
        if (animController != null) {
            animController.setAnimationObjectProvider((SBAvatar) parent);
        }
    }

    public void play(String faceName, String bodyName) {
        play(faceName, bodyName, false);
    }

    public void setAnimController(SBAnimController animController) {
        this.animController = animController;
    }

    public void setAnimationClipRepository(SBAnimationClipRepository animationClipRepository) {
        this.animationClipRepository = animationClipRepository;
    }

    public void setAnimationEventListener(AnimationEventListener listener) {
        if (animController != null) {
            animController.setAnimationEventListener(listener);
        }
    }

    /**
     * Poses the clip at a fixed frame. Both halves must resolve, or the call returns without
     * touching the controller. This differs from the String play overloads, which accept a missing
     * half.
     */
    public void setFrameIndex(String faceName, String bodyName, int frameIndex) {
        if (animController != null) {
            FaceMorph face = animationClipRepository.getFaceAnimationClip(faceName);
            Bvh body = animationClipRepository.getBodyAnimationClip(bodyName);
            if (face == null || body == null) {
                return;
            }

            Pair<FaceMorph, Bvh> clip = Pair.create(face, body);
            animController.setFrameIndex(clip, frameIndex);
        }
    }

    public void stop() {
        if (animController != null) {
            animController.stop();
        }
    }

    public void play(String faceName, String bodyName, boolean loop) {
        if (animController != null) {
            // A null or empty name leaves that half of the pair null without a repository lookup.
            // For example, play(name, "", false) sets a clip with a body half of null.
            FaceMorph face = (faceName == null || faceName.equals(""))?
                    null : animationClipRepository.getFaceAnimationClip(faceName);
            Bvh body = (bodyName == null || bodyName.equals(""))?
                    null : animationClipRepository.getBodyAnimationClip(bodyName);

            // Stopping first ends any clip in progress before the new pair replaces it and
            // playback restarts.
            animController.stop();
            animController.setClip(Pair.create(face, body));
            animController.setLooping(loop);
            animController.start();
        }
    }

    /**
     * Takes the face morph directly and looks up only the body by name; bodyName goes to the
     * repository unchecked, even when it is empty. The call returns early only when both the face
     * and the looked-up body are null.
     */
    public void play(FaceMorph face, String bodyName, EyesLookAt eyesLookAt, boolean loop) {
        if (animController != null) {
            Bvh body = animationClipRepository.getBodyAnimationClip(bodyName);
            if (face == null && body == null) {
                return;
            }
            animController.stop();

            // A non-null eyesLookAt selects the setClip overload that also receives it; otherwise
            // the plain pair overload is used.
            if (eyesLookAt != null) {
                animController.setClip(Pair.create(face, body), eyesLookAt);
            } else {
                animController.setClip(Pair.create(face, body));
            }
            animController.setLooping(loop);
            animController.start();
        }
    }

}
