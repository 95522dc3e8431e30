// Stand-in for the ambient-offload client's built layout (d.b.a.a.a, not served): a background
// bitmap and the layers drawn over it.
package d.b.a.a.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class m {
    public final Bitmap background;
    public final List<Layer> layers;

    public m(Bitmap background, List<Layer> layers) {
        this.background = background;
        this.layers = Collections.unmodifiableList(new ArrayList<>(layers));
    }
}
