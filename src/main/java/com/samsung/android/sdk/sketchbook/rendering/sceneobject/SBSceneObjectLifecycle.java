package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import com.samsung.android.sdk.sketchbook.rendering.SBScene;

/**
 * Calls a scene object receives while it is attached to a scene.
 */
public interface SBSceneObjectLifecycle {
    void onAttached(SBScene scene);

    void onDetached(SBScene scene);

    void onSceneUpdated(SBScene scene);
}
