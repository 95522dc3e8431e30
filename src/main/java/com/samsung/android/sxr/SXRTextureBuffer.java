/*
 * Holds a pointer to a native texture buffer and exposes its memory as a ByteBuffer. When
 * swigCMemOwn is set, the wrapper deletes the native object in finalize.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

final public class SXRTextureBuffer {
    public boolean swigCMemOwn;
    public long swigCPtr;

    public SXRTextureBuffer(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(SXRTextureBuffer obj) {
        // A null wrapper maps to pointer 0.
        return obj == null ? 0 : obj.swigCPtr;
    }

    public void close() {
        SXRJNI.SXRTextureBuffer_close(swigCPtr, this);
    }

    @Override
    public void finalize() {
        long cPtr = swigCPtr;
        if (cPtr != 0) {
            if (swigCMemOwn) {
                // Ownership is cleared before the delete, and the pointer is zeroed afterwards, so
                // any later call finds nothing to free.
                swigCMemOwn = false;
                SXRJNI.delete_SXRTextureBuffer(cPtr);
            }
            swigCPtr = 0;
        }
    }

    public ByteBuffer getBuffer() {
        return SXRJNI.SXRTextureBuffer_getBuffer(swigCPtr, this);
    }

    public boolean isEmpty() {
        return SXRJNI.SXRTextureBuffer_isEmpty(swigCPtr, this);
    }
}
