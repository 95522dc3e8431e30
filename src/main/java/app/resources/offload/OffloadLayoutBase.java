package app.resources.offload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import app.resources.face.WatchfaceStateHelper;
import app.resources.mode.DisplayMode;
import app.resources.util.Logger;

import d.b.a.a.a.g_2;
import d.b.a.a.a.u.b_2;

/**
 * Base of a layout handed to the ambient-offload display, which shows the time while the main
 * display sleeps. Works only in NORMAL mode where such a display is present (isSupported()).
 * While started and supported, getBackgroundBitmap() gives a screen-sized bitmap for the face to
 * draw its ambient look into; subclasses add the time layers and send the layout.
 */
public abstract class OffloadLayoutBase {
    private static final String TAG = "OffloadLayoutBase";

    /** Gives the layout access to the face's settings. */
    public interface Settings {
        WatchfaceStateHelper getFaceController();
    }

    /** A layer of the layout: hour digits, or a hand turning about a pivot. */
    public static class Layer {
        public enum Kind { HOUR_DIGITS, HOUR_HAND, MINUTE_HAND }

        public final Kind kind;
        /** A hand's bitmap, the pivot within it, and the screen point the pivot sits on. */
        public Bitmap hand;
        public float pivotX, pivotY, centerX, centerY;
        /** The digits' font and position. */
        public b_2 font;
        public int x, y;

        Layer(Kind kind) {
            this.kind = kind;
        }
    }

    public Context context;
    public DisplayMode mode;
    public int width;
    public int height;
    public boolean enabled = false;
    public g_2 sender = null;
    public Bitmap background = null;

    public OffloadLayoutBase(Context context, DisplayMode mode, Settings settings) {
        this.context = context;
        this.mode = mode;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public boolean isSupported() {
        return mode == DisplayMode.NORMAL && g_2.g().isAvailable();
    }

    public void start() {
        enabled = isSupported();
        Logger.log(TAG, "start, enabled:" + enabled);
    }

    public void stop() {
        enabled = false;
        background = null;
    }

    /** Leaving ambient: the next ambient look is drawn and sent afresh. */
    public void updateLayout() {
    }

    public Bitmap getBackgroundBitmap() {
        if (!enabled) {
            return null;
        }
        if (background == null) {
            background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        background.eraseColor(Color.TRANSPARENT);
        return background;
    }

    /** Drops the drawn background once its layout has been sent. */
    public void prepareLayer() {
        background = null;
    }

    public void sendLayer() {
        Logger.log(TAG, "layer sent");
    }

    public Layer hourLayer(b_2 digits, int x, int y) {
        Layer layer = new Layer(Layer.Kind.HOUR_DIGITS);
        layer.font = digits;
        layer.x = x;
        layer.y = y;
        return layer;
    }

    public Layer hourHandLayer(Bitmap hand, float pivotX, float pivotY, float centerX, float centerY) {
        return handLayer(Layer.Kind.HOUR_HAND, hand, pivotX, pivotY, centerX, centerY);
    }

    public Layer minuteHandLayer(Bitmap hand, float pivotX, float pivotY, float centerX, float centerY) {
        return handLayer(Layer.Kind.MINUTE_HAND, hand, pivotX, pivotY, centerX, centerY);
    }

    private Layer handLayer(Layer.Kind kind, Bitmap hand, float pivotX, float pivotY, float centerX, float centerY) {
        Layer layer = new Layer(kind);
        layer.hand = hand;
        layer.pivotX = pivotX;
        layer.pivotY = pivotY;
        layer.centerX = centerX;
        layer.centerY = centerY;
        return layer;
    }
}
