/*
 * Wraps a native reference object created from an external texture property's pointer.
 * textureUpdated and updateTextureMatrix forward to that object and return its boolean result.
 */
package com.samsung.android.sxr;

public class SXRTexture2DExternalPropertyWeakRef {
    public transient long swigCPtr;
    public transient boolean swigCMemOwn;

    public SXRTexture2DExternalPropertyWeakRef(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to pointer 0.
     */
    public static long getCPtr(SXRTexture2DExternalPropertyWeakRef obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Deletes the native object only when this wrapper owns it. The ownership flag is cleared
     * first and the pointer zeroed afterwards, so a repeated call does nothing.
     */
    @Override
    public void finalize() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                SXRJNI.delete_SXRTexture2DExternalPropertyWeakRef(swigCPtr);
            }

            swigCPtr = 0;
        }

    }

    public SXRTexture2DExternalPropertyWeakRef(SXRTexture2DExternalProperty nativePtr) {
        this(SXRJNI.new_SXRTexture2DExternalPropertyWeakRef(SXRProperty.getCPtr(nativePtr), nativePtr), true);
    }

    public boolean textureUpdated() {
        return SXRJNI.SXRTexture2DExternalPropertyWeakRef_textureUpdated(swigCPtr, this);
    }

    public boolean updateTextureMatrix(SXRMatrix4f matrix) {
        return SXRJNI.SXRTexture2DExternalPropertyWeakRef_updateTextureMatrix(swigCPtr, this, matrix);
    }
}
