package com.samsung.android.sxr;

/**
 * Native easing curve of an animation.
 */
public class SXRAnimationTimingFunction {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRAnimationTimingFunction(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRAnimationTimingFunction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRAnimationTimingFunction(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
