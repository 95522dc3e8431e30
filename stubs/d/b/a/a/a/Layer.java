// Stand-in for a layer of the ambient-offload client's layout (d.b.a.a.a, not served): digits of
// one time field drawn from a character set at (x, y), or a bitmap rotated about (pivotX, pivotY)
// placed at (x, y), as the low-power display draws them on its own.
package d.b.a.a.a;

import android.graphics.Bitmap;

import d.b.a.a.a.u.b_2;

public class Layer {
    public enum Kind { HOURS_24, HOURS_12, MINUTES, HOUR_HAND, MINUTE_HAND }

    public final Kind kind;
    public final b_2 digits;
    public final Bitmap bitmap;
    public final float x;
    public final float y;
    public final float pivotX;
    public final float pivotY;

    public Layer(Kind kind, b_2 digits, Bitmap bitmap, float x, float y, float pivotX, float pivotY) {
        this.kind = kind;
        this.digits = digits;
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public static Layer digits(Kind kind, b_2 digits, int x, int y) {
        return new Layer(kind, digits, null, x, y, 0, 0);
    }

    public static Layer hand(Kind kind, Bitmap bitmap, float pivotX, float pivotY, float x, float y) {
        return new Layer(kind, null, bitmap, x, y, pivotX, pivotY);
    }
}
