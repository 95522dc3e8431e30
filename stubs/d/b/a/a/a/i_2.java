// Stand-in for the ambient-offload client's glyph sprite sheet (d.b.a.a.a, an unidentified
// offload library that is not served): a strip of glyphCount equal cells side by side.
package d.b.a.a.a;

import android.graphics.Bitmap;

public class i_2 {
    public final Bitmap bitmap;
    public final int glyphCount;
    public final boolean horizontal;

    public i_2(Bitmap bitmap, int glyphCount, boolean horizontal) {
        this.bitmap = bitmap;
        this.glyphCount = glyphCount;
        this.horizontal = horizontal;
    }

    public int cellWidth() {
        return horizontal ? bitmap.getWidth() / glyphCount : bitmap.getWidth();
    }

    public int cellHeight() {
        return horizontal ? bitmap.getHeight() : bitmap.getHeight() / glyphCount;
    }
}
