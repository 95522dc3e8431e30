package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

/**
 * Told when a child scene object is added to or removed from a parent.
 */
public interface TreeChangedListener {
    void onSceneObjectAdded(SBSceneObject parent, SBSceneObject child);

    void onSceneObjectRemoved(SBSceneObject parent, SBSceneObject child);
}
