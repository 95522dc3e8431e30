/*
 * Java side of a native screenshot listener: it holds the native pointer and an ownership flag,
 * and subclasses receive the captured texture pointer in onCompleted.
 */
package com.samsung.android.sxr;

/**
 * Completion of a screenshot into a new native texture, passed as a pointer the listener owns.
 */
public abstract class SXRPropertyScreenshotListenerBase {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRPropertyScreenshotListenerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRPropertyScreenshotListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      // The flag is cleared before the delete, so a repeated finalize never deletes twice; the
      // pointer is zeroed even when it is not owned.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRPropertyScreenshotListenerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRPropertyScreenshotListenerBase() {
    this(SXRJNI.new_SXRPropertyScreenshotListenerBase(), true);
    // Links the native listener to this Java object so native completion reaches the overridden
    // onCompleted; it needs swigCPtr, which the line above sets.
    SXRJNI.SXRPropertyScreenshotListenerBase_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onCompleted(long texture);


}
