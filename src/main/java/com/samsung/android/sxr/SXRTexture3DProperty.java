/*
 * Wraps a native 3D texture with a width, height and depth and forwards every call to it through
 * SXRJNI, passing the native pointer and this object. Pixel data arrives as bitmaps, either as a
 * whole slice at a depth index or as a patch at an x, y, z offset, each for one mip level.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

public final class SXRTexture3DProperty extends SXRTextureProperty {

    public SXRTexture3DProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The bitmap is written at offset x, y, z of the given mip level; autoGen is handed to the
     * native side unchanged.
     */
    public void addPatch(Bitmap bitmap, int x, int y, int z, int level, boolean autoGen) {
        SXRJNI.SXRTexture3DProperty_addPatch(swigCPtr, this, bitmap, x, y, z, level, autoGen);
    }

    public int getDepth() {
        return SXRJNI.SXRTexture3DProperty_getDepth(swigCPtr, this);
    }

    public int getHeight() {
        return SXRJNI.SXRTexture3DProperty_getHeight(swigCPtr, this);
    }

    public int getWidth() {
        return SXRJNI.SXRTexture3DProperty_getWidth(swigCPtr, this);
    }

    @Override
    public boolean isGenerateMipmapsEnabled() {
        return SXRJNI.SXRTexture3DProperty_isGenerateMipmapsEnabled(swigCPtr, this);
    }

    /**
     * Fills the slice at depth index z for one mip level, unlike addPatch, which takes a 3D
     * offset.
     */
    public void setBitmap(Bitmap bitmap, int z, boolean autoGen, int level) {
        SXRJNI.SXRTexture3DProperty_setBitmap(swigCPtr, this, bitmap, z, autoGen, level);
    }

    @Override
    public void setGenerateMipmapsEnabled(boolean enabled) {
        SXRJNI.SXRTexture3DProperty_setGenerateMipmapsEnabled(swigCPtr, this, enabled);
    }

    public void setWrapType(int u, int v, int w) {
        SXRJNI.SXRTexture3DProperty_setWrapType(swigCPtr, this, u, v, w);
    }

    /**
     * Both public constructors create a new native object and pass true, so this wrapper owns the
     * native memory.
     */
    public SXRTexture3DProperty() {
        this(SXRJNI.new_SXRTexture3DProperty__SWIG_0(), true);
    }

    public SXRTexture3DProperty(int width, int height, int depth) {
        this(SXRJNI.new_SXRTexture3DProperty__SWIG_1(width, height, depth), true);
    }
}
