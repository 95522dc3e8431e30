package com.samsung.android.sxr;

/**
 * Surface callbacks made by the renderer: size changes, the frame phases and the sync point
 * where listener changes are handed to the render side.
 */
public abstract class SXRSurfaceListenerBase {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRSurfaceListenerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRSurfaceListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRSurfaceListenerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRSurfaceListenerBase() {
    this(SXRJNI.new_SXRSurfaceListenerBase(), true);
    SXRJNI.SXRSurfaceListenerBase_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onResize(float width, float height);

  public abstract void onFrameEnd();

  public abstract void onRenderStart(long diffInMicros);

  public abstract void onRenderEnd(long diffInMicros);

  public abstract void onAnimationStart();

  public abstract void onAnimationEnd();

  public abstract void onSync();


}
