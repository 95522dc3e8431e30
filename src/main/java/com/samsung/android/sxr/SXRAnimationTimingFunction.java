package com.samsung.android.sxr;

/**
 * Native easing curve of an animation.
 */
public class SXRAnimationTimingFunction {
  public long swigCPtr;

  public static long getCPtr(SXRAnimationTimingFunction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
