/*
 * Wraps a native SXRNodeCamera and forwards projection, clipping, viewport, clearing, post
 * effects, IBL and screenshot settings to it. The aspect, FOV, near, far and float-array
 * projection setters also push the same value to a scene object named "Irradiance", but only when
 * it exists, is a camera and is not this camera. copy moves most settings from one wrapper to
 * another through these setters. makeScreenShot renders into a new bitmap, and a callback from the
 * native camera completes a future.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.samsung.android.sdk.sketchbook.rendering.SBEnvironment;
import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRNodeCamera;
import com.samsung.android.sxr.SXRPostEffect;
import com.samsung.android.sxr.SXRRenderTarget;
import com.samsung.android.sxr.SXRScreenshotOptions;
import com.samsung.android.sxr.SXRVector2f;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class SBCamera extends SBSceneObject {

    public final SXRNodeCamera nativeCamera;

    /**
     * setSortingMode maps each value to the SXRNodeCamera.SortingMode of the same name.
     */
    public enum SortingMode {
        None,
        ZOrder,
        RenderingOrder,
    }

    public enum AntiAliasing {
        Disabled,
        MS2X,
        MS4X
    }

    public SBCamera(SXRNodeCamera nativeCamera) {
        super(nativeCamera);
        this.nativeCamera = nativeCamera;
    }

    /**
     * Near, far, FOV and aspect go through this class's setters, so an Irradiance camera under
     * `to` receives them too. The projection goes through the matrix overload, which does not
     * forward. The viewport origin is reset to 0,0, and only the size, truncated to ints, is
     * copied. Post effects are appended to any that `to` already has, using the same effect
     * objects. Scissors, sorting mode, render target, IBL and visibility mask are not copied.
     */
    public static void copy(SBCamera from, SBCamera to) {
        SBTransform.copy(from.getTransform(), to.getTransform());
        to.setProjection(from.getProjection());
        to.setRenderPassOrder(from.nativeCamera.getRenderPassOrder());
        to.setRenderPassName(from.nativeCamera.getRenderPassName());
        to.setNear(from.getNear());
        to.setFar(from.getFar());
        to.setFOV(from.getFOV());
        to.setAspect(from.getAspect());
        int[] viewPortSize = from.getViewPortSize();
        to.setViewport(0, 0, viewPortSize[0], viewPortSize[1]);
        to.setClearColor(from.getClearColor());
        to.setClearDepth(from.nativeCamera.isClearDepthEnabled());
        to.setFrustumCulling(from.nativeCamera.isFrustumCullingEnabled());

        for (SXRPostEffect postEffect : from.nativeCamera.getPostEffects()) {
            to.addPostEffect(postEffect);
        }

        to.setShadowPass(from.nativeCamera.isShadowPassEnabled());
    }

    /**
     * Empty when no object named "Irradiance" is found, when it is not an SBCamera, or when it is
     * this camera. The last case stops a setter from calling itself on the same camera without
     * end.
     */
    private Optional<SBCamera> findSkinRenderingCamera() {
        SBSceneObject skinCameraObject = findSceneObjectByName("Irradiance");
        if (skinCameraObject == null)
            return Optional.empty();

        if (skinCameraObject == this)
            return Optional.empty();

        if (!(skinCameraObject instanceof SBCamera))
            return Optional.empty();

        return Optional.of((SBCamera)skinCameraObject);
    }

    public void activate() {
        nativeCamera.activate();
    }

    public void addPostEffect(SXRPostEffect effect) {
        this.nativeCamera.addPostEffect(effect);
    }

    /**
     * Applies the environment.
     */
    public void applyEnvironment(SBEnvironment environment) {
        nativeCamera.setIBLDiffuse(environment.getIblDiffuse());
        nativeCamera.setIBLSpecular(environment.getIblSpecular());
        nativeCamera.setIBLIntensity(environment.getDiffuseIntensity(), environment.getSpecularIntensity());
        nativeCamera.setIBLBrdf(environment.getBrdf());
    }

    /**
     * Runs the base cleanup first, then removes every post effect from the native camera.
     */
    @Override
    public void cleanUp() {
        super.cleanUp();
        this.nativeCamera.removeAllPostEffects();
    }

    public float getAspect() {
        return this.nativeCamera.getAspect();
    }

    public int getClearColor() {
        return this.nativeCamera.getClearColor();
    }

    /**
     * Returns the vertical field of view (FovY), which setFOV also writes.
     */
    public float getFOV() {
        return nativeCamera.getFovY();
    }

    public float getFar() {
        return this.nativeCamera.getZFar();
    }

    public float getNear() {
        return this.nativeCamera.getZNear();
    }

    public SXRMatrix4f getProjection() {
        return this.nativeCamera.getProjection();
    }


    /**
     * Casts each float to int, which truncates: a width of 1079.9 becomes 1079.
     */
    public int[] getViewPortSize() {
        SXRVector2f viewportSize = nativeCamera.getViewportSize();
        return new int[]{(int)viewportSize.x, (int)viewportSize.y};
    }

    public SXRVector2f getViewportSize() {
        return nativeCamera.getViewportSize();
    }

    public long getVisibilityMask() {
        return nativeCamera.getVisibilityMask();
    }

    /**
     * Captures the whole viewport from the origin with 4x multisampling.
     */
    public CompletableFuture<Bitmap> makeScreenShot() {
        int[] viewport = getViewPortSize();

        return makeScreenShot(new Rect(0, 0, viewport[0], viewport[1]), AntiAliasing.MS4X);
    }

    public void removePostEffect(SXRPostEffect effect) {
        this.nativeCamera.removePostEffect(effect);
    }

    public void resetScissor() {
        this.nativeCamera.setScissors(false);
   }

    public void setAspect(float aspect) {
        this.nativeCamera.setAspect(aspect);

        // Runs after the native update, so this camera changes even when no Irradiance camera is
        // found.
        findSkinRenderingCamera().ifPresent(skinCamera -> skinCamera.setAspect(aspect));
    }

    public void setClearColor(int color) {
        // Passes true, so setting a color also turns color clearing on.
        this.nativeCamera.setClearColor(true, color);
    }

    public void setClearDepth(boolean clearDepth) {
        this.nativeCamera.setClearDepth(clearDepth);
    }

    public void setFOV(float fov) {
        nativeCamera.setFovY(fov);

        findSkinRenderingCamera().ifPresent(skinCamera -> skinCamera.setFOV(fov));
    }

    public void setFar(float far) {
        this.nativeCamera.setZFar(far);

        findSkinRenderingCamera().ifPresent(skinCamera -> skinCamera.setFar(far));
    }

    public void setFrustumCulling(boolean frustumCulling) {
        this.nativeCamera.setFrustumCulling(frustumCulling);
    }

    public void setNear(float near) {
        this.nativeCamera.setZNear(near);

        findSkinRenderingCamera().ifPresent(skinCamera -> skinCamera.setNear(near));
    }

    /**
     * Copies the array into a new matrix, and that same matrix instance goes to the Irradiance
     * camera through the overload that does not forward any further.
     */
    public void setProjection(float[] projection) {
        SXRMatrix4f projectionMatrix = new SXRMatrix4f();
        projectionMatrix.set(projection);
        this.nativeCamera.setProjection(projectionMatrix);

        findSkinRenderingCamera().ifPresent(skinCamera -> skinCamera.setProjection(projectionMatrix));
    }

    public void setRenderPassName(String renderPassName) {
        this.nativeCamera.setRenderPassName(renderPassName);
    }

    public void setRenderPassOrder(int renderPassOrder) {
        this.nativeCamera.setRenderPassOrder(renderPassOrder);
    }

    public void setRenderTarget(SXRRenderTarget target) {
        this.nativeCamera.setRenderTarget(target);
    }

    public void setScissor(float x, float y, float width, float height) {
        // Scissors are switched on before the rect is set. resetScissor switches them off again.
        this.nativeCamera.setScissors(true);
        this.nativeCamera.setScissorsRect(x, y, width, height);
    }

    public void setShadowPass(boolean shadowPass) {
        this.nativeCamera.setShadowPass(shadowPass);
    }

    /**
     * Same effect as setSortingMode(SortingMode.RenderingOrder).
     */
    public void setSortAsRenderingOrder() {
        nativeCamera.setSortingMode(SXRNodeCamera.SortingMode.RenderingOrder);
    }

    public void setSortingMode(SortingMode mode) {
        switch (mode) {
            case None:
                nativeCamera.setSortingMode(SXRNodeCamera.SortingMode.None);
                break;
            case RenderingOrder:
                nativeCamera.setSortingMode(SXRNodeCamera.SortingMode.RenderingOrder);
                break;
            case ZOrder:
                nativeCamera.setSortingMode(SXRNodeCamera.SortingMode.ZOrder);
                break;
        }
    }

    public void setViewport(int x, int y, int width, int height) {
        this.nativeCamera.setViewport(x, y, width, height);
    }

    /**
     * Unlike the float[] overload, this one never updates the Irradiance camera.
     */
    public void setProjection(SXRMatrix4f projectionMatrix) {
        this.nativeCamera.setProjection(projectionMatrix);
    }

    /**
     * The bitmap is ARGB_8888 and sized to the area's width and height, and the capture uses the
     * camera's own visibility mask with depth and stencil on. Disabled falls to the default
     * branch. The future is completed only by the native callback and is never completed
     * exceptionally here.
     */
    public CompletableFuture<Bitmap> makeScreenShot(Rect area, AntiAliasing aa) {
        final CompletableFuture<Bitmap> future = new CompletableFuture<>();

        SXRScreenshotOptions screenshotOptions = new SXRScreenshotOptions();
        screenshotOptions.mVisibilityMask = getVisibilityMask();
        screenshotOptions.mUseDepth = true;
        screenshotOptions.mUseStencil = true;
        screenshotOptions.mArea = area;

        switch (aa) {
            case MS4X:
                screenshotOptions.mAntiAliasing = SXRAntiAliasing.MS4X;
                break;
            case MS2X:
                screenshotOptions.mAntiAliasing = SXRAntiAliasing.MS2X;
                break;
            default:
                screenshotOptions.mAntiAliasing = SXRAntiAliasing.Disabled;
                break;
        }

        Bitmap buffer = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        nativeCamera.makeScreenShot(buffer, screenshotOptions, future::complete);

        return future;
    }

    /**
     * The caller supplies the bitmap and options, and no future is returned.
     */
    public void makeScreenShot(Bitmap buffer, SXRScreenshotOptions options) {
        nativeCamera.makeScreenShot(buffer, options);
    }


}
