/*
 * Creates a 2D texture whose pixels are written straight into native memory instead of coming from
 * a bitmap. One constructor takes a data type and flags, and the other takes explicit strides and
 * plane offsets for planar data. Callers either fill the texture from separate Y, U and V buffers
 * or ask for a Buffer and write through its ByteBuffer. Width and height are kept from the
 * constructor arguments.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

public class SXRTextureDirect extends SXRTexture {

    public int mWidth;
    public int mHeight;

    /**
     * Pairs a native texture buffer with its ByteBuffer and implements AutoCloseable so it can be
     * used in try-with-resources. Only getBuffer() can create one, because the constructor is
     * private.
     */
    public static class Buffer implements AutoCloseable {

        public ByteBuffer mMemory;
        public SXRTextureBuffer mBuffer;

        @Override
        public void close() {
            // After the first close both references are null, so closing again does nothing and
            // getByteBuffer returns null.
            if (mBuffer != null) {
                mBuffer.close();
                mBuffer = null;
                mMemory = null;
            }
        }

        public ByteBuffer getByteBuffer() {
            return mMemory;
        }

        private Buffer(SXRTextureBuffer tb) {
            mBuffer = tb;
            mMemory = tb.getBuffer();
        }
    }

    private SXRTexture2DDirectProperty texDirect() {
        return (SXRTexture2DDirectProperty)mImpl;
    }

    public SXRTextureDirect(int width, int height, DataType dataType, int flags) {
        this.mWidth = width;
        this.mHeight = height;
        mImpl = new SXRTexture2DDirectProperty(width, height, dataType.ordinal(), flags);
    }

    public SXRTextureDirect(int width, int height, DataType dataType, int stride,
                         int uvStride, int yOffset, int uOffset, int vOffset) {
        this.mWidth = width;
        this.mHeight = height;
        mImpl = new SXRTexture2DDirectProperty(width, height, dataType.ordinal(), stride,
                                               uvStride, yOffset, uOffset, vOffset);
    }

    /**
     * Each plane gets its own native reader, which is passed to the native fill and then
     * finalized.
     */
    public void fillAsYV12(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        SXRDataReaderBase ry = new SXRByteBufferDataReaderNative(y);
        SXRDataReaderBase ru = new SXRByteBufferDataReaderNative(u);
        SXRDataReaderBase rv = new SXRByteBufferDataReaderNative(v);
        texDirect().fillAsYV12(ry, ru, rv);
        ry.finalize();
        ru.finalize();
        rv.finalize();
    }

    public Buffer getBuffer() {
        // Each call returns a new Buffer; the caller should close it once writing is done.
        return new Buffer(texDirect().getBuffer());
    }

    public int getHeight() {
        return mHeight;
    }

    public int getStride() {
        return texDirect().getStride();
    }

    @Override
    public Type getType() {
        return Type.Direct;
    }

    public int getWidth() {
        return mWidth;
    }
}
