package com.samsung.android.sxr;

/**
 * Renderer of an external texture. The base keeps the id of the texture the engine created, until
 * it is destroyed.
 */
public abstract class SXRSurfaceRenderer extends SXRSurfaceRendererBase {
    public int mTextureId;

    @Override
    public void onCreateTexture(int textureId) {
        mTextureId = textureId;
    }

    @Override
    public void onDestroyTexture() {
        mTextureId = 0;
    }

    @Override
    public abstract void onDraw(int textureId);
}
