package app.resources.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads the face's images. An image named by its asset path is read from a copy of that path in
 * the files dir when one exists (updated resources), and from the assets otherwise. Decoded
 * images are kept, so the digits and hands are decoded once.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final HashMap<String, Bitmap> cache = new HashMap<>();
    public Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** The absolute path of the files-dir copy of the asset if it exists, else the asset path. */
    public String getPath(String assetPath) {
        File file = new File(context.getFilesDir(), assetPath);
        return file.exists() ? file.getAbsolutePath() : assetPath;
    }

    public Bitmap load(String assetPath) {
        String path = getPath(assetPath);
        return path.startsWith("/") ? decodeFile(path) : loadAsset(path);
    }

    public Bitmap loadAsset(String assetPath) {
        synchronized (cache) {
            Bitmap b = cache.get(assetPath);
            if (b != null) {
                return b;
            }
        }
        Bitmap b = null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            b = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "asset not found: " + assetPath);
        }
        if (b != null) {
            synchronized (cache) {
                cache.put(assetPath, b);
            }
        }
        return b;
    }

    /** Loads a file given relative to the files dir, e.g. "avatar/x_optimized/x.png". */
    public Bitmap loadFile(String path) {
        return decodeFile(new File(context.getFilesDir(), path).getAbsolutePath());
    }

    private static Bitmap decodeFile(String absolutePath) {
        Bitmap b = BitmapFactory.decodeFile(absolutePath);
        if (b == null) {
            Log.e(TAG, "file not decoded: " + absolutePath);
        }
        return b;
    }
}
