/*
 * Keeps a 2D bitmap texture together with the width, height and nine-patch chunk of its level-0
 * bitmap. Those values are taken from the bitmap when it is set rather than read back from the
 * native property. The nine-patch geometry is built on first request and dropped whenever a new
 * level-0 bitmap arrives, so the cache always matches the current size and chunk.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class SXRTextureBitmap extends SXRTexture {

    /**
     * The size and nine-patch fields are refreshed only by a level-0 setBitmap or by the
     * SXRBitmapTexture2DProperty constructor.
     */
    public int mWidth;
    public int mHeight;
    public byte[] mNinePatchData;
    /**
     * Geometry cached by getNinePatchGeometry; null means it has not been built yet.
     */
    public SXRGeometry mGeometry;

    public SXRTextureBitmap(SXRBitmapTexture2DProperty pTex) {
        mImpl = pTex;
        if (pTex != null) {
            mWidth = pTex.getWidth();
            mHeight = pTex.getHeight();
        }
    }

    /**
     * A generic property gives no size, so width and height start at 0, and tx2d() throws
     * ClassCastException unless the object is really an SXRBitmapTexture2DProperty.
     */
    public SXRTextureBitmap(SXRTextureProperty pTex) {
        mImpl = pTex;
        mWidth = mHeight = 0;
    }

    public SXRTextureBitmap(Bitmap bitmap, boolean hasMIPMaps) {
        this(bitmap, hasMIPMaps, false);
    }

    public SXRTextureBitmap(Bitmap bitmap, boolean hasMIPMaps, boolean linear) {
        if (bitmap == null)
            throw new NullPointerException("Parameter bitmap can't be null");
        // Repeat wrapping on both axes; the bitmap is then uploaded as level 0, which also records
        // its size and nine-patch chunk.
        mImpl = new SXRBitmapTexture2DProperty(WrapType.Repeat.ordinal(), WrapType.Repeat.ordinal());
        setBitmap(bitmap, hasMIPMaps, 0);
        mImpl.setLinearColor(linear);
    }

    public void addPatch(Bitmap bitmap, int level, int face, Rect rect, boolean hasMIPMaps) {
        if (bitmap == null)
            throw new NullPointerException("Parameter bitmap can't be null");
        tx2d().addPatch(bitmap, level, face, rect, hasMIPMaps);
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * @return Parsed nine-patch and data package into a {@link SXRGeometry geometry}
     */
    public SXRGeometry getNinePatchGeometry() {
        // A bitmap without a nine-patch chunk yields null and no geometry is built.
        byte[] mndata = mNinePatchData;
        if (mndata == null)
            return null;
        else if (mGeometry == null)
            mGeometry = SXRGeometryGeneratorFactory.createNinePatchGeometryGenerator(mWidth, mHeight, mndata);
        return mGeometry;
    }

    public int getNumMipmaps() {
        return tx2d().getNumMipmaps();
    }

    @Override
    public Type getType() {
        return Type.Bitmap;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBitmap(Bitmap bitmap, boolean hasMIPMaps) {
        setBitmap(bitmap, hasMIPMaps, 0);
    }

    public void setBitmap(Bitmap bitmap, boolean autoGen, int level) {
        // A higher level needs room in the mip chain, so for example level 3 with 2 mipmaps raises
        // the count to 4 before upload.
        if (level != 0) {
            int nummips = getNumMipmaps();
            if (nummips <= level) {
                setNumMipmaps(level + 1);
            }
        }
        tx2d().setBitmap(bitmap, autoGen, level);
        if (level == 0) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
            // Cloning gives this object its own copy of the chunk array, independent of the
            // bitmap's.
            mNinePatchData = bitmap.getNinePatchChunk();
            if (mNinePatchData != null)
                mNinePatchData = mNinePatchData.clone();
            // Clears the cached geometry so the next getNinePatchGeometry rebuilds it from the new
            // size and chunk.
            mGeometry = null;
        }
    }

    public void setNumMipmaps(int numMipmaps) {
        tx2d().setNumMipmaps(numMipmaps);
    }

    public SXRBitmapTexture2DProperty tx2d() {
        return (SXRBitmapTexture2DProperty)mImpl;
    }
}
