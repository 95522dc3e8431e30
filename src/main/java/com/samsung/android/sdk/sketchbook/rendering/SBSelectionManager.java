/*
 * Draws a colored outline around one selected scene object by rendering it with a second camera
 * and two post-effect passes. The constructor builds a fixed pipeline. An outline camera renders
 * only nodes carrying visibility flag 8 into a 4x multisampled texture. A vertical pass reads that
 * texture into a second texture. A horizontal pass combines both textures and alpha-blends the
 * colored result onto the screen. select, selectAvatar and unselect move flag 8 between objects,
 * attach places the pipeline under a scene camera, and activate shows or hides the whole subtree.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeCamera;
import com.samsung.android.sxr.SXRPostEffect;
import com.samsung.android.sxr.SXRRenderBuffer;
import com.samsung.android.sxr.SXRRenderTargetScreen;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRShaderProgram;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;
import com.samsung.android.sxr.SXRVector2f;
import com.samsung.android.sxr.SXRVector4f;

import java.io.IOException;

public final class SBSelectionManager {
    /**
     * Initial outline width, written into both pass materials as the uThickness uniform.
     */
    public final static float DEFAULT_THICKNESS = 5f;
    public final static String THICKNESS_PROPERTY_NAME = "uThickness";
    
    /**
     * Renders only the selection; attach places it under the target camera, and it stays hidden
     * until activate(true).
     */
    public final SXRNodeCamera mOutlineCamera;
    /**
     * Mirrors the color last sent to the horizontal pass material's SGColor; starts as opaque
     * white.
     */
    public final SXRVector4f mColor = new SXRVector4f(1f, 1f, 1f, 1f);
    public final SXRMaterialCustom mHorizontalPassMaterial;
    public final SXRMaterialCustom mVerticalPassMaterial;
    public final SXRPostEffect mVerticalPass;
    public final SXRPostEffect mHorizontalPass;
    public final SXRRenderTargetTexture mNormalPassTarget;
    public final SXRRenderTargetTexture mVerticalPassTarget;
    public final Handler mHandler;
    /**
     * Holds the outline camera; its visibility is what activate switches, and it is the node that
     * attach moves under the target camera.
     */
    public SXRNode rootNode;
    public boolean mIsActive;
    /**
     * The single object currently carrying visibility flag 8, or null when nothing is selected.
     */
    public SBSceneObject mSelection;
    // The camera in the scene from which to take the projection matrix
    public SXRNodeCamera mTarget;
    /**
     * Kept equal to the uThickness uniform of both pass materials; setThickness writes all three
     * together.
     */
    public float mThickness = DEFAULT_THICKNESS;

    public SBSelectionManager(Context context) {
        mHandler = new Handler();
        mOutlineCamera = new SXRNodeCamera();
        mOutlineCamera.setShadowPass(false);
        // Mask 8 limits this camera to the objects whose flag 8 was set by select or selectAvatar.
        mOutlineCamera.setVisibilityMask(8L);
        // A high pass order places this camera after passes with lower order values, so the
        // horizontal pass can blend over what they drew.
        mOutlineCamera.setRenderPassOrder(2000);
        // Cleared to black each frame, so pixels outside the selection stay empty in the offscreen
        // texture.
        mOutlineCamera.setClearColor(true, 0x000000);
        mOutlineCamera.setClearDepth(true);
        mOutlineCamera.setClearStencil(false, 0x000000);
        mNormalPassTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment normalPassTexture = new SXRTexture2DAttachment(false,
                SXRTexture.InternalFormat.RGBA,
                SXRTexture.DataFormat.RGBA,
                SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear,
                SXRTexture.FilterType.Linear,
                SXRTexture.WrapType.ClampToEdge,
                SXRTexture.WrapType.ClampToEdge);
        // This texture is the input of the vertical pass and the occlusion input of the horizontal
        // pass.
        mNormalPassTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0,
                normalPassTexture, 0);
        mNormalPassTarget.attachRenderBuffer(SXRRenderTargetTexture.Attachment.DepthStencil,
                new SXRRenderBuffer(SXRTexture.InternalFormat.Depth24Stencil8));

        mNormalPassTarget.setAntiAliasingType(SXRAntiAliasing.MS4X);
        mOutlineCamera.setRenderTarget(mNormalPassTarget);

        mVerticalPass = new SXRPostEffect();
        mVerticalPassMaterial = new SXRMaterialCustom();
        mVerticalPassMaterial.setTexture("SGTexture", normalPassTexture);
        mVerticalPassMaterial.setFloat(THICKNESS_PROPERTY_NAME, mThickness);
        mVerticalPassMaterial.setProgram(
                new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/vert_outline_vert.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/vert_outline_frag.frag")));
        mVerticalPassMaterial.setDepthTestEnabled(false);
        // No blending, so the vertical pass overwrites its offscreen target instead of mixing with
        // it.
        mVerticalPassMaterial.setAlphaBlendParams(null);
        mVerticalPass.setMaterial(mVerticalPassMaterial);
        mVerticalPassTarget = new SXRRenderTargetTexture();
        SXRTexture2DAttachment verticalPassTexture = new SXRTexture2DAttachment(false,
                SXRTexture.InternalFormat.RGBA,
                SXRTexture.DataFormat.RGBA,
                SXRTexture.DataType.UnsignedByte,
                SXRTexture.FilterType.Linear,
                SXRTexture.FilterType.Linear,
                SXRTexture.WrapType.ClampToEdge,
                SXRTexture.WrapType.ClampToEdge);

        mVerticalPassTarget.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0,
                verticalPassTexture, 0);

        // The vertical pass writes into its own texture, which the horizontal pass samples as
        // SGTexture.
        mVerticalPass.setRenderTarget(mVerticalPassTarget);
        mOutlineCamera.addPostEffect(mVerticalPass);

        mHorizontalPass = new SXRPostEffect();
        mHorizontalPassMaterial = new SXRMaterialCustom();
        // The horizontal pass reads the original silhouette as SGOcclusionTexture alongside the
        // vertically processed texture.
        mHorizontalPassMaterial.setTexture("SGOcclusionTexture", normalPassTexture);
        mHorizontalPassMaterial.setTexture("SGTexture", verticalPassTexture);
        mHorizontalPassMaterial.setFloat(THICKNESS_PROPERTY_NAME, mThickness);
        mHorizontalPassMaterial.setVector4f("SGColor", mColor);
        mHorizontalPassMaterial.setProgram(
                new SXRShaderProgram(
                        SBUtils.getStringFromAsset(context, "shaders/horz_outline_vert.vert"),
                        SBUtils.getStringFromAsset(context, "shaders/horz_outline_frag.frag")));
        mHorizontalPassMaterial.setDepthTestEnabled(false);
        // Blending is enabled only here, because this is the pass drawn onto the screen over what
        // is already there.
        mHorizontalPassMaterial.setAlphaBlendParams(new SXRMaterialCommon.AlphaBlendParams(true));
        mHorizontalPass.setMaterial(mHorizontalPassMaterial);

        mHorizontalPass.setRenderTarget(new SXRRenderTargetScreen());
        mOutlineCamera.addPostEffect(mHorizontalPass);

        rootNode = new SXRNode();
        rootNode.addNode(mOutlineCamera);

        // mIsActive is still false at this point, so the outline starts hidden.
        activateInternal(mIsActive);
    }

    private void activateInternal(boolean activate) {
        // Visibility is set on the root, so the outline camera beneath it is switched as a unit.
        rootNode.setVisibility(activate);
    }

    private SXRShaderProgram loadProgram(Context context, int vertexShaderResId, int fragmentShaderResId) {
        SXRShaderProgram program;
        try {
            program = new SXRShaderProgram(context.getResources(),
                    vertexShaderResId, fragmentShaderResId);
        } catch (IOException e) {
            program = null;
        }
        return program;
    }

    /**
     * Copies the target camera's current projection so the outline matches the scene view; does
     * nothing when there is no target.
     */
    private void updateTarget() {
        if (mTarget != null) {
            mOutlineCamera.setProjection(mTarget.getProjection());
        }
    }


    public void activate(boolean enable) {
        // Skips the node call when the state is unchanged.
        if (mIsActive != enable) {
            mIsActive = enable;
            activateInternal(enable);
        }
    }

    /**
     * Attach the selection manager to a camera. If detached, the selection outline is not visible
     *
     * @param camera the target camera to render the outline onto
     */
    public void attach(SXRNodeCamera camera) {
        mTarget = camera;
        // Passing null removes the pipeline from whichever camera held it and leaves mTarget null,
        // so later update calls do nothing.
        if (mTarget == null) {
            rootNode.removeFromParent();
            return;
        }
        // The projection is copied only once here; later changes to the target camera need update
        // to be picked up.
        mOutlineCamera.setProjection(mTarget.getProjection());
        // Places the pipeline as a child of the target camera.
        mTarget.addNode(rootNode);
        SXRVector2f viewportSize = this.mTarget.getViewportSize();
        // Float viewport sizes are truncated to ints before sizing the offscreen targets, for
        // example 1079.6 becomes 1079.
        updateViewport((int) viewportSize.x, (int) viewportSize.y);
    }

    public SXRVector4f getColor() {
        // Returns a new vector built from mColor rather than the field itself, so callers change
        // the outline only through setColor.
        return new SXRVector4f(mColor);
    }

    public SBSceneObject getSelection() {
        return mSelection;
    }

    public float getThickness() {
        return mThickness;
    }

    /**
     * Select a scene object. Deselects the previous selection
     *
     * @param selection The new selection. null deselects
     */
    public void select(SBSceneObject selection) {
        // Clears flag 8 on the old selection first so the outline camera stops drawing it;
        // selecting the same object again clears the flag and then sets it.
        if (this.mSelection != null) {
            // Unset previous selection mask
            SBUtils.setVisibilityMaskRecursive(this.mSelection, 8L, 0L);
        }
        this.mSelection = selection;
        if (selection != null) {
            // Set visibility mask for selection object
            SBUtils.setVisibilityMaskRecursive(this.mSelection, 8L, 8L);
        }
    }

    /**
     * Select an avatar for rendering selection outline
     *
     * @param avatar The avatar to render outline for
     */
    public void selectAvatar(SBAvatar avatar) {
        // Unset previous selection mask
        if (this.mSelection != null) {
            // Same as select, except that the new flag is set through the avatar's own
            // setVisibilityMaskRecursive.
            SBUtils.setVisibilityMaskRecursive(this.mSelection, 8L, 0L);
        }
        this.mSelection = avatar;
        // Set visibility mask for selection object
        if (avatar != null) {
            avatar.setVisibilityMaskRecursive(8L, 8L);
        }
    }

    public void setColor(int color) {
        // Each 0..255 channel of the packed ARGB int is scaled to 0..1, so 0xFF00FF00 becomes (0,
        // 1, 0, 1), opaque green.
        setColor(Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
    }

    public void setColor(float r, float g, float b, float a) {
        mColor.set(r, g, b, a);
        // Only the horizontal pass uses the color, since it is the pass drawn to the screen.
        mHorizontalPassMaterial.setVector4f("SGColor", r, g, b, a);
    }

    public void setThickness(float thickness) {
        // Skips the uniform writes when the value is unchanged; both passes always receive the
        // same thickness.
        if (mThickness != thickness) {
            mThickness = thickness;
            mVerticalPassMaterial.setFloat(THICKNESS_PROPERTY_NAME, thickness);
            mHorizontalPassMaterial.setFloat(THICKNESS_PROPERTY_NAME, mThickness);
        }
    }

    /**
     * Deselect a scene object, if any is selected
     * Same as select(null)
     */
    public void unselect() {
        // Does nothing when no object is selected.
        if (mSelection != null) {
            SBUtils.setVisibilityMaskRecursive(this.mSelection, 8L, 0L);
            mSelection = null;
        }
    }

    /**
     * Posts an update of the outline camera's projection from the target camera
     */
    public void update() {
        // Runs updateTarget later, through the Handler created in the constructor, on the looper
        // of the thread that constructed the manager.
        mHandler.post(this::updateTarget);
    }

    public void updateViewport(float width, float height) {
        // All three viewports start at the origin with the given size, and both offscreen targets
        // are resized to the same truncated integer size.
        mOutlineCamera.setViewport(0f, 0f, width, height);
        mNormalPassTarget.setResolution((int) width, (int) height);
        mVerticalPass.setViewport(0f, 0f, width, height);
        mVerticalPassTarget.setResolution((int) width, (int) height);
        mHorizontalPass.setViewport(0f, 0f, width, height);
    }
}
