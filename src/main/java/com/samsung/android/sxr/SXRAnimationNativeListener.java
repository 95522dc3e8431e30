package com.samsung.android.sxr;

/**
 * Start and end of a native animation.
 */
public abstract class SXRAnimationNativeListener {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRAnimationNativeListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRAnimationNativeListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRAnimationNativeListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
