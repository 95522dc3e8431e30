package com.samsung.android.sxr;

/**
 * Base of properties that hold an array; invalidate marks the array changed.
 */
public class SXRArrayProperty extends SXRProperty {
  public SXRArrayProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public void invalidate() {
    SXRJNI.SXRArrayProperty_invalidate(swigCPtr, this);
  }

}
