/*
 * Keeps one shared set of TreeChangedListener objects and relays SBSceneObject add and remove
 * events to each of them. addChildObject and removeChildObject call the relay methods after
 * changing the tree, and each method here locks on the set itself.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import java.util.HashSet;
import java.util.Set;

public class TreeChangeListenerContainer {

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order of notification
     * is unspecified.
     */
    public final Set<TreeChangedListener> listenerSets = new HashSet<>();

    private TreeChangeListenerContainer() {
    }

    public synchronized static TreeChangeListenerContainer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addTreeChangedListener(TreeChangedListener listener) {
        synchronized (listenerSets) {
            listenerSets.add(listener);
        }
    }

    public void onSceneObjectAdded(SBSceneObject parent, SBSceneObject child) {
        synchronized (listenerSets) {
            // Listeners run while the set is locked and being iterated, so a callback must not add
            // or remove listeners here.
            for (TreeChangedListener listener : listenerSets) {
                listener.onSceneObjectAdded(parent, child);
            }
        }
    }

    public void onSceneObjectRemoved(SBSceneObject parent, SBSceneObject child) {
        synchronized (listenerSets) {
            for (TreeChangedListener listener : listenerSets) {
                listener.onSceneObjectRemoved(parent, child);
            }

        }
    }

    public void removeTreeChangedListener(TreeChangedListener listener) {
        synchronized (listenerSets) {
            listenerSets.remove(listener);
        }
    }

    /**
     * The single instance is built when this holder class is first initialized, which the JVM does
     * only once.
     */
    public static class InstanceHolder {
        public static final TreeChangeListenerContainer INSTANCE = new TreeChangeListenerContainer();
    }

}
