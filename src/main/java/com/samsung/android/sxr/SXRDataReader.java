package com.samsung.android.sxr;

import java.nio.ByteBuffer;

/**
 * Source of bytes for the scene loader and textures. read fills the buffer from its position and
 * returns the number of bytes read.
 */
public interface SXRDataReader {
    int read(ByteBuffer buffer);

    void seek(long position);

    long getSize();

    void close();
}
