/*
 * Holds a pointer to a native font. Java keeps only the pointer and the ownership flag, and
 * finalize deletes the native font when this wrapper owns it.
 */
package com.samsung.android.sxr;

/**
 * Native font of SXRNodeText.
 */
public class SXRTypeface {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRTypeface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRTypeface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRTypeface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
