/*
 * Six rotation orders, each naming a sequence of the X, Y and Z axes.
 */
package com.samsung.android.sxr;

public enum SXRRotationOrder {
    XYZ,
    XZY,
    YXZ,
    YZX,
    ZXY,
    ZYX;

    SXRRotationOrder() {
    }
}
