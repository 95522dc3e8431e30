/*
 * Java side of a native listener object. The no-arg constructor creates a native peer owned by
 * this wrapper and connects it, so native callbacks reach onChangesDrawn. finalize frees the peer
 * only when this wrapper owns it.
 */
package com.samsung.android.sxr;

/**
 * Called once the changes made before registration have been drawn.
 */
public abstract class SXRSurfaceChangesDrawnListenerBase {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRSurfaceChangesDrawnListenerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRSurfaceChangesDrawnListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated call skips the delete.
        swigCMemOwn = false;
        SXRJNI.delete_SXRSurfaceChangesDrawnListenerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRSurfaceChangesDrawnListenerBase() {
    this(SXRJNI.new_SXRSurfaceChangesDrawnListenerBase(), true);
    SXRJNI.SXRSurfaceChangesDrawnListenerBase_director_connect(this, swigCPtr, true, true);
  }

  public abstract void onChangesDrawn();


}
