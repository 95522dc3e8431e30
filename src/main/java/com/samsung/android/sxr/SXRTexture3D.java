package com.samsung.android.sxr;

import android.graphics.Bitmap;

/**
 * Class representing a 3D or volumetric texture.
 *
 * Volumetric textures have width, height and depth.
 */
public class SXRTexture3D extends SXRTexture
{
    public int mWidth;
    public int mHeight;
    public int mDepth;

    public Type getType() { return Type.Texture3D; }

    /**
     * Construct an empty volumetric texture with given wrap mode.
     *
     * @param wrapS the wrap type for left-right mapping.
     * @param wrapT the wrap type for top-bottom mapping.
     * @param wrapR the wrap type for back-front mapping.
     *
     * @see #setBitmap(Bitmap, int, boolean, int)
     */
    public SXRTexture3D(WrapType wrapS, WrapType wrapT, WrapType wrapR) {
        // The sizes stay 0 until setBitmap is called with layerNum 0.
        mImpl = new SXRTexture3DProperty(wrapS.ordinal(), wrapT.ordinal(), wrapR.ordinal());

    }

    /**
     * Constructs a 3D volumetric texture from a bitmap split into
     * the given number of layers, with all wrap modes set to Repeat.
     *
     * @see #setBitmap(Bitmap, int, boolean, int)
     * @see #addPatch(Bitmap, int, int, int, int, boolean)
     */
    public SXRTexture3D(Bitmap bitmap, int depth, boolean useMipmaps)
    {
        // Checked before any native property is created.
        if (bitmap == null)
            throw new NullPointerException("Parameter bitmap can't be null");
        mImpl = new SXRTexture3DProperty(WrapType.Repeat.ordinal(), WrapType.Repeat.ordinal(), WrapType.Repeat.ordinal());

        // Level 0, so the width, height and depth fields are filled in here.
        setBitmap(bitmap, depth, useMipmaps, 0);
    }
    /**
     * Construct a volumetric texture from the given texture peer.
     *
     */

    public SXRTexture3D(SXRTextureProperty impl)
    {
        // The sizes are always reset to 0, whatever impl holds. tx3d() will throw
        // ClassCastException unless impl is an SXRTexture3DProperty.
        mImpl = impl;
        mWidth = 0;
        mHeight = 0;
        mDepth = 0;
    }

    public SXRTexture3DProperty tx3d() { return (SXRTexture3DProperty)mImpl;}
    /**
     * Construct a volumetric texture from the given texture peer.
     *
     */
    public SXRTexture3D(SXRTexture3DProperty impl)
    {
        mImpl = impl;
        // A null impl leaves all sizes at 0.
        if (impl != null)
        {
            mWidth = impl.getWidth();
            mHeight = impl.getHeight();
            mDepth = impl.getDepth();
        }
    }

    /**
     * Add a patch from a 2D image to this volumetric texture.
     *
     * @param bitmap 2D bitmap image
     * @param layerNum which image in the stacked array of 2D images
     *                 that form a volumetric texture; values below 1 are raised to 1.
     * @param x where to put the patch in width dimension of the bitmap.
     * @param y where to put the patch in height dimension of the bitmap
     * @param z where to put the patch in depth dimension of the bitmap
     * @param generateMipmaps to autometically regenerate mipmap levels
     */
    public void addPatch(Bitmap bitmap, int layerNum, int x, int y,  int z,  boolean generateMipmaps)
    {
        if (bitmap == null)
            throw new NullPointerException("Parameter bitmap can't be null");
        // Values below 1 are raised to 1; e.g. 0 and -3 both become 1, and 4 stays 4.
        int level = (layerNum < 1) ? 1 : layerNum;
        tx3d().addPatch(bitmap, level, x, y , z, generateMipmaps);
    }

    /**
     * Volume texture: specify a 3 dimensional Texture image.
     *
     * @param bitmap image to define the R, G, B and A elements of a 3D texel.
     * @param depth number of layers to split images up into.
     *
     * @param useMipmaps set if we should generate mipmap levels.
     * @param layerNum mipmap level to set. This should be 0 for baseimage, larger values for
     *                  sub sampled images.
     *
     * @throws NullPointerException if depth is less than 2
     */

    public void setBitmap(Bitmap bitmap, int depth, boolean useMipmaps, int layerNum)
    {
        // Rejects depth below 2, e.g. 1, with a NullPointerException rather than an
        // IllegalArgumentException.
        if (depth < 2)
            throw new NullPointerException("Parameter depth should be not less then 2");

        tx3d().setBitmap(bitmap, depth, useMipmaps, layerNum);

        // Only the base level updates the cached sizes. E.g. a 256x512 bitmap with depth 8 at
        // level 0 gives 256, 512 and 8; higher levels leave them unchanged.
        if (layerNum == 0)
        {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
            mDepth = depth;
        }
    }
    /**
     * Set the wrap modes for texture mapping these dimensions of a volumetric texture.
     *
     * @param s the wrap type along the width.
     * @param t the wrap type along the height.
     * @param r the wrap type along the depth.
     */
    public void setWrapType(WrapType s, WrapType t, WrapType r) { tx3d().setWrapType(s.ordinal(), t.ordinal(), r.ordinal()); }

    /**
     * Returns the wrap mode along the depth dimension of this texture.
     *
     */
    public  WrapType getWrapR()
    {
        // Native code must report a valid WrapType ordinal, or fromInt throws.
        return WrapType.fromInt(mImpl.getWrapR());
    }

    /**
     *
     * @return The width of this volumetric texture.
     */
    public int getWidth() {
        // Returns the value cached in Java; native state is not queried.
        return mWidth;
    }
    /**
     *
     * @return The height of this volumetric texture.
     */
    public int getHeight() {
        return mHeight;
    }
    /**
     * Get the depth of this volumetric texture.
     * @return The depth of this volumetric texture.
     */
    public int getDepth() { return mDepth; }
}
