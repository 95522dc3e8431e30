package com.samsung.android.sxr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Textures made from bitmaps, image files and cube map faces, with their sizes read back from the
 * engine's texture properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRTextureTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private String png(String name, int width, int height) throws Exception {
        File file = mFolder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void bitmapTextureKeepsItsSizeAndMipmapLevels() {
        SXRTextureBitmap texture = new SXRTextureBitmap(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888), false);
        texture.setBitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), false, 2);

        SXRTextureBitmap sameProperty = new SXRTextureBitmap(texture.tx2d());
        assertEquals(16, sameProperty.getWidth());
        assertEquals(8, sameProperty.getHeight());
        assertEquals(3, texture.getNumMipmaps());
    }

    @Test
    public void textureFileDecodesToItsSize() throws Exception {
        SXRTextureBitmap texture = SXRTextureFactory.decodeTexture(png("wood.png", 12, 6));

        assertEquals(12, texture.getWidth());
        assertEquals(6, new SXRTextureBitmap(texture.tx2d()).getHeight());
        assertNull(SXRTextureFactory.decodeTexture(new File(mFolder.getRoot(), "missing.png").getPath()));
    }

    @Test
    public void cubemapNeedsAllSixFiles() throws Exception {
        String[] faces = new String[6];
        for (int i = 0; i < 6; i++) {
            faces[i] = png("face" + i + ".png", 8, 8);
        }
        SXRTextureCubemap cubemap = SXRTextureFactory.decodeCubemap(faces[0], faces[1], faces[2], faces[3], faces[4], faces[5]);

        assertEquals(SXRTexture.Type.CubeMap, cubemap.getType());
        assertNull(SXRTextureFactory.decodeCubemap(faces[0], faces[1], faces[2], faces[3], faces[4], "missing.png"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void singleBitmapCubemapMustBeArgb8888() {
        new SXRTextureCubemap(Bitmap.createBitmap(48, 8, Bitmap.Config.RGB_565), false);
    }
}
