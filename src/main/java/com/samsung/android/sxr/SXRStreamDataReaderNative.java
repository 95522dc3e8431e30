/*
 * Wraps a native data reader created from an InputStream. Its Java overrides of size, seek, read
 * and close return without a native call, while mark forwards the read limit to the native reader.
 */
package com.samsung.android.sxr;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SXRStreamDataReaderNative extends SXRDataReaderBase
{
    public SXRStreamDataReaderNative(long swigCPtr, boolean swigCMemOwn) { super(swigCPtr, swigCMemOwn); }
    
    public SXRStreamDataReaderNative(InputStream inputStream) { this(SXRJNI.new_SXRStreamDataReaderNative(inputStream), true); }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public void seek(long pos) {

    }

    @Override
    public int read(ByteBuffer dstBuffer) {
        return 0;
    }

    @Override
    public void close() {

    }

    public void mark(int readLimit) {
        SXRJNI.SXRStreamDataReaderNative_mark(this.swigCPtr, this, readLimit);
    }
}
