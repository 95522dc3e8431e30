/*
 * Int property stored in a native object; the value constructor creates that object, then calls
 * set, so get reads it back from native code.
 */
package com.samsung.android.sxr;

public final class SXRIntProperty extends SXRProperty {
  
  public SXRIntProperty(long cPtr, boolean cMemoryOwn) 
  {
    super(cPtr, cMemoryOwn);
  }
  

  public SXRIntProperty() {
    this(SXRJNI.new_SXRIntProperty(), true);
  }

  public SXRIntProperty(int value) {
    this();
    set(value);
  }
  
  public void set(int value) {
    SXRJNI.SXRIntProperty_set(swigCPtr, this, value);
  }

  public int get() {
    return SXRJNI.SXRIntProperty_get(swigCPtr, this);
  }

}
