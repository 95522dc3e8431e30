/*
 * Skin-feature quad for the glossiness layer: a mask and a glossiness texture, both first set to
 * the same decoded asset image, with mask intensity 1, drawn without depth testing by the
 * glossiness fragment shader.
 */
package com.samsung.android.sdk.sketchbook.rendering.skinfeature;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRTextureFactory;

public class SBSkinFeaturesGlossiness extends SBSkinFeatures {
    public static final String TAG = SBSkinFeaturesGlossiness.class.getCanonicalName();

    public SBSkinFeaturesGlossiness(Context context) {
        super(context);
    }

    @Override
    public SXRMaterial createMaterial() {

        SXRMaterialCustom baseMaterial = new SXRMaterialCustom();
        // Assigned before the setters below, which write into it.
        materialCustom = baseMaterial;

        SXRTextureBitmap textureDefaultFreckles = SXRTextureFactory.decodeTexture(context.getAssets(),
                "HeadPNGinP4/DefaultFreckles.png");

        setMaskTexture(textureDefaultFreckles);
        setGlossinessTexture(textureDefaultFreckles);

        // Only the mask intensity is set; the base and layer color properties are left unset for
        // this shader.
        setMaskLayerColorIntensity(1f);

        baseMaterial.setDepthTestEnabled(false);

        baseMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/skinfeatures/skinfeatures.vert",
                "shaders/skinfeatures/skinfeatures_glos.frag"));

        return baseMaterial;
    }
}
