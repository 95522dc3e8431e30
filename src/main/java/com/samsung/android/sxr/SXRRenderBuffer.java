package com.samsung.android.sxr;

/**
 * Offscreen buffer (e.g. depth and stencil) attached to a render target texture, in the given
 * internal format.
 */
public class SXRRenderBuffer {
  public long swigCPtr;

  public boolean swigCMemOwn;

  public SXRRenderBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRRenderBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRRenderBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SXRRenderBuffer(int format) {
    this(SXRJNI.new_SXRRenderBuffer(format), true);
  }

  public SXRRenderBuffer(SXRTexture.InternalFormat format) {
    this(format.ordinal());
  }

}
