/*
 * Turns on alpha blending for metal-roughness materials when a material extension is handled.
 * Other material types pass through unchanged, and the extension argument is never read.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import com.samsung.android.sdk.sketchbook.util.loader.dto.MaterialExtension;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialMetalRoughness;

public class TransparentMaterialHandler implements IMaterialExtensionHandler {
    @Override
    public void handle(SXRMaterial material, MaterialExtension extension) {
        if (material instanceof SXRMaterialMetalRoughness) {
            // Color combines as source times source alpha plus destination times one minus source
            // alpha. Alpha adds source times destination color to destination times destination
            // alpha.
            SXRMaterialCommon.AlphaBlendParams alpha = new SXRMaterialCommon.AlphaBlendParams(true);
            alpha.mSrcFactorColor = SXRMaterialCommon.BlendFactor.SrcAlpha;
            alpha.mSrcFactorAlpha = SXRMaterialCommon.BlendFactor.DstColor;
            alpha.mDstFactorColor = SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha;
            alpha.mDstFactorAlpha = SXRMaterialCommon.BlendFactor.DstAlpha;
            alpha.mEquationColor = alpha.mEquationAlpha = SXRMaterialCommon.BlendEquation.Add;

            ((SXRMaterialMetalRoughness) material).setAlphaBlendParams(alpha);
        }
    }
}
