/*
 * Builds an overlay scene: its root node is added to an SXRSurface with the overlay rendering
 * order and drawn by a default camera that sorts by z-order, and destroy removes that node from
 * the same surface.
 */
package com.samsung.android.sxr;

/**
 * Scene drawn as an overlay, with its nodes sorted by z-order.
 */
public final class SXROverlayScene extends SXRScene
{
	/**
	 * Kept so destroy can remove the root node from the surface it was added to.
	 */
	public final SXRSurface mSurface;

    public SXROverlayScene(SXRSurface surface)
	{
		super(new SXRNodeCameraDefault(), surface);

		mSurface = surface;

		SXRNode.setRenderingOrder(mScene, SXRCameraConfig.RENDERING_ORDER_OVERLAY_SCENE);

		surface.addNode(mScene, -1, false);

		configureSceneCamera();

		// Aspect ratio starts at 1.0; updateViewportDefault replaces it with the real width /
		// height.
		mCamera.setProjection(SXRMatrix4f.createPerspectiveFovRH(
				SXRCameraConfig.OVERLAY_CAMERA_DEFAULT_FOV,
				1.0f,
				SXRCameraConfig.OVERLAY_CAMERA_DEFAULT_ZNEAR,
				SXRCameraConfig.OVERLAY_CAMERA_DEFAULT_ZFAR));
	}

	private void configureSceneCamera()
	{
        SXRNodeCamera sxrCamera = mCamera;
		sxrCamera.setSortingMode(SXRNodeCamera.SortingMode.ZOrder);
        sxrCamera.setViewport(0, 0, 1, 1);
	}

   	@Override
   	public void configCamera(boolean clearColor, boolean clearDepth, boolean clearStencil)
	{
        SXRNodeCamera sxrCamera = mCamera;

        // Passing back the current clear color and stencil value keeps them, so only the on/off
        // flags change.
        sxrCamera.setClearColor(clearColor, sxrCamera.getClearColor());
        sxrCamera.setClearDepth(clearDepth);
        sxrCamera.setClearStencil(clearStencil, sxrCamera.getClearStencil());
    }

    @Override
    public void updateViewportDefault(float width, float height)
	{
		mCamera.setViewport(0.0f, 0.0f, width, height);
		// Keeps field of view and clip planes but recomputes the aspect, e.g. 1920 x 1080 gives
		// 1.777.
		mCamera.setProjection(SXRMatrix4f.createPerspectiveFovRH(mCamera.getFovY(), width / height, mCamera.getZNear(), mCamera.getZFar()));
	}

	@Override
	public void destroy()
	{
		mSurface.removeNode(mScene);
	}
}
