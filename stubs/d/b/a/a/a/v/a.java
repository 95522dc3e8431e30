// Stands in for the layout builder of the ambient-offload client (d.b.a.a.a, not served):
// a(background), b(layer), c(hours), d(minutes), e() builds.
package d.b.a.a.a.v;

import android.graphics.Bitmap;

import d.b.a.a.a.m;
import d.b.a.a.a.u.b_2;

import java.util.ArrayList;

public class a {
    /** Digits drawn with a digit font at a position: hours when hours is true, else minutes. */
    public static class Digits {
        public final boolean hours;
        public final b_2 font;
        public final int x;
        public final int y;

        Digits(boolean hours, b_2 font, int x, int y) {
            this.hours = hours;
            this.font = font;
            this.x = x;
            this.y = y;
        }
    }

    private Bitmap background;
    private final ArrayList<Object> layers = new ArrayList<>();

    public a a(Bitmap background) {
        this.background = background;
        return this;
    }

    public a b(Object layer) {
        layers.add(layer);
        return this;
    }

    public a c(boolean twoDigits, b_2 font, int x, int y, Object extra) {
        layers.add(new Digits(true, font, x, y));
        return this;
    }

    public a d(boolean twoDigits, b_2 font, int x, int y, Object extra) {
        layers.add(new Digits(false, font, x, y));
        return this;
    }

    public m e() {
        return new m(background, new ArrayList<>(layers));
    }
}
