/*
 * Wraps a native external 2D texture property created from a uniform name, optionally with a
 * handedness flag and a hardware sampling flag. It links the property to a surface renderer, whose
 * native pointer is given to native code.
 */
package com.samsung.android.sxr;

public class SXRTexture2DExternalProperty extends SXRTextureProperty {

    public SXRTexture2DExternalProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    /**
     * Holds the renderer passed to setUpdater so that getRenderer can return it; it stays null
     * until setUpdater is called.
     */
    public SXRSurfaceRenderer mRendererListener;

    public SXRTexture2DExternalProperty(String uniformName) {
        this(SXRJNI.new_SXRTexture2DExternalProperty__SWIG_0(uniformName), true);
    }

    public SXRTexture2DExternalProperty(String uniformName, boolean leftHanded) {
        this(SXRJNI.new_SXRTexture2DExternalProperty__SWIG_1(uniformName, leftHanded), true);
    }

    public SXRTexture2DExternalProperty(String uniformName, boolean leftHanded, boolean enableHardwareSampling) {
        this(SXRJNI.new_SXRTexture2DExternalProperty__SWIG_2(uniformName, leftHanded, enableHardwareSampling), true);
    }

    /**
     * Rejects null before storing anything, then registers the renderer's native pointer. The Java
     * reference is kept alongside the native registration.
     */
    public void setUpdater(SXRSurfaceRenderer sRenderer) {
        if (sRenderer == null) {
            throw new NullPointerException("SXRTexture2DExternalProperty::setRenderer error: parameter renderer is null");
        } else {
            mRendererListener = sRenderer;
            setUpdater(SXRSurfaceRendererBase.getCPtr(sRenderer));
        }
    }

    public SXRSurfaceRenderer getRenderer() {
        return mRendererListener == null ? null : mRendererListener;
    }

    private void setUpdater(long subscriberPtr) {
        SXRJNI.SXRTexture2DExternalProperty_setUpdater(swigCPtr, this, subscriberPtr);
    }

    /**
     * Forwards to native code to signal that the texture content has changed.
     */
    public void textureUpdated() {
        SXRJNI.SXRTexture2DExternalProperty_textureUpdated(swigCPtr, this);
    }

    public void updateTextureMatrix(SXRMatrix4f matrix) {
        SXRJNI.SXRTexture2DExternalProperty_updateTextureMatrix(swigCPtr, this, matrix);
    }
}
