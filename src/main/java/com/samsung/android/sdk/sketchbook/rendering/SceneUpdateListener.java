package com.samsung.android.sdk.sketchbook.rendering;

/**
 * Implemented by components and passes that must follow changes of the scene they are in.
 */
public interface SceneUpdateListener {
    void onSceneUpdated(SBScene scene);
}
