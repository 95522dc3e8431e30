package com.samsung.android.sxr;

/**
 * Perspective camera with the default fov, near and far planes.
 */
public class SXRNodeCameraDefault extends SXRNodeCamera {
  public SXRNodeCameraDefault(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRNodeCameraDefault() {
    this(SXRJNI.new_SXRNodeCameraDefault(), true);
  }

}
