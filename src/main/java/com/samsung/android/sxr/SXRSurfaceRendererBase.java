/*
 * Wraps a native renderer peer whose callbacks reach the abstract methods. The no-arg constructor
 * creates a peer owned by this wrapper and connects it, and finalize deletes that peer once, only
 * when it is owned.
 */
package com.samsung.android.sxr;

/**
 * Draws into an external texture on the render thread.
 */
public abstract class SXRSurfaceRendererBase {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRSurfaceRendererBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper instead of throwing.
   */
  public static long getCPtr(SXRSurfaceRendererBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRSurfaceRendererBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRSurfaceRendererBase() {
    this(SXRJNI.new_SXRSurfaceRendererBase(), true);
    SXRJNI.SXRSurfaceRendererBase_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onCreateTexture(int textureId);

  public abstract void onDestroyTexture();

  public abstract void onDraw(int textureId);


}
