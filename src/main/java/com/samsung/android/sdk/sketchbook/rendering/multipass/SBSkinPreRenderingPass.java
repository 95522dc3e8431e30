/*
 * Prepares an offscreen irradiance pass for skin shading. Its camera, placed as a child of the
 * scene camera, renders into a color and depth target, then runs a vertical and a horizontal blur
 * post effect; the horizontal blur writes into the base class's color texture. Pass order 1 for
 * this camera and 2 for the scene camera's default pass set the irradiance pass ahead of the main
 * view. Each viewport or multiplier change applies new sizes to all three targets and to the blur
 * shaders' screen parameters. Until onSceneUpdated runs, the pass uses a fixed 540x1170.
 */
package com.samsung.android.sdk.sketchbook.rendering.multipass;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRPostEffect;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;
import com.samsung.android.sxr.SXRVector4f;

public class SBSkinPreRenderingPass extends SBRenderingPass{

    public static final String TAG = "SBSkinPreRenderingPass";

    /**
     * Order values that put the irradiance pass ahead of the onscreen default pass.
     */
    public static final int OFSCREEN_RENDER_ORDER = 1;
    public static final int ONSCREEN_RENDER_ORDER = 2;

    public static final String MAIN_TEXTURE_PROPERTY_NAME = "_MainTex";
    public static final String SCREEN_PARAMS_PROPERTY_NAME= "_ScreenParams";

    public int viewPortWidth = 0;
    public int viewPortHeight = 0;
    /**
     * Offscreen size relative to the scene viewport: 0.75 of 1080x2340 gives 810x1755.
     */
    public float fBOResolutionMultiplier = 0.75f;
    public boolean isOffScreenInitialized = false;

    // render targets
    public SXRRenderTargetTexture irredianceRenderTarget;
    public SXRRenderTargetTexture verticalBlurRenderTarget;
    public SXRRenderTargetTexture horizontalBlurRenderTarget;

    public SXRMaterialCustom horizontalBlurMaterial;
    public SXRMaterialCustom verticalBlurMaterial;

    public SXRPostEffect horiBlur;
    public SXRPostEffect vertBlur;

    public SBSkinPreRenderingPass(Context context) {
        super(context);

        // Builds the whole pipeline at a fixed starting size, which onSceneUpdated later replaces
        // with the scaled viewport of the scene camera.
        applySkinRenderingPass(540, 1170);
    }

    private void applySkinRenderingPass(int width, int height){
        // Builds the targets and materials on the first call only, so the resizing below always
        // has objects to act on.
        initOffscreenPass();

        camera.setViewport(0, 0, width, height);

        irredianceRenderTarget.setResolution(width, height);
        verticalBlurRenderTarget.setResolution(width, height);
        horizontalBlurRenderTarget.setResolution(width, height);

        // Packs the target size and reciprocal-based terms into _ScreenParams: 540x1170 gives
        // (540, 1170, 1/540+1, 1/1170+1). Both blur materials share this one vector.
        SXRVector4f params = new SXRVector4f(width, height, 1.0f / width + 1.0f,1.0f / height + 1.0f);
        verticalBlurMaterial.setVector4f(SCREEN_PARAMS_PROPERTY_NAME, params);
        horizontalBlurMaterial.setVector4f(SCREEN_PARAMS_PROPERTY_NAME, params);
    }

