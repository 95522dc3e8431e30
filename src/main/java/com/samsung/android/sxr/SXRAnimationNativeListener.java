package com.samsung.android.sxr;

/**
 * Start and end of a native animation.
 */
public abstract class SXRAnimationNativeListener {
  public long swigCPtr;

  public static long getCPtr(SXRAnimationNativeListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
