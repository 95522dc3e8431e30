/*
 * Wraps a native direct 2D texture property whose pixel memory can be reached through getBuffer or
 * filled from three YV12 plane readers. Both public constructors pass their sizes through static
 * helpers that reject a negative width or height before any native allocation happens. The
 * resulting pointer is then handed to the base class as owned.
 */
package com.samsung.android.sxr;

/**
* Native property of a direct 2D texture.
*/
public class SXRTexture2DDirectProperty extends SXRTextureProperty {

    public SXRTexture2DDirectProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public SXRTexture2DDirectProperty(int width, int height, int internalFormat, int type) {
        this(SwigConstructSXRTexture2DDirectProperty(width, height, internalFormat, type), true);
    }

    /**
     * Runs inside the this(...) call, so validation happens before the base constructor. Zero
     * width or height passes the checks. Width is tested before height, so (-1, -1) reports the
     * width.
     */
    public static long SwigConstructSXRTexture2DDirectProperty(int width, int height, int internalFormat, int type) {
        if (width < 0) {
            throw new IllegalArgumentException("Negative width argument");
        } else if (height < 0) {
            throw new IllegalArgumentException("Negative height argument");
        } else {
            return SXRJNI.new_SXRTexture2DDirectProperty__SWIG_0(width, height, internalFormat, type);
        }
    }

    public SXRTextureBuffer getBuffer() {
        return new SXRTextureBuffer(SXRJNI.SXRTexture2DDirectProperty_getBuffer__SWIG_0(swigCPtr, this), true);
    }

    /**
     * Same as the four-argument form, but also passes the offset, row size, plane size and plane
     * index on to native code without checking them here.
     */
    public SXRTexture2DDirectProperty(int width, int height, int internalFormat, int type, int offset, int rowSize, int planeSize, int plane) {
        this(SwigConstructSXRTexture2DDirectProperty(width, height, internalFormat, type, offset, rowSize, planeSize, plane), true);
    }

    public static long SwigConstructSXRTexture2DDirectProperty(int width, int height, int internalFormat, int type, int offset, int rowSize, int planeSize, int plane) {
        if (width < 0) {
            throw new IllegalArgumentException("Negative width argument");
        } else if (height < 0) {
            throw new IllegalArgumentException("Negative height argument");
        } else {
            return SXRJNI.new_SXRTexture2DDirectProperty__SWIG_1(width, height, internalFormat, type, offset, rowSize, planeSize, plane);
        }
    }

    public int getStride() {
        return SXRJNI.SXRTexture2DDirectProperty_getStride(swigCPtr, this);
    }

    public void fillAsYV12(SXRDataReaderBase yReader, SXRDataReaderBase uReader, SXRDataReaderBase vReader) {
        SXRJNI.SXRTexture2DDirectProperty_fillAsYV12(swigCPtr, this, SXRDataReaderBase.getCPtr(yReader), yReader, SXRDataReaderBase.getCPtr(uReader), uReader, SXRDataReaderBase.getCPtr(vReader), vReader);
    }
}
