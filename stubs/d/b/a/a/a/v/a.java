// Stand-in for the ambient-offload client's layout builder (d.b.a.a.a, not served):
// a(background), b(layer), c(hour digits), d(minute digits), e() builds.
package d.b.a.a.a.v;

import android.graphics.Bitmap;

import d.b.a.a.a.Layer;
import d.b.a.a.a.m;
import d.b.a.a.a.u.b_2;

import java.util.ArrayList;
import java.util.List;

public class a {
    private Bitmap background;
    private final List<Layer> layers = new ArrayList<>();

    public a a(Bitmap background) {
        this.background = background;
        return this;
    }

    public a b(Layer layer) {
        layers.add(layer);
        return this;
    }

    /** Hour digits (24-hour) at (x, y); the boolean and the last argument are library options. */
    public a c(boolean leadingZero, b_2 digits, int x, int y, Object options) {
        layers.add(Layer.digits(Layer.Kind.HOURS_24, digits, x, y));
        return this;
    }

    /** Minute digits at (x, y). */
    public a d(boolean leadingZero, b_2 digits, int x, int y, Object options) {
        layers.add(Layer.digits(Layer.Kind.MINUTES, digits, x, y));
        return this;
    }

    public m e() {
        return new m(background, layers);
    }
}
