/*
 * Builds an offscreen camera whose output goes to an RGBA color texture, and records the scene's
 * main camera on each scene update so subclasses can attach to it. The constructor links texture
 * to render target to node camera to SBCamera. cleanUp undoes that linking once; after it, camera
 * is null and a second call only sets it to null again.
 */
package com.samsung.android.sdk.sketchbook.rendering.multipass;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SceneUpdateListener;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sxr.SXRNodeCamera;
import com.samsung.android.sxr.SXRRenderTarget;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;

public class SBRenderingPass implements SceneUpdateListener{

    public SBCamera camera;
    public SBCamera sceneCamera;
    public SXRTexture2DAttachment texture;
    public SXRRenderTargetTexture renderTarget;
    public Context context;

    public SBRenderingPass(Context context){
        this.context = context;

        // Linear filtering with clamp-to-edge lets later passes sample this color texture without
        // wrap-around at the borders.
        texture = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA, SXRTexture.DataFormat.RGBA,
                SXRTexture.DataType.UnsignedByte, SXRTexture.FilterType.Linear, SXRTexture.FilterType.Linear,
                SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);

        renderTarget = new SXRRenderTargetTexture();
        renderTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, texture, 0);

        SXRNodeCamera sxrNodeCamera = new SXRNodeCamera();
        sxrNodeCamera.setRenderTarget(renderTarget);
        camera = new SBCamera(sxrNodeCamera);
    }

    public void cleanUp(){

        // The camera check makes a repeated cleanUp skip the detach, and renderTarget is only set
        // to null inside this branch.
        if(camera != null){
            renderTarget.detach(SXRRenderTargetTexture.Attachment.Color0);
            renderTarget = null;
            camera.removeFromParent();
            camera.setRenderTarget(null);
            camera.cleanUp();
        }
        camera = null;
    }


    public SBCamera getCamera() {
        return camera;
    }

    public SXRRenderTarget getRenderTarget(){
        return renderTarget;
    }

    public SXRTexture2DAttachment getRenderTargetTexture() {
        return texture;
    }

    @Override
    public void onSceneUpdated(SBScene scene) {
        // Subclasses call this first so that sceneCamera is current before they read its viewport.
        sceneCamera = scene.getCamera();
    }
}
