/*
 * Copies avatar textures to export paths and writes placeholder checkerboards. Each writer decodes
 * a source into a Bitmap, transforms it if needed, then hands it to write, which picks JPEG or PNG
 * from the final path. Read and write failures are logged and never thrown, so a missing texture
 * silently produces no file.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;
import com.samsung.android.sdk.sketchbook.util.loader.dto.TextureInfo;
import com.samsung.android.sxr.SXRGlTFExporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the texture files of an exported avatar.
 */
public class TextureExporter {
    public static final String TAG = "TextureExporter";
    public static final int CHECKER_SIZE = 64;
    public static final int CHECKER_CELL = 8;

    /**
     * Reads srcPath (from assets when assetManager is given, else from the file system), cuts the
     * insets (left, top, right, bottom in pixels) off when given, and writes it to dstPath. An
     * ".astc" target is written as ".png".
     */
    public static void copyImageFile(String srcPath, String dstPath, AssetManager assetManager, float[] insets) {
        Bitmap bitmap = decode(srcPath, assetManager);
        if (bitmap == null) {
            return;
        }
        if (insets != null) {
            // Casting to int truncates fractional insets.
            int left = (int) insets[0];
            int top = (int) insets[1];
            int width = bitmap.getWidth() - left - (int) insets[2];
            int height = bitmap.getHeight() - top - (int) insets[3];
            // For example, a 100×80 image with insets {10, 5, 10, 5} is cropped to 80×70 starting
            // at (10, 5). Insets that leave no area keep the whole image.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            }
        }
        write(bitmap, dstPath);
    }

    /**
     * Copies the file a loaded texture came from (its TextureInfo uri) to destDir + texture.mUri.
     * scaleOffset, when given, is an RGBA factor multiplied into every pixel.
     */
    public static void copySxrTexture(SXRGlTFExporter.Texture texture, String destDir, AssetManager assetManager, float[] scaleOffset) {
        Object tag = texture.getSXRTexture().getTag();
        if (!(tag instanceof TextureInfo)) {
            return;
        }
        String uri = ((TextureInfo) tag).uri;
        // A path beginning with "/" is read from the file system; any other path is read from
        // assets.
        Bitmap bitmap = decode(uri, uri.startsWith("/") ? null : assetManager);
        if (bitmap == null) {
            return;
        }
        if (scaleOffset != null) {
            // setPixel needs a mutable bitmap, so the pixels are copied into an ARGB_8888 one
            // first.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int c = bitmap.getPixel(x, y);
                    // The factors are indexed red, green, blue, alpha (0 to 3), while Color.argb
                    // takes alpha first.
                    bitmap.setPixel(x, y, Color.argb(
                            scale(Color.alpha(c), scaleOffset[3]),
                            scale(Color.red(c), scaleOffset[0]),
                            scale(Color.green(c), scaleOffset[1]),
                            scale(Color.blue(c), scaleOffset[2])));
                }
            }
        }
        write(bitmap, destDir + texture.mUri);
    }

    /**
     * Writes a black and white checkerboard JPEG, used where a texture has no file name.
     */
    public static void saveCheckerJpeg(String path) {
        Bitmap bitmap = Bitmap.createBitmap(CHECKER_SIZE, CHECKER_SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < CHECKER_SIZE; y++) {
            for (int x = 0; x < CHECKER_SIZE; x++) {
                // Eight-pixel cells give an 8×8 board with white at (0, 0). Pixel (9, 3) falls in
                // cell (1, 0), whose odd sum makes it black.
                boolean white = ((x / CHECKER_CELL) + (y / CHECKER_CELL)) % 2 == 0;
                bitmap.setPixel(x, y, white ? Color.WHITE : Color.BLACK);
            }
        }
        write(bitmap, path);
    }

    private static int scale(int channel, float factor) {
        // The result is rounded and clamped, so 200 × 1.5 = 300 is stored as 255.
        return Math.max(0, Math.min(255, Math.round(channel * factor)));
    }

    private static Bitmap decode(String path, AssetManager assetManager) {
        try (InputStream in = assetManager != null ? assetManager.open(path) : new FileInputStream(path)) {
            // decodeStream returns null for data it cannot decode, and callers treat that the same
            // as a read failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            SBLog.e(TAG, "failed to read " + path, e);
            return null;
        }
    }

    private static void write(Bitmap bitmap, String path) {
        // The path may be rewritten here, so the JPEG check below must use the returned value.
        path = SkinParameters.checkForASTC(path);
        boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
        File file = new File(path);
        // Missing parent directories are created first so that FileOutputStream can open the file.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG is written at full quality. PNG is lossless and ignores the quality argument.
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            SBLog.e(TAG, "failed to write " + path, e);
        }
    }
}
