/*
 * Four-float value stored in a native property. Every set overload ends in the four-float SXRJNI
 * call, and setColor unpacks an ARGB int into RGBA order.
 */
package com.samsung.android.sxr;

/**
 * Property holding four floats, e.g. an RGBA colour.
 */
public class SXRVector4fProperty extends SXRProperty {
  public SXRVector4fProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRVector4f get() {
    return SXRJNI.SXRVector4fProperty_get(swigCPtr, this);
  }

  public void set(float x, float y, float z, float w) {
    SXRJNI.SXRVector4fProperty_set(swigCPtr, this, x, y, z, w);
  }

  public SXRVector4fProperty(float x, float y, float z, float w) {
    this(SXRJNI.new_SXRVector4fProperty(x, y, z, w), true);
  }

  public void set(SXRVector4f value) {
    set(value.x, value.y, value.z, value.w);
  }

  /**
   * Reads the other property's current value and writes it here; later changes to other are not
   * followed.
   */
  public void set(SXRVector4fProperty other) {
    set(other.get());
  }

  /**
   * Packed ARGB colour, e.g. 0xff336699 gives (0.2, 0.4, 0.6, 1.0).
   */
  public void setColor(int argb) {
    set(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, ((argb >>> 24) & 0xff) / 255f);
  }

}
