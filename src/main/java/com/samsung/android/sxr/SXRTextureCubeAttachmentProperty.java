/*
 * Wraps a native cube-map texture meant as a render attachment. It gives access to the camera
 * projection, view and world properties that belong to that attachment.
 */
package com.samsung.android.sxr;

public final class SXRTextureCubeAttachmentProperty extends SXRTextureProperty {

    public SXRTextureCubeAttachmentProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public SXRProperty getCameraProjection() {
        // Each call builds a new SXRProperty wrapper over the returned pointer and marks it as
        // owning that native memory; the two getters below work the same way.
        return new SXRProperty(SXRJNI.SXRTextureCubeAttachmentProperty_getCameraProjection(swigCPtr, this), true);
    }

    public SXRProperty getCameraView() {
        return new SXRProperty(SXRJNI.SXRTextureCubeAttachmentProperty_getCameraView(swigCPtr, this), true);
    }

    public SXRProperty getCameraWorld() {
        return new SXRProperty(SXRJNI.SXRTextureCubeAttachmentProperty_getCameraWorld(swigCPtr, this), true);
    }

    public SXRTextureCubeAttachmentProperty(boolean autoGen, int intFormat, int dataFormat, int type, int minFilter, int magFilter, int uWrap, int vWrap, int rWrap) {
        // Every argument arrives as a plain int; SXRTextureCubeMapAttachment passes enum ordinals
        // here.
        this(SXRJNI.new_SXRTextureCubeAttachmentProperty(autoGen, intFormat, dataFormat, type, minFilter, magFilter, uWrap, vWrap, rWrap), true);
    }
}
