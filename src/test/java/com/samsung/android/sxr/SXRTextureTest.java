/*
 * Checks rules the texture classes enforce on their own: replacing one mip level of a bitmap
 * texture, and the bitmap format a single-image cube map requires.
 */
package com.samsung.android.sxr;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Bitmap textures and cube maps: the rules SXRTextureBitmap and SXRTextureCubemap apply themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRTextureTest {
    @Test
    public void mipmapLevelGrowsTheCountAndKeepsTheSize() {
        SXRTextureBitmap texture = new SXRTextureBitmap(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888), false);
        // Level 2 of a 16 x 8 base is 4 x 2. Setting it raises the level count to 3 (levels 0 to
        // 2) while the width stays the base's 16.
        texture.setBitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), false, 2);

        assertEquals(16, texture.getWidth());
        assertEquals(3, texture.getNumMipmaps());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void singleBitmapCubemapMustBeArgb8888() {
        // An RGB_565 bitmap must be refused with UnsupportedOperationException.
        new SXRTextureCubemap(Bitmap.createBitmap(48, 8, Bitmap.Config.RGB_565), false);
    }
}
