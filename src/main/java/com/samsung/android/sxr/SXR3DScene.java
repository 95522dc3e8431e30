/*
 * A 3D scene that puts a background node and the scene root on one surface, each with its own
 * rendering order, and keeps a perspective camera for both. The camera clears color only when
 * color clearing is asked for and no background draws over it; configCamera and
 * setBackgroundMaterial each recompute that. updateViewportDefault resizes the viewport and
 * recomputes the projection aspect, and destroy takes both nodes back off the surface.
 */
package com.samsung.android.sxr;

public final class SXR3DScene extends SXRScene {
    public final SXRNodeBackground mBackground;
    public final SXRSurface mSurface;

    public SXR3DScene(final SXRSurface surface) {
        super(new SXRNodeCameraDefault(), surface);
        mSurface = surface;
        mBackground = new SXRNodeBackground(mSurface);
        mBackground.setRenderingOrder(SXRCameraConfig.RENDERING_ORDER_3D_BG);
        mSurface.addNode(mBackground, -1, false);
        SXRNode.setRenderingOrder(mScene, SXRCameraConfig.RENDERING_ORDER_3D_SCENE);
        mSurface.addNode(mScene, -1, false);
        configureSceneCamera();
        // Aspect starts at 1.0 and is replaced by width / height in updateViewportDefault, e.g.
        // 1080 by 1920 gives 0.5625; a zero height there gives a non-finite aspect.
        mCamera.setProjection(SXRMatrix4f.createPerspectiveFovRH(
                SXRCameraConfig.TD_CAMERA_DEFAULT_FOV,
                1.0f,
                SXRCameraConfig.TD_CAMERA_DEFAULT_ZNEAR,
                SXRCameraConfig.TD_CAMERA_DEFAULT_ZFAR));
    }

    private void configureSceneCamera() {
        mCamera.setSortingMode(SXRNodeCamera.SortingMode.ZOrder);
        mCamera.setViewport(0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override
    public void configCamera(boolean clearColor, boolean clearDepth, boolean clearStencil) {
        mBackground.setClearColorEnabled(clearColor);
        // Only the enable flag changes; the current clear color is passed back unchanged, as is
        // the stencil value below.
        mCamera.setClearColor(!mBackground.isVisible() && clearColor, mCamera.getClearColor());
        mCamera.setClearDepth(clearDepth);
        mCamera.setClearStencil(clearStencil, mCamera.getClearStencil());
    }

    @Override
    public void destroy() {
        mSurface.removeNode(mBackground);
        mSurface.removeNode(mScene);
    }

    public void setBackgroundMaterial(SXRMaterial backgroundMaterial) {
        mBackground.setMaterial(backgroundMaterial);
        // For example, removing the material while background color clearing is enabled turns
        // camera color clearing on.
        mCamera.setClearColor(((null == backgroundMaterial) && (mBackground.isClearColorEnabled())), mCamera.getClearColor());
    }

    public void setBackgroundRenderTarget(SXRRenderTarget rt) {
        mBackground.setRenderTarget(rt);
    }

    @Override
    public void updateViewportDefault(float width, float height) {
        mCamera.setViewport(0, 0, width, height);
        mCamera.setProjection(SXRMatrix4f.createPerspectiveFovRH(mCamera.getFovY(), width / height, mCamera.getZNear(), mCamera.getZFar()));
        mBackground.updateViewport(width, height);
    }
}
