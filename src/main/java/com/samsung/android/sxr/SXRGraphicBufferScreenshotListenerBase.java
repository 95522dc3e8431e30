/*
 * SWIG director base for the native screenshot-completion listener. The no-argument constructor
 * creates the native object and connects it, so native completion calls reach onCompleted.
 * finalize deletes the native object once, and only when this wrapper owns it.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

/**
 * Completion of a screenshot drawn into a caller's bitmap.
 */
public abstract class SXRGraphicBufferScreenshotListenerBase {
  public long swigCPtr;

  /**
   * True while this wrapper must delete the native object in finalize.
   */
  public boolean swigCMemOwn;

  public SXRGraphicBufferScreenshotListenerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRGraphicBufferScreenshotListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      // Ownership is cleared and the pointer zeroed, so a repeated finalize deletes nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRGraphicBufferScreenshotListenerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRGraphicBufferScreenshotListenerBase() {
    this(SXRJNI.new_SXRGraphicBufferScreenshotListenerBase(), true);
    // The connect runs after the native object exists, so native callbacks reach the Java override
    // of onCompleted.
    SXRJNI.SXRGraphicBufferScreenshotListenerBase_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onCompleted(Bitmap bitmap);


}
