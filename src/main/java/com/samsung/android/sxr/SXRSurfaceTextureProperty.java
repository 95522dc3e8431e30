package com.samsung.android.sxr;

import android.graphics.SurfaceTexture;

/**
 * External texture fed by a SurfaceTexture that the engine creates on the render thread; the
 * callback hears when it becomes available and when it is destroyed.
 */
public class SXRSurfaceTextureProperty extends SXRTextureProperty {

  public interface SurfaceTextureCallback {
    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

    void onSurfaceTextureDestroy();
  }

  public SXRSurfaceTextureProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRSurfaceTextureProperty(SurfaceTextureCallback callback, String uniformName) {
    this(SXRJNI.new_SXRSurfaceTextureProperty(callback, uniformName), true);
  }
}
