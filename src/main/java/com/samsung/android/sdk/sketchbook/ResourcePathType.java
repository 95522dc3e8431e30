package com.samsung.android.sdk.sketchbook;

/**
 * Where a resource path points: ASSET is read from the app's assets, FILE from the file system.
 */
public enum ResourcePathType {
    ASSET,
    FILE
}
