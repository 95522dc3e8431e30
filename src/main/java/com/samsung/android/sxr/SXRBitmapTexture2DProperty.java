/*
 * Java wrapper over a native 2D texture property; each method forwards to SXRJNI with this
 * object's native pointer, filling chosen mipmap levels from whole bitmaps or from patches.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 2D texture filled from bitmaps, level by level.
 */
public class SXRBitmapTexture2DProperty extends SXRTextureProperty {
  public SXRBitmapTexture2DProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public int getWidth() {
    return SXRJNI.SXRBitmapTexture2DProperty_getWidth(swigCPtr, this);
  }

  public int getHeight() {
    return SXRJNI.SXRBitmapTexture2DProperty_getHeight(swigCPtr, this);
  }

  public int getNumMipmaps() {
    return SXRJNI.SXRBitmapTexture2DProperty_getNumMipmaps(swigCPtr, this);
  }

  public void setNumMipmaps(int numMipmaps) {
    SXRJNI.SXRBitmapTexture2DProperty_setNumMipmaps(swigCPtr, this, numMipmaps);
  }

  public void setBitmap(Bitmap bitmap, boolean autoGen, int level) {
    SXRJNI.SXRBitmapTexture2DProperty_setBitmap(swigCPtr, this, bitmap, autoGen, level);
  }

  /**
   * The bitmap is applied to the rect region of the given level and face; all arguments go to the
   * native call as given.
   */
  public void addPatch(Bitmap bitmap, int level, int face, Rect rect, boolean autoGen) {
    SXRJNI.SXRBitmapTexture2DProperty_addPatch(swigCPtr, this, bitmap, level, face, rect, autoGen);
  }

  /**
   * Makes a new native texture with the given wrap modes and passes true as cMemoryOwn, so this
   * wrapper owns it.
   */
  public SXRBitmapTexture2DProperty(int wrapS, int wrapT) {
    this(SXRJNI.new_SXRBitmapTexture2DProperty(wrapS, wrapT), true);
  }

}
