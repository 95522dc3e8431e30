package com.samsung.android.sxr;

import java.nio.ByteBuffer;

/**
 * A {@link SXRDataReader} that refers to a {@link ByteBuffer}.
 */
public final class SXRByteBufferDataReader implements SXRDataReader 
{
    /**
     * Holds the caller's buffer object itself, so its position and limit are shared with the
     * caller.
     */
    public ByteBuffer mByteBuffer;
    
    /**
     * Constructs a {@link SXRDataReader} from a {@link ByteBuffer}.
     * 
     * @param byteBuffer The {@link ByteBuffer} to read data from.
     */
    public SXRByteBufferDataReader(ByteBuffer byteBuffer) {
        mByteBuffer = byteBuffer;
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
