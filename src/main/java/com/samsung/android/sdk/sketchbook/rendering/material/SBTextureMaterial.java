/*
 * Wraps a custom native material whose only configured input is a texture bound to the uniform
 * "SGTexture", fed from either a surface texture or a plain texture.
 */
package com.samsung.android.sdk.sketchbook.rendering.material;

import com.samsung.android.sdk.sketchbook.rendering.SBSurfaceTexture;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRTexture;

public class SBTextureMaterial implements SBMaterial {

    public final SXRMaterialCustom material;

    public SBTextureMaterial() {
        material = new SXRMaterialCustom();
    }

    @Override
    public SXRMaterial getNativeMaterial() {
        return material;
    }

    /**
     * Both setters write the same uniform, so whichever was called last decides what is drawn.
     */
    public void setSurfaceTexture(SBSurfaceTexture texture) {
        material.setTexture("SGTexture", texture.getNativeSurfaceTexture());
    }

    public void setTexture(SXRTexture texture) {
        material.setTexture("SGTexture", texture);
    }
}
