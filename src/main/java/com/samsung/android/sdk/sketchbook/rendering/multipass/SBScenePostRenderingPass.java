/*
 * Adds a final post-processing stage to the scene camera, chosen by rendering quality. HIGH sends
 * the scene into an offscreen multisampled target and applies a tone-mapping shader with a 3D
 * lookup texture, and LOW does the same with an upscaling shader. The scene renders at the
 * viewport size times the quality's resolution rate, and the post effect draws the result at the
 * full viewport size. setRenderingQuality removes any earlier effects, then builds and attaches
 * the one for the new quality on demand. onSceneUpdated rereads the viewport from the newly
 * recorded camera and applies the stored quality again.
 */
package com.samsung.android.sdk.sketchbook.rendering.multipass;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.SBRenderingQuality;
import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRPostEffect;
import com.samsung.android.sxr.SXRRenderBuffer;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;
import com.samsung.android.sxr.SXRTextureFactory;
import com.samsung.android.sxr.SXRVector2f;

public class SBScenePostRenderingPass extends SBRenderingPass{

    public static final String MAIN_TEXTURE_PROPERTY_NAME = "_MainTex";

    public SXRPostEffect toneMapping;
    public SXRRenderTargetTexture toneMappingRenderTarget;
    public SXRPostEffect upscaling;
    public SXRRenderTargetTexture upscalingRenderTarget;

    public int viewPortWidth;
    public int viewPortHeight;
    /**
     * Scale of the offscreen buffer relative to the viewport. setRenderingQuality sets it from the
     * quality's resolutionRate before any effect is built, and it is 0 until then.
     */
    public float fBOResolutionMultiplier;

    public SBRenderingQuality renderingQuality = SBRenderingQuality.HIGH;

    public SBScenePostRenderingPass(Context context, SBCamera sceneCamera) {
        super(context);

        // Stored before the viewport is read; nothing is attached until setRenderingQuality runs.
        this.sceneCamera = sceneCamera;

        int[] viewPortSize = sceneCamera.getViewPortSize();
        this.viewPortWidth = viewPortSize[0];
        this.viewPortHeight = viewPortSize[1];
    }

    /**
     * Runs once per effect instance. removeAllEffect sets toneMapping to null, so the next apply
     * builds a fresh render target, material and lookup texture.
     */
    private void initToneMapping(){
        if(toneMapping != null){
            return;
        }

        toneMappingRenderTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment mainTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA, SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear, SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        toneMappingRenderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, mainTexture, 0);
        // The depth renderbuffer lets the scene depth-test while drawing into this target, and
        // MS4X multisamples the offscreen image.
        toneMappingRenderTarget.attachRenderBuffer(SXRRenderTargetTexture.Attachment.Depth, new SXRRenderBuffer(SXRTexture.InternalFormat.DepthComponent24));
        toneMappingRenderTarget.setAntiAliasingType(SXRAntiAliasing.MS4X);

        SXRMaterialCustom toneMappingMaterial = new SXRMaterialCustom();
        // The post effect draws a full-screen pass, so depth testing is off and alpha blending is
        // on.
        toneMappingMaterial.setDepthTestEnabled(false);

        SXRMaterialCommon.AlphaBlendParams blendParams = new SXRMaterialCommon.AlphaBlendParams();
        blendParams.mIsEnabled = true;
        toneMappingMaterial.setAlphaBlendParams(blendParams);
        toneMappingMaterial.setTexture(MAIN_TEXTURE_PROPERTY_NAME, mainTexture);
        // Only the tone-mapping path samples this 3D lookup texture decoded from an asset.
        toneMappingMaterial.setTexture("_LUT", SXRTextureFactory.decodeTexture3D(context.getAssets(), "lut/RGBTable16x1.png", 16));
        // The buffer size is fixed when the material is built, from the current viewport and
        // multiplier: 1080x2340 at 0.75 gives 810x1755. It changes only when removeAllEffect
        // forces a rebuild.
        toneMappingMaterial.setVector2f("_colorBufferSize", new SXRVector2f(viewPortWidth * fBOResolutionMultiplier, viewPortHeight * fBOResolutionMultiplier));
        toneMappingMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/tonemapping.vert", "shaders/tonemapping.frag"));

