/*
 * Creates a native reader from a FileInputStream and owns it. The Java read and getSize overrides
 * return 0, and seek and close do nothing, without calling native code.
 */
package com.samsung.android.sxr;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public final class SXRFileDataReaderNative extends SXRDataReaderBase {
    public SXRFileDataReaderNative(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public SXRFileDataReaderNative(FileInputStream fileInputStream) {
        this(SXRJNI.new_SXRFileDataReaderNative(fileInputStream), true);
    }

    @Override
    public int read(ByteBuffer buffer) {
        return 0;
    }

    @Override
    public void seek(long offset) {

    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public void close() {

    }
}
