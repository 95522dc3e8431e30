/*
 * Boolean property backed by a native object through SXRJNI; the no-argument constructor creates
 * and owns a new native instance, which get and set read and write.
 */
package com.samsung.android.sxr;

public final class SXRBoolProperty extends SXRProperty {

  public SXRBoolProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public boolean get() {
    return SXRJNI.SXRBoolProperty_get(swigCPtr, this);
  }

  public void set(boolean value) {
    SXRJNI.SXRBoolProperty_set(swigCPtr, this, value);
  }

  public SXRBoolProperty(boolean value) {
    this();
    set(value);
  }

  public SXRBoolProperty() {
    this(SXRJNI.new_SXRBoolProperty(), true);
  }

}