        toneMapping = new SXRPostEffect();
        toneMapping.setMaterial(toneMappingMaterial);
    }

    /**
     * Same setup as tone mapping, but without the lookup texture and the buffer-size parameter.
     */
    private void initUpscaling(){
        if(upscaling != null){
            return;
        }

        upscalingRenderTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment mainTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA, SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear, SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        upscalingRenderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, mainTexture, 0);
        upscalingRenderTarget.attachRenderBuffer(SXRRenderTargetTexture.Attachment.Depth, new SXRRenderBuffer(SXRTexture.InternalFormat.DepthComponent24));
        upscalingRenderTarget.setAntiAliasingType(SXRAntiAliasing.MS4X);

        SXRMaterialCustom upscalingMaterial = new SXRMaterialCustom();
        upscalingMaterial.setDepthTestEnabled(false);

        SXRMaterialCommon.AlphaBlendParams blendParams = new SXRMaterialCommon.AlphaBlendParams();
        blendParams.mIsEnabled = true;
        upscalingMaterial.setAlphaBlendParams(blendParams);
        upscalingMaterial.setTexture(MAIN_TEXTURE_PROPERTY_NAME, mainTexture);
        upscalingMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/upscale.vert", "shaders/upscale.frag"));

        upscaling = new SXRPostEffect();
        upscaling.setMaterial(upscalingMaterial);
    }

    private void applyToneMaping(){
        initToneMapping();
        // The scene renders at the truncated scaled size into this target (1080x2340 at 0.5 gives
        // 540x1170), while the effect writes at the full viewport size.
        toneMappingRenderTarget.setResolution((int)(viewPortWidth * fBOResolutionMultiplier), (int)(viewPortHeight * fBOResolutionMultiplier));
        toneMapping.setViewport(0,0,viewPortWidth,viewPortHeight);
        sceneCamera.setViewport(0,0,(int)(viewPortWidth * fBOResolutionMultiplier), (int)(viewPortHeight * fBOResolutionMultiplier));
        sceneCamera.setRenderTarget(toneMappingRenderTarget);
        // Removing the effect first keeps it from being attached twice when this runs again on the
        // same camera.
        sceneCamera.removePostEffect(toneMapping);
        sceneCamera.addPostEffect(toneMapping);
    }

    private void applyUpscaling(){
        initUpscaling();
        upscalingRenderTarget.setResolution((int)(viewPortWidth * fBOResolutionMultiplier), (int)(viewPortHeight * fBOResolutionMultiplier));
        upscaling.setViewport(0,0,viewPortWidth,viewPortHeight);
        sceneCamera.setViewport(0,0,(int)(viewPortWidth * fBOResolutionMultiplier), (int)(viewPortHeight * fBOResolutionMultiplier));
        sceneCamera.setRenderTarget(upscalingRenderTarget);
        sceneCamera.removePostEffect(upscaling);
        sceneCamera.addPostEffect(upscaling);
    }

    /**
     * Sets both effects to null so the next apply rebuilds them. The render target fields stay
     * until that rebuild overwrites them.
     */
    private void removeAllEffect(){
        if(sceneCamera == null){
            return;
        }

        if(toneMapping != null) {
            sceneCamera.removePostEffect(toneMapping);
        }
        if(upscaling != null){
            sceneCamera.removePostEffect(upscaling);
        }
        toneMapping = null;
        upscaling = null;
    }

    @Override
    public void onSceneUpdated(SBScene scene) {
        super.onSceneUpdated(scene);

        // Reads the viewport of the camera the base class just stored, so the scaled sizes follow
        // the new scene.
        int[] viewPortSize = sceneCamera.getViewPortSize();
        this.viewPortWidth = viewPortSize[0];
        this.viewPortHeight = viewPortSize[1];

        removeAllEffect();

        setRenderingQuality(renderingQuality);
    }

    /**
     * sceneCamera must be non-null here, because it is used right after removeAllEffect's null
     * check.
     */
    public void setRenderingQuality(SBRenderingQuality quality){
        renderingQuality = quality;
        removeAllEffect();

        sceneCamera.setClearColor(renderingQuality.clearColor);
        // The multiplier is set before applying, so the scaled render target and viewport use the
        // new rate.
        fBOResolutionMultiplier = renderingQuality.resolutionRate;

        // Any quality other than HIGH or LOW leaves no post effect attached.
        switch (renderingQuality){
            case HIGH:
                applyToneMaping();
                break;
            case LOW:
                applyUpscaling();
                break;
        }
    }
}
