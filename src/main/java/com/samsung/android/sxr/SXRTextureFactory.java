/*
 * Turns decoded bitmaps into engine texture objects. Each public method decodes through
 * SXRBitmapFactory from an asset, a resource or a file path. One of two private helpers then wraps
 * the result: texture wraps a single bitmap, and cubemap needs all six faces and keeps their
 * argument order. decodeTexture3D wraps its bitmap directly with the given depth. The class holds
 * no state and cannot be instantiated.
 */
package com.samsung.android.sxr;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Textures decoded from assets, resources and files through SXRBitmapFactory. A name that cannot
 * be decoded gives null.
 */
public final class SXRTextureFactory {
    private SXRTextureFactory() {
    }

    /**
     * Decoding options: ARGB_8888, no density scaling.
     */
    public static BitmapFactory.Options getDefaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Four bytes per pixel with alpha, so decoded images keep full colour and transparency.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Keeps the bitmap at its stored pixel size instead of scaling it for screen density.
        options.inScaled = false;
        return options;
    }

    public static SXRTextureBitmap decodeTexture(AssetManager assets, String name) {
        return texture(SXRBitmapFactory.decodeAsset(assets, name));
    }

    public static SXRTextureBitmap decodeTexture(Resources resources, int resId) {
        return texture(SXRBitmapFactory.decodeResource(resources, resId));
    }

    public static SXRTextureBitmap decodeTexture(String path) {
        return texture(SXRBitmapFactory.decodeFile(path));
    }

    /**
     * Faces in the order +X, -X, +Y, -Y, +Z, -Z; null unless all six decode.
     */
    public static SXRTextureCubemap decodeCubemap(AssetManager assets, String posx, String negx, String posy, String negy, String posz, String negz) {
        // All six faces are decoded before any null check, so one missing face still costs the
        // other five decodes.
        return cubemap(SXRBitmapFactory.decodeAsset(assets, posx), SXRBitmapFactory.decodeAsset(assets, negx),
                SXRBitmapFactory.decodeAsset(assets, posy), SXRBitmapFactory.decodeAsset(assets, negy),
                SXRBitmapFactory.decodeAsset(assets, posz), SXRBitmapFactory.decodeAsset(assets, negz));
    }

    public static SXRTextureCubemap decodeCubemap(String posx, String negx, String posy, String negy, String posz, String negz) {
        return cubemap(SXRBitmapFactory.decodeFile(posx), SXRBitmapFactory.decodeFile(negx),
                SXRBitmapFactory.decodeFile(posy), SXRBitmapFactory.decodeFile(negy),
                SXRBitmapFactory.decodeFile(posz), SXRBitmapFactory.decodeFile(negz));
    }

    /**
     * The bitmap holds the depth layers side by side.
     */
    public static SXRTexture3D decodeTexture3D(AssetManager assets, String name, int depth) {
        Bitmap bitmap = SXRBitmapFactory.decodeAsset(assets, name);
        return (bitmap == null) ? null : new SXRTexture3D(bitmap, depth, false);
    }

    private static SXRTextureBitmap texture(Bitmap bitmap) {
        return (bitmap == null) ? null : new SXRTextureBitmap(bitmap, true);
    }

    private static SXRTextureCubemap cubemap(Bitmap... faces) {
        // Returns at the first null face. For example, a missing negy gives null and no cubemap is
        // built.
        for (Bitmap face : faces) {
            if (face == null) {
                return null;
            }
        }
        // Indexes 0 to 5 follow the caller's +X, -X, +Y, -Y, +Z, -Z order.
        return new SXRTextureCubemap(faces[0], faces[1], faces[2], faces[3], faces[4], faces[5], true);
    }
}
