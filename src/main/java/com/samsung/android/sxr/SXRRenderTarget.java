/*
 * Base Java handle that holds a native render-target pointer and whether this object owns it and
 * must delete it.
 */
package com.samsung.android.sxr;

/**
 * Where a camera draws: the screen or a texture.
 */
public abstract class SXRRenderTarget {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRRenderTarget(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRRenderTarget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      // The flag is cleared before the delete, so a second finalize never deletes again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRRenderTarget(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
