/*
 * Skin-feature quad for the head albedo layer, adding a mask and a second layer to the body setup.
 * All four texture slots start with the same decoded asset image. The mask color and both layer
 * colors start at black (0,0,0) with intensity 1, and the head fragment shader draws it without
 * depth testing.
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

public class SBSkinFeaturesAlbedoHead extends SBSkinFeatures {
    public static final String TAG = SBSkinFeaturesAlbedoHead.class.getCanonicalName();

    public SBSkinFeaturesAlbedoHead(Context context) {
        super(context);
    }

    @Override
    public SXRMaterial createMaterial() {

        SXRMaterialCustom baseMaterial = new SXRMaterialCustom();
        // Must come before the setters, which write into materialCustom.
        materialCustom = baseMaterial;
        SXRTextureBitmap textureDefaultFreckles = SXRTextureFactory.decodeTexture(context.getAssets(),
                "HeadPNGinP4/DefaultFreckles.png");

        setMainTexture(textureDefaultFreckles);
        setMaskTexture(textureDefaultFreckles);
        setLayer1Texture(textureDefaultFreckles);
        setLayer2Texture(textureDefaultFreckles);

        setBaseColor(new SXRVector4f(1,1,1,1));

        // Black colors with full intensity are only starting values; callers replace them through
        // the public setters.
        setMaskLayerColor(new SXRVector3f(0,0,0));

        setBaseColorOffset(new SXRVector3f(0, 0, 0));

        setLayer1Color(new SXRVector3f(0, 0, 0));
        setLayer2Color(new SXRVector3f(0, 0, 0));

        setMaskLayerColorIntensity(1f);
        setLayer1ColorIntensity(1f);
        setLayer2ColorIntensity(1f);

        baseMaterial.setDepthTestEnabled(false);

        baseMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/skinfeatures/skinfeatures.vert",
                "shaders/skinfeatures/skinfeatures_head.frag"));

        return baseMaterial;
    }
}
