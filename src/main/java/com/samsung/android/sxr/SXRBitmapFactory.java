/*
 * Decodes bitmaps from assets, local files, raw resources or caller streams. Each decode method
 * opens a stream in try-with-resources, tags it with a stream kind from SXRImageLoaderFactory and
 * passes it to loadBitmap. An exception while opening or decoding yields null, and the stream is
 * closed when the method returns.
 */
package com.samsung.android.sxr;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public final class SXRBitmapFactory
{
    /**
     * Buffer size, in bytes, of the wrapper that decodeStream puts around a caller's stream.
     */
    public static final int BUFF_SZ = 1024;

    public static Bitmap decodeAsset(AssetManager assets, String filename)
    {
        try (InputStream is = assets.open(filename))
        {
            return loadBitmap(is, SXRImageLoaderFactory.ASSET);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static Bitmap decodeFile(String filename)
    {
        try (InputStream is = new FileInputStream(filename))
        {
            return loadBitmap(is, SXRImageLoaderFactory.FILE);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int resId)
    {
        // Raw resources use the same ASSET stream kind as decodeAsset.
        try (InputStream is = res.openRawResource(resId, new TypedValue()))
        {
            return loadBitmap(is, SXRImageLoaderFactory.ASSET);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static Bitmap decodeStream(InputStream userStream)
    {
        // Closing this wrapper also closes the caller's stream.
        try (InputStream is = new BufferedInputStream(userStream, BUFF_SZ))
        {
            return loadBitmap(is, SXRImageLoaderFactory.STREAM);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    // streamType: 0 for local files, 1 for assets and resources, 2 for user streams
    public static Bitmap loadBitmap(InputStream is, int streamType)
    {
        Bitmap bitmap = null;
        // A null stream returns null without calling either decoder.
        if (is == null) {
            return null;
        }

        // SXRImageLoaderFactory is tried first; the platform BitmapFactory, with
        // SXRTextureFactory's default options, runs only if it returns null.
        bitmap = SXRImageLoaderFactory.decodeBitmap(is, streamType);
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeStream(is, null, SXRTextureFactory.getDefaultOptions());
        }

        return bitmap;
    }
}
