/*
 * Three-float value stored in a native property. get and set go through SXRJNI, and the vector
 * constructor copies the components into a new property owned by this wrapper.
 */
package com.samsung.android.sxr;

/**
 * Property holding three floats, e.g. a colour offset.
 */
public class SXRVector3fProperty extends SXRProperty {
  public SXRVector3fProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRVector3f get() {
    return SXRJNI.SXRVector3fProperty_get(swigCPtr, this);
  }

  public void set(float x, float y, float z) {
    SXRJNI.SXRVector3fProperty_set(swigCPtr, this, x, y, z);
  }

  public SXRVector3fProperty(float x, float y, float z) {
    this(SXRJNI.new_SXRVector3fProperty(x, y, z), true);
  }

  /**
   * Passing null throws, since its fields are read.
   */
  public SXRVector3fProperty(SXRVector3f value) {
    this(value.x, value.y, value.z);
  }

}
