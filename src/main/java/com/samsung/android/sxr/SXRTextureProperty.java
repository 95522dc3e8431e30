/*
 * Exposes a native texture's sampling state to Java. Every getter and setter passes the native
 * pointer and this wrapper to the matching SXRJNI call, so the values live only on the native
 * side.
 */
package com.samsung.android.sxr;

/**
 * Native texture state shared by all texture kinds: filters, wrapping, border colour, mipmaps.
 */
public class SXRTextureProperty extends SXRProperty {
  public SXRTextureProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public int getMinFilter() {
    return SXRJNI.SXRTextureProperty_getMinFilter(swigCPtr, this);
  }

  public int getMagFilter() {
    return SXRJNI.SXRTextureProperty_getMagFilter(swigCPtr, this);
  }

  public void setMinFilter(int filter) {
    SXRJNI.SXRTextureProperty_setMinFilter(swigCPtr, this, filter);
  }

  public void setMagFilter(int filter) {
    SXRJNI.SXRTextureProperty_setMagFilter(swigCPtr, this, filter);
  }

  public int getWrapS() {
    return SXRJNI.SXRTextureProperty_getWrapS(swigCPtr, this);
  }

  public int getWrapT() {
    return SXRJNI.SXRTextureProperty_getWrapT(swigCPtr, this);
  }

  public int getWrapR() {
    return SXRJNI.SXRTextureProperty_getWrapR(swigCPtr, this);
  }

  /**
   * Sets the S and T wrap modes together. R has no setter here; getWrapR only reads it.
   */
  public void setWrapType(int wrapS, int wrapT) {
    SXRJNI.SXRTextureProperty_setWrapType(swigCPtr, this, wrapS, wrapT);
  }

  public SXRVector4f getBorderColor() {
    return SXRJNI.SXRTextureProperty_getBorderColor(swigCPtr, this);
  }

  /**
   * Colour given as a four-float vector.
   */
  public void setBorderColor(SXRVector4f color) {
    SXRJNI.SXRTextureProperty_setBorderColor__SWIG_0(swigCPtr, this, color);
  }

  /**
   * Packed int form of the colour, which goes through a separate native entry point from the
   * vector form.
   */
  public void setBorderColor(int color) {
    SXRJNI.SXRTextureProperty_setBorderColor__SWIG_1(swigCPtr, this, color);
  }

  public boolean isGenerateMipmapsEnabled() {
    return SXRJNI.SXRTextureProperty_isGenerateMipmapsEnabled(swigCPtr, this);
  }

  public void setGenerateMipmapsEnabled(boolean enabled) {
    SXRJNI.SXRTextureProperty_setGenerateMipmapsEnabled(swigCPtr, this, enabled);
  }

  public void setLinearColor(boolean linear) {
    SXRJNI.SXRTextureProperty_setLinearColor(swigCPtr, this, linear);
  }

}
