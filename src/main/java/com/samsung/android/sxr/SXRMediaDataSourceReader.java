/*
 * Holds the Android MediaDataSource passed to the constructor and presents it as an SXRDataReader;
 * as written, getSize and read both return zero, while close and seek do nothing.
 */
package com.samsung.android.sxr;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

public final class SXRMediaDataSourceReader implements SXRDataReader {
    public MediaDataSource mMediaDataSource;

    public SXRMediaDataSourceReader(MediaDataSource mMediaDataSource) {
        this.mMediaDataSource = mMediaDataSource;
    }

    @Override
    public void close() {

    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public int read(ByteBuffer buffer) {
        return 0;
    }

    @Override
    public void seek(long position) {

    }
}
