// Stands in for a built layout of the ambient-offload client (d.b.a.a.a, not served): background,
// layers and the hour and minute digit placements.
package d.b.a.a.a;

import android.graphics.Bitmap;

import java.util.List;

public class m {
    public final Bitmap background;
    public final List<Object> layers;

    public m(Bitmap background, List<Object> layers) {
        this.background = background;
        this.layers = layers;
    }
}
