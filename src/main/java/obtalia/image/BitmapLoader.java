/*
 * Keeps one process-wide, lazily created cache that turns drawable resource ids into bitmaps.
 * load() returns the cached bitmap for an id, or else draws it once and stores it. Both methods
 * are synchronized, so concurrent callers share one instance and get one entry per id.
 */
package obtalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Loads drawable resources as bitmaps, once per resource id. Drawables that are not bitmaps
 * (shapes, vectors) are drawn into a bitmap of their intrinsic size.
 */
public class BitmapLoader {
    private static BitmapLoader instance;

    /**
     * Entries are never removed, so each loaded bitmap stays for as long as the loader exists.
     */
    private final SparseArray<Bitmap> cache = new SparseArray<>();

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public synchronized Bitmap load(Context context, int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Math.max(1, ...) covers drawables without an intrinsic size, which report -1, or
            // report zero. createBitmap rejects both.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        cache.put(resId, bitmap);
        return bitmap;
    }
}
