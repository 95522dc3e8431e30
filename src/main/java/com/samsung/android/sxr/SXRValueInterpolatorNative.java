/*
 * Base for interpolators that native code calls. The no-arg constructor creates a native peer
 * owned by this object and connects it, so native interpolation calls reach interpolate. finalize
 * frees the peer once.
 */
package com.samsung.android.sxr;

/**
 * Maps an animation's progress 0..1 to its interpolation factor.
 */
public abstract class SXRValueInterpolatorNative {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRValueInterpolatorNative(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRValueInterpolatorNative obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRValueInterpolatorNative(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRValueInterpolatorNative() {
    this(SXRJNI.new_SXRValueInterpolatorNative(), true);
    SXRJNI.SXRValueInterpolatorNative_director_connect(this, swigCPtr, true, true);
  }

  /**
   * SXRValueInterpolatorHolder implements this by forwarding to a Java interpolator.
   */
  public abstract float interpolate(float progress);


}
