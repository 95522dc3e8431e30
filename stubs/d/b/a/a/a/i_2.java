// Stands in for the glyph sprite sheet of the ambient-offload client (d.b.a.a.a, not served): a
// strip of equally wide glyphs side by side. No display draws it here, so nothing is kept.
package d.b.a.a.a;

import android.graphics.Bitmap;

public class i_2 {
    public i_2(Bitmap strip, int glyphCount, boolean filter) {
    }
}