    private void initOffscreenPass(){
        if(isOffScreenInitialized){
            return;
        }
        // initialize render targets
        irredianceRenderTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment irredianceTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA, SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear, SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        irredianceRenderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, irredianceTexture, 0);
        // Depth and stencil are attached as a texture with nearest filtering rather than as a
        // renderbuffer.
        SXRTexture2DAttachment depthTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.Depth24Stencil8, SXRTexture.DataFormat.DepthStencil, SXRTexture.DataType.UnsignedInt24_8,
                SXRTexture.FilterType.Nearest, SXRTexture.FilterType.Nearest, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        irredianceRenderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Depth, depthTexture, 0);

        verticalBlurRenderTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment vertBlurTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA, SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear, SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        verticalBlurRenderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, vertBlurTexture, 0);

        // The horizontal blur writes into the base pass's render target, so getRenderTargetTexture
        // returns the final blurred image.
        horizontalBlurRenderTarget = renderTarget;

        // initialize materials; fill them with values and create shaders from the sources loaded from files
        verticalBlurMaterial = new SXRMaterialCustom();
        // Blur chain: the irradiance texture feeds the vertical blur, whose texture feeds the
        // horizontal blur.
        verticalBlurMaterial.setTexture(MAIN_TEXTURE_PROPERTY_NAME, irredianceTexture);
        verticalBlurMaterial.setDepthTestEnabled(false);
        verticalBlurMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/skinSSSblurV.vert", "shaders/skinSSSblur.frag"));

        horizontalBlurMaterial = new SXRMaterialCustom();
        horizontalBlurMaterial.setTexture(MAIN_TEXTURE_PROPERTY_NAME, vertBlurTexture);
        horizontalBlurMaterial.setDepthTestEnabled(false);
        horizontalBlurMaterial.setProgram(SBUtils.createProgram(context.getAssets(), "shaders/skinSSSblurH.vert", "shaders/skinSSSblur.frag"));

        // initialize the post effects for vertical and horizontal blurs:
        vertBlur = new SXRPostEffect();
        vertBlur.setRenderTarget(verticalBlurRenderTarget);
        vertBlur.setMaterial(verticalBlurMaterial);

        horiBlur = new SXRPostEffect();
        horiBlur.setRenderTarget(horizontalBlurRenderTarget);
        horiBlur.setMaterial(horizontalBlurMaterial);

        // init the irradiance camera
        camera.setName("Irradiance");
        camera.setRenderPassName("Irradiance");
        camera.setRenderPassOrder(OFSCREEN_RENDER_ORDER);
        camera.setClearDepth(true);
        camera.setClearColor(0xFF000000);
        camera.setRenderTarget(irredianceRenderTarget);
        // The horizontal blur reads the vertical blur's output, so they are added in that order.
        camera.addPostEffect(vertBlur);
        camera.addPostEffect(horiBlur);
        camera.setVisibilityMask(0x1 | 0x10);
        camera.setShadowPass(true);

        // The flag is set last so this block runs once per instance.
        isOffScreenInitialized = true;
    }

    @Override
    public void cleanUp(){

        SBLog.d(TAG, "cleanUp");

        if(irredianceRenderTarget != null){
            irredianceRenderTarget.detach(SXRRenderTargetTexture.Attachment.Color0);
            irredianceRenderTarget.detach(SXRRenderTargetTexture.Attachment.Depth);
            irredianceRenderTarget = null;
        }

        if(verticalBlurRenderTarget != null){
            verticalBlurRenderTarget.detach(SXRRenderTargetTexture.Attachment.Color0);
            verticalBlurRenderTarget = null;
        }

        // Only set to null here; its attachment belongs to the base render target, which
        // super.cleanUp detaches.
        horizontalBlurRenderTarget = null;

        verticalBlurMaterial.remove(MAIN_TEXTURE_PROPERTY_NAME);
        verticalBlurMaterial.setProgram(null);
        horizontalBlurMaterial.remove(MAIN_TEXTURE_PROPERTY_NAME);
        horizontalBlurMaterial.setProgram(null);

        vertBlur.setRenderTarget(null);
        horiBlur.setRenderTarget(null);

        // The effects are removed before super.cleanUp, which sets camera to null.
        if(camera != null){
            camera.removePostEffect(vertBlur);
            camera.removePostEffect(horiBlur);
        }

        super.cleanUp();
    }

    @Override
    public void onSceneUpdated(SBScene scene) {
        super.onSceneUpdated(scene);
        int[] viewPortSize = sceneCamera.getViewPortSize();
        this.viewPortWidth = viewPortSize[0];
        this.viewPortHeight = viewPortSize[1];

        // Copies the scene camera's projection so the irradiance view matches the main view.
        camera.setProjection(sceneCamera.getProjection());

        // Detaches the camera from any earlier parent before adding it under the current scene
        // camera.
        if(camera.getParent() != null){
            camera.getParent().removeChildObject(camera);
        }

        sceneCamera.addChildObject(camera);
        // The scene camera gets the onscreen order, which follows the irradiance pass.
        sceneCamera.setRenderPassName("default");
        sceneCamera.setRenderPassOrder(ONSCREEN_RENDER_ORDER);

        // Resizes to the scaled viewport: 1080x2340 at 0.75 gives 810x1755.
        applySkinRenderingPass((int)(viewPortWidth * fBOResolutionMultiplier),(int)(viewPortHeight * fBOResolutionMultiplier));
    }

    /**
     * Applies the change at once, using the viewport stored by the last onSceneUpdated, or 0x0 if
     * none has run.
     */
    public void setFramebufferResolutionMultiplier(float multiplier){
        this.fBOResolutionMultiplier = multiplier;
        applySkinRenderingPass((int)(viewPortWidth * fBOResolutionMultiplier),(int)(viewPortHeight * fBOResolutionMultiplier));
    }
}
