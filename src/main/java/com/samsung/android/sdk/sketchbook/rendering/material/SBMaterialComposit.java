/*
 * Wraps a native composite material that holds one shader material per named render pass, so a
 * single object can be drawn differently in each pass.
 */
package com.samsung.android.sdk.sketchbook.rendering.material;

import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialComposit;

import java.util.Objects;

public class SBMaterialComposit implements SBMaterial {
    public final SXRMaterialComposit nativeMaterial;

    public SBMaterialComposit() {
        this.nativeMaterial = new SXRMaterialComposit();
    }

    @Override
    public SXRMaterial getNativeMaterial() {
        return nativeMaterial;
    }

    public void setMaterial(String renderPassName, SBShaderMaterial material) {
        Objects.requireNonNull(renderPassName, "renderPassName is null");
        Objects.requireNonNull(material, "material is null");
        // The cast throws ClassCastException if the wrapped native material is not an
        // SXRMaterialCommon; a second call with the same pass name is handed to the native setter
        // again.
        nativeMaterial.setMaterial(renderPassName, (SXRMaterialCommon) material.getNativeMaterial());
    }
}
