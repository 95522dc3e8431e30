/*
 * Builds a flat quad mesh that acts as a fake shadow. The mesh is skinned to a skeleton's root
 * bone and drawn with the fakeshadow shader program, whose uniforms come from the Builder. It is
 * excluded from lighting and shadow passes, uses visibility mask 1 and rendering order 1500, and
 * is alpha-blended.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRGeometryFactory;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRSkin;
import com.samsung.android.sxr.SXRTextureFactory;

public class SBFakeShadow extends SBMesh {

    public static final String DEFAULT_FAKE_SHADOW_TEXTURE_PATH = "texture/edit_bottom_shadow.png";

    /**
     * A skin with one bone and an identity bind matrix, so every vertex takes the root bone's
     * transform unchanged.
     */
    private SXRSkin createSkin(SXRNode rootBone) {
        SXRNode[] bones = { rootBone };
        SXRMatrix4f[] bone_matrices = { SXRMatrix4f.getIdentity() };
        return new SXRSkin(bones, bone_matrices);
    }

    /**
     * Defaults are brightness 0.65, scale 0.5, and plain level and angle 0. setSkeleton and
     * setSource must be called before build, because the constructor uses the skeleton and the
     * context without null checks.
     */
    public static class Builder {
        public static final float DEFAULT_SCALE = 0.5f;
        public static final float DEFAULT_BRIGHTNESS = 0.65f;

        public SBSkeleton skeleton;

        public float brightness = DEFAULT_BRIGHTNESS;
        public float plainLevel = 0.0f;
        public float scale = DEFAULT_SCALE;
        public float correctionAngle = 0.0f;
        public String texture;
        public Context context;

        private Builder() {
        }

        public Builder setBrightness(float brightness) {
            this.brightness = brightness;
            return this;
        }

        public Builder setCorrectionAngle(float angle) {
            this.correctionAngle = angle;
            return this;
        }

        public Builder setPlainLevel(float plainLevel) {
            this.plainLevel = plainLevel;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setSkeleton(SBSkeleton skeleton) {
            this.skeleton = skeleton;
            return this;
        }

        public Builder setSource(Context context, String texture) {
            this.context = context;
            this.texture = texture;
            return this;
        }

        public SBFakeShadow build() {
            return new SBFakeShadow(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private SBFakeShadow(Builder builder) {
        super(new SXRNodeMesh());

        setVisibilityMask(1L);
        setLightReceiving(false);
        setShadowCasting(false);
        setShadowReceiving(false);

        setRenderingOrder(1500);

        setName("FakeShadow");

        // A 2 by 2 quad centred on the origin in local space.
        RectF bounds = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);
        setGeometry(SXRGeometryFactory.rect(bounds));

        // Binds the quad to the skeleton's root bone.
        setSkin(createSkin(builder.skeleton.getRootBone()));

        SXRMaterialCustom customMaterial = new SXRMaterialCustom();

        // With no texture path, the "SGTexture" slot stays unset, but the context is still needed
        // for the shader program below.
        if (null != builder.texture) {
            customMaterial.setTexture("SGTexture", SXRTextureFactory.decodeTexture(builder.context.getAssets(), builder.texture));
        }

        customMaterial.setProgram(SBUtils.createProgram(builder.context.getAssets(), "shaders/fakeshadow.vert", "shaders/fakeshadow.frag"));

        // Each builder value goes into a float uniform of the same meaning, for the fakeshadow
        // shaders to read.
        customMaterial.setFloat("PlainLevel", builder.plainLevel);
        customMaterial.setFloat("Scale", builder.scale);
        customMaterial.setFloat("Angle", builder.correctionAngle);
        customMaterial.setFloat("Brightness", builder.brightness);

        // The parameters are read, changed and written back, so only the enabled flag changes and
        // the other blend settings keep their values.
        SXRMaterialCommon.AlphaBlendParams alphaBlendParams = customMaterial.getAlphaBlendParams();
        alphaBlendParams.mIsEnabled = true;
        customMaterial.setAlphaBlendParams(alphaBlendParams);

        setNativeMaterial(customMaterial);
    }
}
