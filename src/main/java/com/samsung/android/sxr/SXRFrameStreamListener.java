/*
 * Receives a frame's pixels along with its size, format and data type.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

public interface SXRFrameStreamListener {
    void onFrameAvailable(int width, int height, SXRTexture.DataFormat format, SXRTexture.DataType type, ByteBuffer data);
}
