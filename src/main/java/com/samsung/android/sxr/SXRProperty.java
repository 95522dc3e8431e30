/*
 * Base wrapper for a native property: it holds the pointer and an ownership flag, deletes the
 * native object on finalize only when it owns it, and compares and hashes by the native handle.
 */
package com.samsung.android.sxr;

public class SXRProperty {
  public long swigCPtr;
  
  public boolean swigCMemOwn;
  
  public SXRProperty(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null property maps to pointer 0.
   */
  public static long getCPtr(SXRProperty obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean equals(Object obj)
  {
      return (obj != null) && (obj instanceof SXRProperty) && (((SXRProperty) obj).getHandle() == getHandle());
  }

  @SuppressWarnings("deprecation")
public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRProperty(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getHandle() {
    return SXRJNI.SXRProperty_getHandle(swigCPtr, this);
  }

  public int hashCode() {
    long handle = getHandle();

    // Same rule as SXRPostEffect, e.g. handle 0x100000000 hashes to 1.
    return (int)(((handle >>> 32) > 0) ? handle + 1 : handle);
  }

  public SXRProperty() {
    this(SXRJNI.new_SXRProperty(), true);
  }
  
}
