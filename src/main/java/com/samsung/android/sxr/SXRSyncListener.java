package com.samsung.android.sxr;

/**
 * A listener which will be called for a scene object's sync task.
 */
@FunctionalInterface
public interface SXRSyncListener {
    /**
     * Takes no arguments; any state the task needs must be captured by the implementation.
     */
    void onSync();
}
