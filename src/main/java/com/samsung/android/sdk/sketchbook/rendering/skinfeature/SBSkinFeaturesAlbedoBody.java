/*
 * Skin-feature quad for the body albedo layer: its material samples a main texture and one layer
 * texture, both defaulted to the same decoded asset image, with a white base color and zero
 * offset, and the body fragment shader draws it without depth testing.
 */
package com.samsung.android.sdk.sketchbook.rendering.skinfeature;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRTextureFactory;
import com.samsung.android.sxr.SXRVector3f;
import com.samsung.android.sxr.SXRVector4f;

public class SBSkinFeaturesAlbedoBody extends SBSkinFeatures {
    public static final String TAG = SBSkinFeaturesAlbedoBody.class.getCanonicalName();

    public SBSkinFeaturesAlbedoBody(Context context) {
        super(context);
    }

    @Override
    public SXRMaterial createMaterial() {

        SXRMaterialCustom baseMaterial = new SXRMaterialCustom();
        // Assigned first, because each setter below writes into materialCustom.
        materialCustom = baseMaterial;
        SXRTextureBitmap textureDefaultFreckles = SXRTextureFactory.decodeTexture(context.getAssets(),
                "HeadPNGinP4/DefaultFreckles.png");

        setMainTexture(textureDefaultFreckles);
        setLayer1Texture(textureDefaultFreckles);

        setBaseColor(new SXRVector4f(1,1,1,1));

        setBaseColorOffset(new SXRVector3f(0, 0, 0));

        // Depth testing is off, so the quad is drawn regardless of what the depth buffer holds.
        baseMaterial.setDepthTestEnabled(false);

        baseMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/skinfeatures/skinfeatures.vert",
                "shaders/skinfeatures/skinfeatures_body.frag"));

        return baseMaterial;
    }
}
