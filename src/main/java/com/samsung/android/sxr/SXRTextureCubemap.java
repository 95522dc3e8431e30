/*
 * Builds a six-face cube-map texture over a native cube-map property. Faces can be filled from one
 * bitmap, from six bitmaps, or from six existing bitmap textures whose native properties are
 * shared. The no-argument constructor picks linear filtering and repeat wrapping, and the other
 * convenience constructors start from it before loading faces. The single-argument
 * SXRTextureProperty constructor adopts any property, so the private cubeMap() cast works only
 * when that property is a cube-map type.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

public class SXRTextureCubemap extends SXRTexture {

    private SXRCubeMapTextureProperty cubeMap() {
        return (SXRCubeMapTextureProperty)mImpl;
    }

    /**
     * The faces follow the usual cube-map order: +X, -X, +Y, -Y, +Z, -Z.
     */
    public enum Face {
        PositiveX,
        NegativeX,
        PositiveY,
        NegativeY,
        PositiveZ,
        NegativeZ
    }

    /**
     * Equals the number of Face constants.
     */
    public static final int FACE_NUMBER = 6;

    public SXRTextureCubemap() {
        // Linear filtering for minification and magnification, and repeat wrapping on all three
        // axes.
        mImpl = new SXRCubeMapTextureProperty(FilterType.Linear.ordinal(), FilterType.Linear.ordinal(),
                                              WrapType.Repeat.ordinal(), WrapType.Repeat.ordinal(), WrapType.Repeat.ordinal());
    }

    public SXRTextureCubemap(Bitmap bmp, boolean autoGen) {
        this();
        setBitmaps(bmp, autoGen);
    }

    public SXRTextureCubemap(SXRTextureProperty pTex) {
        mImpl = pTex;
    }

    public SXRTextureCubemap(SXRTextureBitmap posx, SXRTextureBitmap negx,
                             SXRTextureBitmap posy, SXRTextureBitmap negy,
                             SXRTextureBitmap posz, SXRTextureBitmap negz)
    {
        this();
        setTextures(posx, negx, posy, negy, posz, negz);
    }

    public SXRTextureCubemap(Bitmap posx, Bitmap negx, Bitmap posy, Bitmap negy, Bitmap posz, Bitmap negz, boolean autoGen) {
        this();
        setBitmaps(posx, negx, posy, negy, posz, negz, autoGen);
    }

    @Override
    public Type getType() {
        return Type.CubeMap;
    }

    public void setBitmaps(Bitmap bmp, boolean autoGen) {
       // Only ARGB_8888 bitmaps are accepted; the full bitmap width and height go to the native
       // property, which splits the image into faces.
       if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
           throw new UnsupportedOperationException("Bitmap must be ARGB_8888 type");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        cubeMap().setBitmaps(bmp, width, height, autoGen);
    }

    public void setTextures(SXRTextureBitmap posx, SXRTextureBitmap negx, SXRTextureBitmap posy,
                            SXRTextureBitmap negy, SXRTextureBitmap posz, SXRTextureBitmap negz)
    {
        // Each face must report Type.Bitmap before its mImpl is cast to
        // SXRBitmapTexture2DProperty.
        if ((posx.getType() != Type.Bitmap) ||
            (negx.getType() != Type.Bitmap) ||
            (posy.getType() != Type.Bitmap) ||
            (negy.getType() != Type.Bitmap) ||
            (posz.getType() != Type.Bitmap) ||
            (negz.getType() != Type.Bitmap)) {
                throw new UnsupportedOperationException("Textures must be of SXRTexture.Type.Bitmap type");
        }
        // The native properties of the six textures are handed over directly, so the faces follow
        // later changes to those textures.
        cubeMap().setTextures((SXRBitmapTexture2DProperty)posx.mImpl, (SXRBitmapTexture2DProperty)negx.mImpl,
                              (SXRBitmapTexture2DProperty)posy.mImpl, (SXRBitmapTexture2DProperty)negy.mImpl,
                              (SXRBitmapTexture2DProperty)posz.mImpl, (SXRBitmapTexture2DProperty)negz.mImpl);
    }

    public void setBitmaps(Bitmap posx, Bitmap negx, Bitmap posy, Bitmap negy,
                           Bitmap posz, Bitmap negz, boolean autoGen)
    {
        // Unlike the single-bitmap form, no config check is made here.
        cubeMap().setBitmaps(posx, negx, posy, negy, posz, negz, autoGen);
    }
}
