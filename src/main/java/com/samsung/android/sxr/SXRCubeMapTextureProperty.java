/*
 * Java wrapper over a native cube map texture. Faces come from six bitmaps, from one bitmap plus a
 * width and height, or from six existing 2D texture properties. Each method forwards to SXRJNI
 * with this object's native pointer.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

/**
 * Cube map texture: six faces in the order +X, -X, +Y, -Y, +Z, -Z.
 */
public class SXRCubeMapTextureProperty extends SXRTextureProperty {
  public SXRCubeMapTextureProperty(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public void setBitmaps(Bitmap posx, Bitmap negx, Bitmap posy, Bitmap negy, Bitmap posz, Bitmap negz, boolean autoGen) {
    // Argument order fixes the face order, so swapping two bitmaps swaps those faces on the cube.
    SXRJNI.SXRCubeMapTextureProperty_setBitmaps__SWIG_0(swigCPtr, this, posx, negx, posy, negy, posz, negz, autoGen);
  }

  public void setBitmaps(Bitmap bitmap, int width, int height, boolean autoGen) {
    SXRJNI.SXRCubeMapTextureProperty_setBitmaps__SWIG_1(swigCPtr, this, bitmap, width, height, autoGen);
  }

  public void setTextures(SXRBitmapTexture2DProperty posx, SXRBitmapTexture2DProperty negx, SXRBitmapTexture2DProperty posy, SXRBitmapTexture2DProperty negy, SXRBitmapTexture2DProperty posz, SXRBitmapTexture2DProperty negz) {
    // Each face goes to native both as its pointer, which getCPtr turns into 0 for null, and as
    // the Java object.
    SXRJNI.SXRCubeMapTextureProperty_setTextures(swigCPtr, this, SXRBitmapTexture2DProperty.getCPtr(posx), posx, SXRBitmapTexture2DProperty.getCPtr(negx), negx, SXRBitmapTexture2DProperty.getCPtr(posy), posy, SXRBitmapTexture2DProperty.getCPtr(negy), negy, SXRBitmapTexture2DProperty.getCPtr(posz), posz, SXRBitmapTexture2DProperty.getCPtr(negz), negz);
  }

  /**
   * Makes a new native cube map with the given filter and wrap modes and passes true as
   * cMemoryOwn, so this wrapper owns it.
   */
  public SXRCubeMapTextureProperty(int minFilter, int magFilter, int wrapS, int wrapT, int wrapR) {
    this(SXRJNI.new_SXRCubeMapTextureProperty(minFilter, magFilter, wrapS, wrapT, wrapR), true);
  }

}
