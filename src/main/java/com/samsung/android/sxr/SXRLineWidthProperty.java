/*
 * Line width stored in a native object; the no-argument constructor creates and owns it, and
 * setWidth and getWidth read and write the value there.
 */
package com.samsung.android.sxr;

public final class SXRLineWidthProperty extends SXRProperty {
  
  public SXRLineWidthProperty(long cPtr, boolean cMemoryOwn) 
  {
    super(cPtr, cMemoryOwn);
  }
  

    public SXRLineWidthProperty() {
      this(SXRJNI.new_SXRLineWidthProperty(), true);
  }

    public void setWidth(float width) {
    SXRJNI.SXRLineWidthProperty_setWidth(swigCPtr, this, width);
  }

    public float getWidth() {
    return SXRJNI.SXRLineWidthProperty_getWidth(swigCPtr, this);
  }

}
