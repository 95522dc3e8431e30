/*
 * Builds rendering-engine materials from image data or fixed settings. The Blinn and custom
 * materials each wrap one decoded bitmap as a texture, the cornea material uses only constant
 * values, and the PBS material combines up to three optional maps loaded through the SBUtils
 * texture loaders. In the PBS path, a leading "/" marks an absolute file path, and any other path
 * is read from the app's assets.
 */
package com.samsung.android.sdk.sketchbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.sxr.SXRMaterialBlinn;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRMaterialMetalRoughness;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTextureBitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MaterialFactory {
    public static final String MAIN_TEXTURE = "_MainTex";
    public static final String MAIN_TEXTURE_RECT = "_MainTextureRect";
    public static final String BLEND_MODE = "_BlendMode";
    public static final String SPECULAR_TEXTURE = "_SpecColor";
    public static final String SPECULAR_TEXTURE_RECT = "_SpecTextureRect";
    public static final String GLOSSINESS_TEXTURE = "_Glossiness";
    public static final String GLOSSINESS_TEXTURE_RECT = "_GlosTextureRect";
    public static final String SPECULAR_MULTIPLIER = "_specularMultiplier";
    public static final String BASE_COLOR = "_Color";
    public static final String BASE_COLOR_OFFSET = "_ColorOffset";
    public static final String TAG = "Material";

    /**
     * Read and decode failures are printed, not thrown, so a material is still returned; its
     * diffuse texture wraps whatever bitmap resulted, which may be null, because
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    public static SXRMaterialBlinn generateBlinnMaterial(Context context, String path) {
        SXRMaterialBlinn material = new SXRMaterialBlinn();
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream inputStream = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        material.setDiffuse(new SXRTextureBitmap(bitmap, true));
        return material;
    }

    /**
     * Treats path as an asset path by passing isAsset = true.
     */
    public static SXRMaterialCustom generateCommonMaterial(Context context, String path) {
        return generateCommonMaterial(context, path, true);
    }

    /**
     * isAsset picks the source: true opens path through the AssetManager, and false opens it as a
     * filesystem path. As in the Blinn variant, an IOException only prints a stack trace.
     */
    public static SXRMaterialCustom generateCommonMaterial(Context context, String path, boolean isAsset) {
        SXRMaterialCustom common = new SXRMaterialCustom();

        Bitmap bitmap = null;
        try {
            if (isAsset) {
                try (InputStream inputStream = context.getAssets().open(path)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } else {
                try (InputStream inputStream = new FileInputStream(path)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SXRTextureBitmap texture = new SXRTextureBitmap(bitmap, true);
        // Clamping on both axes repeats the edge texels for coordinates outside 0..1 instead of
        // tiling the image.
        texture.setWrapType(SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);

        // The SGColor parameter is opaque white, with all four components set to 1.
        common.setVector4f("SGColor", 1.f, 1.f, 1.f, 1.f);
        common.setTexture("SGTexture", texture);

        return common;
    }

    /**
     * Takes no input and always yields the same dark grey (0.2) fully metallic material with
     * roughness 0.2 and blending switched on.
     */
    public static SXRMaterialMetalRoughness generateDefaultCorneaMaterial() {
        SXRMaterialMetalRoughness material = new SXRMaterialMetalRoughness();
        material.setDiffuse(0.2f, 0.2f, 0.2f, 1.0f);
        material.setMetallicFactor(1.0f);
        material.setRoughnessFactor(0.2f);

        // With Add for both equations, colour = src × srcColour + dst × srcAlpha, and alpha = src
        // × dstColour + dst × dstAlpha.
        SXRMaterialCommon.AlphaBlendParams alphaBlendParams = new SXRMaterialCommon.AlphaBlendParams();
        alphaBlendParams.mSrcFactorColor = SXRMaterialCommon.BlendFactor.SrcColor;
        alphaBlendParams.mSrcFactorAlpha = SXRMaterialCommon.BlendFactor.DstColor;
        alphaBlendParams.mDstFactorColor = SXRMaterialCommon.BlendFactor.SrcAlpha;
        alphaBlendParams.mDstFactorAlpha = SXRMaterialCommon.BlendFactor.DstAlpha;
        alphaBlendParams.mEquationColor = SXRMaterialCommon.BlendEquation.Add;
        alphaBlendParams.mEquationAlpha = SXRMaterialCommon.BlendEquation.Add;
        alphaBlendParams.mIsEnabled = true;

        material.setAlphaBlendParams(alphaBlendParams);

        return material;
    }

    /**
     * Each map path may be null, and a null path skips that map. The loaders can return null when
     * decoding fails, and that null is passed to the setter unchanged.
     */
    public static SXRMaterialMetalRoughness getPBSMatarial(Context context,
                                                           String baseMapPath,
                                                           String metallicRoughnessMapPath,
                                                           String normalMapPath) {
        SXRMaterialMetalRoughness material = new SXRMaterialMetalRoughness();

        if (baseMapPath != null) {
            SXRTexture texture = baseMapPath.startsWith("/")
                    ? SBUtils.loadTextureFromFile(baseMapPath)
                    : SBUtils.loadTextureFromAsset(context.getAssets(), baseMapPath);

            material.setDiffuse(texture);
        }

        if (metallicRoughnessMapPath != null) {
            // One texture serves as both the metallic-roughness map and the occlusion map. Its
            // factors are all set to 1.0, so the sampled values are used unscaled.
            SXRTextureBitmap texture = metallicRoughnessMapPath.startsWith("/")
                    ? SBUtils.loadTextureFromFile(metallicRoughnessMapPath)
                    : SBUtils.loadTextureFromAsset(context.getAssets(), metallicRoughnessMapPath);

            material.setMetallicRoughness(texture);
            material.setOcclusion(texture);
            material.setOcclusionFactor(1.0f);

            material.setMetallicFactor(1.0f);
            material.setRoughnessFactor(1.0f);
        }

        // A normal map is applied only when its path is given.
        if (normalMapPath != null) {
            SXRTexture texture = normalMapPath.startsWith("/")
                    ? SBUtils.loadTextureFromFile(normalMapPath)
                    : SBUtils.loadTextureFromAsset(context.getAssets(), normalMapPath);

            material.setNormal(texture);
        }

        return material;
    }
}
