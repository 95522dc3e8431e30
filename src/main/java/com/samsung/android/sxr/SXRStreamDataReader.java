/*
 * Adapts an InputStream to the SXRDataReader interface. The stream is kept in mInputStream, and
 * the size, seek, read and close overrides do not touch it.
 */
package com.samsung.android.sxr;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SXRStreamDataReader implements SXRDataReader
{
    public InputStream mInputStream;

    public SXRStreamDataReader(InputStream inputStream)
    {
        mInputStream = inputStream;
    }

    @Override
    public long getSize()
    {
        return 0;
    }

    @Override
    public void seek(long pos)
    {
    }

    @Override
    public int read(ByteBuffer buffer)
    {
        return 0;
    }

    @Override
    public void close()
    {
    }
}
