/*
 * Data reader whose native counterpart is made from a ByteBuffer through SXRJNI; the pointer
 * constructor wraps an existing native reader with the given ownership flag.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

/**
 * Native-backed data reader for a {@link ByteBuffer}.
 */
public final class SXRByteBufferDataReaderNative extends SXRDataReaderBase
{
    public SXRByteBufferDataReaderNative (long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
    
    public SXRByteBufferDataReaderNative (ByteBuffer byteBuffer)
    {
        // The new native reader is owned by this object, since the ownership flag is true.
        this(SXRJNI.new_SXRByteBufferDataReaderNative (byteBuffer), true);
    }
    
    @Override
    public int read(ByteBuffer buffer) {
        return 0;
    }

    @Override
    public void seek(long numBytes) {
        
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public void close() {
        
    }
}
