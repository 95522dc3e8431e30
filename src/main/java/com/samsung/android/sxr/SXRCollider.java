/*
 * Java wrapper around a native collider pointer; each construction registers the object with
 * SGMemoryRegistrator, and finalize deletes the native object once if owned.
 */
package com.samsung.android.sxr;

public class SXRCollider {
  public boolean swigCMemOwn;
  public long swigCPtr;

  public SXRCollider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    SGMemoryRegistrator.getInstance().Register(this,this.swigCPtr);
  }

  public static long getCPtr(SXRCollider obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRCollider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRCollider() {
    // Creates a new native collider that this object owns.
    this(SXRJNI.new_SXRCollider(), true);
  }

}
