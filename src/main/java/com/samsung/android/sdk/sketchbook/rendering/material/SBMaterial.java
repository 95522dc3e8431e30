package com.samsung.android.sdk.sketchbook.rendering.material;

import com.samsung.android.sxr.SXRMaterial;

/**
 * A material that can be set on a mesh.
 */
public interface SBMaterial {
    SXRMaterial getNativeMaterial();
}
