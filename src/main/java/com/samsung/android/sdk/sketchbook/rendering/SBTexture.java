package com.samsung.android.sdk.sketchbook.rendering;

import android.graphics.Bitmap;

import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;

/**
 * A texture that can be shown through a material, e.g. as the scene background.
 */
public abstract class SBTexture {
    public static SBTexture create(Bitmap bitmap) {
        return new SBBitmapTexture(bitmap);
    }

    public abstract SBMaterial generateMaterial();
}
