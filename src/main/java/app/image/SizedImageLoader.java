package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import app.resources.util.ImageLoader;

/**
 * Loads images scaled to one fixed size. The path is what ImageLoader.getPath gives: an absolute
 * file path or an asset path.
 */
public class SizedImageLoader {
    private final ImageLoader loader;
    private final Size size;

    public SizedImageLoader(Context context, Size size) {
        this.loader = new ImageLoader(context);
        this.size = size;
    }

    public Bitmap load(String path) {
        Bitmap b = loader.load(path);
        if (b == null || (b.getWidth() == size.getWidth() && b.getHeight() == size.getHeight())) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, size.getWidth(), size.getHeight(), true);
    }
}
