/*
 * Wraps a native ray-trace listener peer. The no-arg constructor creates the peer and connects it,
 * so native callbacks reach onNode and onCompleted. finalize deletes the peer when this wrapper
 * owns it.
 */
package com.samsung.android.sxr;

/**
 * Ray trace results: onNode for each node hit, nearest first, until it returns false; then
 * onCompleted.
 */
public abstract class SXRTraceRayListenerBase {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRTraceRayListenerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRTraceRayListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRTraceRayListenerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRTraceRayListenerBase() {
    this(SXRJNI.new_SXRTraceRayListenerBase(), true);
    SXRJNI.SXRTraceRayListenerBase_director_connect(this, swigCPtr, true, true);
  }

  /**
   * id names the hit node. The point comes in both the node's local space and world space, with
   * its distance.
   */
  public abstract boolean onNode(long id, float localX, float localY, float localZ, float worldX, float worldY, float worldZ, float distance);

  public abstract void onCompleted();


}
