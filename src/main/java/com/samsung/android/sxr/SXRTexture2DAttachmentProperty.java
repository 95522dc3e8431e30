/*
 * Wraps a native 2D attachment texture property; the convenience constructor creates the native
 * object through SXRJNI and marks it as owned, and each camera getter wraps a native pointer in an
 * owned SXRProperty.
 */
package com.samsung.android.sxr;

public final class SXRTexture2DAttachmentProperty extends SXRTextureProperty {

    public SXRTexture2DAttachmentProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    /**
     * Every call builds a new wrapper, so two calls give two distinct Java objects.
     */
    public SXRProperty getCameraWorld() {
        return new SXRProperty(SXRJNI.SXRTexture2DAttachmentProperty_getCameraWorld(swigCPtr, this), true);
    }

    public SXRProperty getCameraView() {
        return new SXRProperty(SXRJNI.SXRTexture2DAttachmentProperty_getCameraView(swigCPtr, this), true);
    }

    public SXRProperty getCameraProjection() {
        return new SXRProperty(SXRJNI.SXRTexture2DAttachmentProperty_getCameraProjection(swigCPtr, this), true);
    }

    public SXRTexture2DAttachmentProperty(boolean mipmaps, int internalFormat, int format, int type, int minFilterType, int magFilterType, int wrapSType, int wrapTType) {
        this(SXRJNI.new_SXRTexture2DAttachmentProperty(mipmaps, internalFormat, format, type, minFilterType, magFilterType, wrapSType, wrapTType), true);
    }
}
