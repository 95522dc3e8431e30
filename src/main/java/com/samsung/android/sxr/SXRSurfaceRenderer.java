package com.samsung.android.sxr;

/**
 * Renderer of an external texture. Subclasses draw in onDraw; creating and destroying the texture
 * needs nothing from the base, so subclasses that override those may call it or not.
 */
public abstract class SXRSurfaceRenderer extends SXRSurfaceRendererBase {

    @Override
    public void onCreateTexture(int textureId) {
    }

    @Override
    public void onDestroyTexture() {
    }
}
