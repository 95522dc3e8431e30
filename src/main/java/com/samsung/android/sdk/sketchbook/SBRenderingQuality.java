package com.samsung.android.sdk.sketchbook;

/**
 * Rendering quality of a scene: the clear colour of the scene camera and the scale of the
 * offscreen buffer the scene is rendered into. HIGH adds tone mapping, LOW upscaling.
 */
public enum SBRenderingQuality {
    HIGH(0x00000000, 1.0f),
    LOW(0x00000000, 0.5f);

    public final int clearColor;
    public final float resolutionRate;

    SBRenderingQuality(int clearColor, float resolutionRate) {
        this.clearColor = clearColor;
        this.resolutionRate = resolutionRate;
    }
}
