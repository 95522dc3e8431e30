/*
 * Java handle on a native buffer that it deletes in finalize if swigCMemOwn is set. Accessors
 * forward to SXRJNI with the pointer. Equality and hashing compare the native handle, not the Java
 * object.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

public class SXRBuffer {
  public boolean swigCMemOwn;
  public long swigCPtr;

  public SXRBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRBuffer obj) {
    // A null buffer maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership and then the pointer stops a second finalize call from deleting
        // again.
        swigCMemOwn = false;
        SXRJNI.delete_SXRBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

 	public ByteBuffer getByteBuffer()
  {
    return SXRJNI.SXRBuffer_getByteBuffer(swigCPtr, this);
  }

  public long getHandle()
  {
    return SXRJNI.SXRBuffer_getHandle(swigCPtr, this);
  }

  public boolean isMappable()
  {
    return SXRJNI.SXRBuffer_isMappable(swigCPtr, this);
  }

  public void invalidate()
  {
    SXRJNI.SXRBuffer_invalidate(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj != null && obj instanceof SXRBuffer &&
      ((SXRBuffer)obj).getHandle() == getHandle());
  }

  @Override
  public int hashCode() {
    final long handle = getHandle();
    // A handle above 32 bits hashes to its low 32 bits plus 1, so 0x100000005 gives 6; equal
    // handles still hash equally.
    if((handle >>> 32) > 0) {
      return (int)handle + 1;
    } else {
      return (int)handle;
    }
  }
}
