/*
 * Callback that changes a geometry's data through the given updater.
 */
package com.samsung.android.sxr;

public interface SXRGeometryUpdateCallback {
    void updateGeometry(SXRGeometryUpdater updater);
}
