/*
 * Constants for camera rendering order, plus default near plane, far plane and field of view for
 * the AR, 3D and overlay cameras.
 */
package com.samsung.android.sxr;

public final class SXRCameraConfig {

	/**
	 * AR orders are 0 to 2, 3D orders 10 and 11, then overlay 20, UI 30 and FPS indicator 40,
	 * leaving gaps between the groups.
	 */
	public static final int RENDERING_ORDER_AR_PREVIEW = 0;

	public static final int RENDERING_ORDER_AR_SCENE = RENDERING_ORDER_AR_PREVIEW + 1;

	public static final int RENDERING_ORDER_AR_FINAL = RENDERING_ORDER_AR_SCENE + 1;
	
	public static final int RENDERING_ORDER_3D_BG = 10;

	public static final int RENDERING_ORDER_3D_SCENE = RENDERING_ORDER_3D_BG + 1;
	
	public static final int RENDERING_ORDER_OVERLAY_SCENE = 20;

	public static final int RENDERING_ORDER_UI_SCENE = 30;

	public static final int RENDERING_ORDER_FPS_INDICATOR = 40;
	
	public static final float AR_CAMERA_DEFAULT_ZNEAR = 0.1f;
	
	public static final float AR_CAMERA_DEFAULT_ZFAR = 1000f;
	
	/**
	 * Field of view is stored in radians, so 60 degrees is about 1.047.
	 */
	public static final float AR_CAMERA_DEFAULT_FOV = (float) Math.toRadians(60f);
	
	public static final float TD_CAMERA_DEFAULT_ZNEAR = 0.1f;
	
	public static final float TD_CAMERA_DEFAULT_ZFAR = 1000f;
	
	public static final float TD_CAMERA_DEFAULT_FOV = (float) Math.toRadians(60f);
	
	public static final float OVERLAY_CAMERA_DEFAULT_ZNEAR = 0.1f;
	
	public static final float OVERLAY_CAMERA_DEFAULT_ZFAR = 1000f;
	
	public static final float OVERLAY_CAMERA_DEFAULT_FOV = (float) Math.toRadians(60f);
}
