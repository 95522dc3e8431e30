/*
 * Holds a FileInputStream as an SXRDataReader. Its read and getSize return 0, and seek and close
 * leave the stream untouched.
 */
package com.samsung.android.sxr;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public final class SXRFileDataReader implements SXRDataReader {

    public FileInputStream mFileInputStream;

    public SXRFileDataReader(FileInputStream fileInputStream) {
        mFileInputStream = fileInputStream;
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
