/*
 * Builds the two native materials a skin needs, an irradiance pre-pass material and a forward
 * "default" material, from the textures and values in SkinParameters. getNativeMaterial combines
 * them on first use into one composite keyed by the pass names "Irradiance" and "default", tagged
 * with a JSON extension naming the skin file. Shader sources are picked from assets by the global
 * rendering mode, and setIsPointLightEnabled changes that mode and reloads both programs. The
 * blurred irradiance texture produced by a SBSkinPreRenderingPass is attached later through
 * setSkinPreRenderingPass. setMaxLightContribution keeps the field and both materials' uniform in
 * step.
 */
package com.samsung.android.sdk.sketchbook.rendering.material;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.rendering.multipass.SBSkinPreRenderingPass;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.loader.dto.ExtensionExtra;
import com.samsung.android.sdk.sketchbook.util.loader.dto.MaterialExtension;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialComposit;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRShaderProgram;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;
import com.samsung.android.sxr.SXRTextureBitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SBSkinMaterial implements SBMaterial {
    public static final String TAG = "SBSkinMaterial";

    public static final String MAIN_TEXTURE = "_MainTex"; //Base texture
    public static final String MAIN_TEXTURE_RECT = "_MainTextureRect"; //Base texture rect
    public static final String SPECULAR_TEXTURE = "_SpecColor"; //Specular texture
    public static final String SPECULAR_TEXTURE_RECT = "_SpecTextureRect"; //Specular texture rect
    public static final String GLOSSINESS_TEXTURE = "_Glossiness"; //Gloss texture
    public static final String GLOSSINESS_TEXTURE_RECT = "_GlosTextureRect"; //Gloss texture rect
    public static final String AO_TEXTURE = "_AOMap"; // AO Map
    public static final String BASE_COLOR = "_Color"; //Base color
    public static final String BASE_COLOR_OFFSET = "_ColorOffset";
    public static final String BUMP_MAP_TEXTURE = "_BumpMap"; // bump texture
    public static final String BLEND_MODE = "_BlendMode";
    public static final String SPECULAR_MULTIPLIER = "_specularMultiplier"; //Specular multiplier
    public static final String SHADOW_MAP_TEXTURE_SIZE = "_ShadowMapTexture_TexelSize";
    public static final String MAX_LIGHT_CONTRIBUTION = "_maxLightContribution"; //max light amount
    public static final String BLURRED_IRRADIANCE_TEXTURE = "_BlurredIrradianceTex";

    public static Gson gson = new GsonBuilder().create();

    public SXRMaterialComposit skinMaterial;

    public SXRMaterialCustom material;

    public SXRMaterialCustom prePassMaterial;

    public Context context;

    public SkinParameters skinParameters;

    /**
     * Instance field, used only as the initial value of maxLightContribution.
     */
    public final float DEFAULT_MAX_LIGHT_CONTRIBUTION = 3.9f;

    public float maxLightContribution = DEFAULT_MAX_LIGHT_CONTRIBUTION;

    /**
     * Null until setSkinPreRenderingPass runs, so it is never attached during construction.
     */
    public SXRTexture2DAttachment texture2D;

    /**
     * Starts true and is compared in setIsPointLightEnabled so a repeated value skips the shader
     * reload.
     */
    public boolean isPointLightEnabled = true;

    /**
     * networkContext decides whether texture getters are given the context; both materials are
     * built here, and the composite is built later by getNativeMaterial.
     */
    public SBSkinMaterial(Context context, SkinParameters skinParameters, boolean networkContext) {
        this.context = context;
        this.skinParameters = skinParameters;

        createSkinPrePassMaterial("Irradiance", skinParameters, networkContext);
        createSkinMaterial("default", skinParameters, networkContext);
    }

    private void createSkinMaterial(final String name, SkinParameters skinParameters, boolean networkContext) {
        this.material = new SXRMaterialCustom();
        this.material.setName(name);
        this.material.setProgram(getForwardProgram());

        this.material.setVector4f(BASE_COLOR, skinParameters.color);

        // When networkContext is false each getter receives a null context, whereas the pre-pass
        // calls the no-argument overloads instead.
        SXRTexture normalTexture = skinParameters.getNormalTexture(networkContext ? context : null);
        SXRTextureBitmap albedoTexture = skinParameters.getAlbedoTexture(networkContext ? context : null);
        SXRTextureBitmap specularTexture = skinParameters.getSpecularTexture(networkContext ? context : null);
        SXRTextureBitmap glossTexture = skinParameters.getGlossinessTexture(networkContext ? context : null);
        SXRTextureBitmap aoTexture = skinParameters.getAoTexture(networkContext ? context : null);

        this.material.setTexture(MAIN_TEXTURE, albedoTexture);
        this.material.setTexture(SPECULAR_TEXTURE, specularTexture);
        this.material.setTexture(GLOSSINESS_TEXTURE, glossTexture);
        this.material.setTexture(AO_TEXTURE, aoTexture);

        this.material.setVector4f(MAIN_TEXTURE_RECT, skinParameters.mainTextureRect);
        this.material.setVector4f(SPECULAR_TEXTURE_RECT, skinParameters.specularTextureRect);
        this.material.setVector4f(GLOSSINESS_TEXTURE_RECT, skinParameters.glossinessTextureRect);

        // The normal map may be null; filtering is set only when it exists, but the null is still
        // passed to setTexture.
        if (normalTexture != null) {
            normalTexture.setMipmapsEnabled(true);
            normalTexture.setMagnificationFilter(SXRTexture.FilterType.Linear);
            normalTexture.setMinificationFilter(SXRTexture.FilterType.Linear);
        }

        this.material.setTexture(BUMP_MAP_TEXTURE, normalTexture);

        // Blurred irradiance texture from the pre-pass
        if (texture2D != null) {
            this.material.setTexture(BLURRED_IRRADIANCE_TEXTURE, texture2D);
        }
        // Packs reciprocal texel size into x and y and the shadow map size into z and w; a width
        // of 1024 gives x = 1.0f / 1024 = 0.0009765625 and z = 1024.
        this.material.setVector4f(SHADOW_MAP_TEXTURE_SIZE,
                1.0f / SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_W,
                1.0f / SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_H,
                SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_W,
                SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_H
        );
        // At construction this is the default 3.9f, since the constructor never changes the field
        // first.
        this.material.setFloat(MAX_LIGHT_CONTRIBUTION, maxLightContribution);
        this.material.setFloat(SPECULAR_MULTIPLIER, skinParameters.specularMultiplier);
        this.material.setDepthTestEnabled(true);
        this.material.setDepthWriteEnabled(true);
    }

    /**
     * Prepares the pass that renders irradiance from albedo, normal and subsurface textures, with
     * wrap and shift values taken from the skin parameters.
     */
    private void createSkinPrePassMaterial(final String name, SkinParameters skinParameters, boolean networkContext) {
        this.prePassMaterial = new SXRMaterialCustom();
        this.prePassMaterial.setName(name);
        this.prePassMaterial.setProgram(getIrradianceProgram());

        SXRTextureBitmap albedoTexture;
        SXRTexture normalTexture;
        SXRTextureBitmap subSurfaceTexture;
        // Only the network case passes the context; otherwise the no-argument getters are used.
        if (networkContext) {
            albedoTexture = skinParameters.getAlbedoTexture(context);
            normalTexture = skinParameters.getNormalTexture(context);
            subSurfaceTexture = skinParameters.getSubSurfaceTexture(context);
        } else {
            albedoTexture = skinParameters.getAlbedoTexture();
            normalTexture = skinParameters.getNormalTexture();
            subSurfaceTexture = skinParameters.getSubSurfaceTexture();
        }
        this.prePassMaterial.setTexture(MAIN_TEXTURE, albedoTexture);

        if (normalTexture != null) {
            normalTexture.setMipmapsEnabled(true);
            normalTexture.setMagnificationFilter(SXRTexture.FilterType.Linear);
            normalTexture.setMinificationFilter(SXRTexture.FilterType.Linear);
        }

        this.prePassMaterial.setTexture(BUMP_MAP_TEXTURE, normalTexture);
        // These uniform names are written inline rather than as constants, so they must match the
        // irradiance shaders exactly.
        this.prePassMaterial.setTexture("_SubSurfaceTex", subSurfaceTexture);
        this.prePassMaterial.setFloat("_WrapBias", skinParameters.wrapBias);
        this.prePassMaterial.setFloat("_WrapSmoothness", skinParameters.wrapSmoothness);
        this.prePassMaterial.setFloat("_ShiftWidth", skinParameters.shiftWidth);

        this.prePassMaterial.setFloat(MAX_LIGHT_CONTRIBUTION, maxLightContribution);
        this.prePassMaterial.setDepthTestEnabled(true);
        this.prePassMaterial.setDepthWriteEnabled(true);
    }

    /**
     * "lite" selects skin_midmass.frag, "mass" selects skin_low.frag, and "full" or any other mode
     * selects skin.frag; the vertex shader is the same in every case.
     */
    private SXRShaderProgram getForwardProgram() {
        SXRShaderProgram program;
        switch (SBConstants.getRenderingMode()) {
            case "lite":
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skin.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skin_midmass.frag"));
                break;
            case "mass":
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skin.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skin_low.frag"));
                break;
            case "full":
            default:
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skin.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skin.frag"));
                break;
        }
        return program;
    }

    /**
     * Same mode mapping as the forward program, over the skinSSS shader family.
     */
    private SXRShaderProgram getIrradianceProgram() {
        SXRShaderProgram program;
        switch (SBConstants.getRenderingMode()) {
            case "lite":
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS_midmass.frag"));
                break;
            case "mass":
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS_low.frag"));
                break;
            case "full":
            default:
                program = new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/skinSSS.frag"));
                break;
        }
        return program;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Built once and cached, so later program, texture or uniform changes to the two inner
     * materials still reach the composite, which holds the same objects.
     */
    @Override
    public SXRMaterial getNativeMaterial() {
        if (skinMaterial == null) {
            skinMaterial = new SXRMaterialComposit();

            skinMaterial.setMaterial("Irradiance", prePassMaterial);
            skinMaterial.setMaterial("default", material);
            // The composite takes the forward material's name, which is "default" as created by
            // the constructor.
            skinMaterial.setName(material.getName());

            // The tag carries the Gson JSON of a "skin" MaterialExtension with the source file
            // name.
            ExtensionExtra extra = new ExtensionExtra();
            extra.extensions = gson.toJson(new MaterialExtension("skin", skinParameters.fileName));
            skinMaterial.setTag(extra);
        }

        return skinMaterial;
    }

    public SkinParameters getSkinParameters() {
        return skinParameters;
    }

    /**
     * Returning early avoids changing the global mode and reloading shaders when nothing changes.
     */
    public void setIsPointLightEnabled(boolean isPointLightEnabled) {
        if (this.isPointLightEnabled == isPointLightEnabled) {
            return;
        }
        this.isPointLightEnabled = isPointLightEnabled;

        // The mode is global in SBConstants, so any other code reading the rendering mode also
        // sees "full" or "lite".
        String mode = isPointLightEnabled ? "full" : "lite";
        SBConstants.setRenderingMode(mode);

        // Both programs are read from assets again under the new mode; disabling gives the midmass
        // shaders.
        material.setProgram(getForwardProgram());
        prePassMaterial.setProgram(getIrradianceProgram());
    }

    /**
     * The field is updated first so materials created afterwards also pick up the value.
     */
    public void setMaxLightContribution(float maxLightContribution) {
        this.maxLightContribution = maxLightContribution;
        if (prePassMaterial != null)
            prePassMaterial.setFloat(MAX_LIGHT_CONTRIBUTION, maxLightContribution);
        if (material != null)
            material.setFloat(MAX_LIGHT_CONTRIBUTION, maxLightContribution);
    }

    /**
     * pass must be non-null; the texture is stored and, since the constructor always creates
     * material, bound at once.
     */
    public void setSkinPreRenderingPass(SBSkinPreRenderingPass pass) {
        this.texture2D = pass.getRenderTargetTexture();
        if (material != null) {
            material.setTexture(BLURRED_IRRADIANCE_TEXTURE, texture2D);
        }
    }
}
