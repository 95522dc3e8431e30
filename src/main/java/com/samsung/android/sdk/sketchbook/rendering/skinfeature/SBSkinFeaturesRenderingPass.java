/*
 * Builds one off-screen rendering pass: a scene node holding a skin-feature quad chosen by
 * PassType, and a camera that renders it into a 1024 by 1024 RGBA texture instead of the screen.
 * Construction picks the quad, then creates the render target, then creates the camera bound to
 * it, and adds both as children. applyOffscreenPass activates that camera and getResultTexture
 * exposes the rendered texture. makeScreenshot copies the camera's output into a PNG file on the
 * UI thread and reports the outcome to a weakly held listener.
 */
package com.samsung.android.sdk.sketchbook.rendering.skinfeature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeCamera;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRScreenshotOptions;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SBSkinFeaturesRenderingPass extends SBSceneObject {
    public static final String TAG = SBSkinFeaturesRenderingPass.class.getCanonicalName();
    /**
     * Fixed size of the render target, the camera viewport and the default screenshot area.
     */
    public static final int MAP_W = 1024;
    public static final int MAP_H = 1024;

    public Context context;
    public SBCamera offScreenCamera;
    public SBSkinFeatures renderableNode;
    public SXRRenderTargetTexture renderTarget;
    /**
     * Color attachment of renderTarget; it holds the pass's output once the camera has rendered.
     */
    public SXRTexture2DAttachment resultTexture;

    /**
     * Starts as an empty reference, so get() returns null and no callback fires until a listener
     * is set.
     */
    public WeakReference<ScreenshotListener> screenshotListener = new WeakReference<>(null);

    public enum PassType {ALBEDO_BODY, ALBEDO_HEAD, MERGE_SPECULAR, MERGE_GLOSSINESS};

    public SBSkinFeaturesRenderingPass(Context context, String name, PassType type) {

        super(new SXRNode(true));
        setName(name);
        this.context = context;
        initRenderableNode(type);

        // Must run before getOffScreenCamera, which binds the camera to renderTarget.
        initRenderTarget();
        addChildObject(getRenderableNode());
        addChildObject(getOffScreenCamera());
    }

    /**
     * Only activates the camera; the camera, target and quad were all built by the constructor.
     */
    public void applyOffscreenPass(){
        offScreenCamera.activate();
    }

    private SBCamera getOffScreenCamera(){
        // Created on the first call and reused afterwards.
        if (offScreenCamera == null) {
            SXRNodeCamera nativeCamera = new SXRNodeCamera(true);
            nativeCamera.setViewport(0, 0, MAP_W, MAP_H);
            // Clears color to 0 but keeps depth; none of the shown quad materials test depth.
            nativeCamera.setClearDepth(false);
            nativeCamera.setClearColor(true, 0);
            nativeCamera.setRenderTarget(renderTarget);
            offScreenCamera = new SBCamera(nativeCamera);
        }
        return offScreenCamera;
    }

    private void initRenderTarget() {
        // prepare texture
        // create MAP_W x MAP_H RGBA texture

        renderTarget = new SXRRenderTargetTexture();
        renderTarget.setResolution(MAP_W, MAP_H);

        // Unsigned-byte RGBA with linear filtering and clamped edges in both directions.
        resultTexture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA,
                SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte, SXRTexture.FilterType.Linear,
                SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);
        renderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, resultTexture, 0);
    }

    private void initRenderableNode(PassType type) {
        switch (type) {
            case  ALBEDO_HEAD:
                renderableNode = new SBSkinFeaturesAlbedoHead(context);
                break;
            case MERGE_SPECULAR:
                renderableNode = new SBSkinFeaturesSpecular(context);
                break;
            case MERGE_GLOSSINESS:
                renderableNode = new SBSkinFeaturesGlossiness(context);
                break;
            // ALBEDO_BODY, and any value not matched above, gets the body albedo quad; a null type
            // throws NullPointerException at the switch.
            default: renderableNode = new SBSkinFeaturesAlbedoBody(context);
        }
    }

    public SBSceneObject getRenderableNode() {
        return renderableNode;
    }

    public SXRTexture getResultTexture() {
        return resultTexture;
    }

    public void makeScreenshot(String path){
        makeScreenshot(MAP_W, MAP_H, path);
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener itself for it to be
     * called.
     */
    public void setScreenShortListener(ScreenshotListener listener){
        screenshotListener = new WeakReference<>(listener);
    }

    /**
     * Width and height size both the bitmap and the captured area from the origin; the public
     * overload passes 1024 by 1024.
     */
    private void makeScreenshot(int width, int height, String path) {

        final SXRScreenshotOptions options = new SXRScreenshotOptions();
        // Uses the off-screen camera's visibility mask for the capture.
        options.mVisibilityMask = offScreenCamera.getVisibilityMask();
        options.mUseDepth = false;
        options.mUseStencil = false;
        options.mArea = new Rect(0, 0, width, height);
        options.mAntiAliasing = SXRAntiAliasing.Disabled;

        // With any other Context nothing is captured and the listener is never called.
        if(context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).runOnUiThread(() -> {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Read once inside the UI-thread task, so a listener collected before then gets no
                // callback.
                ScreenshotListener listener = screenshotListener.get();

                try {
                    offScreenCamera.makeScreenShot(bitmap, options);
                    FileOutputStream out = new FileOutputStream(path);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.close();
                    if (listener != null) listener.onSuccess(this);
                } catch (RuntimeException | IOException e) {

                    if (listener != null) listener.onFailed(this);
                    Log.e(TAG, "makeScreenshot: Failed to make screenshot: " + e);

                }
            });
        }
    }

    /**
     * Both callbacks run on the UI thread and receive the pass that made the capture.
     */
    public interface ScreenshotListener {
        void onSuccess(SBSkinFeaturesRenderingPass pass);
        void onFailed(SBSkinFeaturesRenderingPass pass);
    }
}
