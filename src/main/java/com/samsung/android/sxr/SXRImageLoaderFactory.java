/*
 * Decodes images from an InputStream in native code, with the stream kind given by FILE, ASSET or
 * STREAM. decodeAndSet writes into an existing texture property, while decodeTexture,
 * decodeCubemap and decodeTexture3D wrap the returned native property in a new texture object and
 * return null when native decoding returns null. decodeTexture3D passes streamSize through
 * SXRJNI.CheckDepth first.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

import java.io.InputStream;

/** This class provides methods to load textures from an input stream. */
public final class SXRImageLoaderFactory {
  public final static int FILE = 0;
  public final static int ASSET = 1;
  public final static int STREAM = 2;

  public static boolean decodeAndSet(InputStream inputStream, int streamType, SXRBitmapTexture2DProperty tex, int option) {
    return SXRJNI.SXRImageLoaderFactory_decodeAndSet(inputStream, streamType, SXRProperty.getCPtr(tex), tex, option);
  }

  public static Bitmap decodeBitmap(InputStream inputStream, int streamType) {
    
    return SXRJNI.SXRImageLoaderFactory_decodeBitmap(inputStream, streamType);
  }

  public static SXRTextureBitmap decodeTexture(InputStream inputStream, int streamType) {
    SXRBitmapTexture2DProperty tex = SXRJNI.SXRImageLoaderFactory_decodeTexture(inputStream, streamType);

    if (tex == null) return null;
    return new SXRTextureBitmap(tex);
  }

  public static SXRTextureCubemap decodeCubemap(InputStream inputStream, int streamType) {
    SXRCubeMapTextureProperty tex = SXRJNI.SXRImageLoaderFactory_decodeCubemap(inputStream, streamType);

    if (tex == null) return null;
    return new SXRTextureCubemap(tex);
  }

  public static SXRTexture3D decodeTexture3D(InputStream inputStream, int streamSize, int streamType) {
    SXRTexture3DProperty tex = SXRJNI.SXRImageLoaderFactory_decodeTexture3D(inputStream, SXRJNI.CheckDepth(streamSize), streamType);

    if (tex == null) return null;
    return new SXRTexture3D(tex);
  }


}
