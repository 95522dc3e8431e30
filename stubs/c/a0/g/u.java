// Stand-in for androidx.wear.watchface.WatchFace (androidx.wear.watchface is not served): the
// face's renderer (the watch face type is taken, not kept); u.e_2 is its TapListener,
// c(tapType, x, y) = onTap. The host
// (the WatchFaceService stand-in) hands taps to the tap listener, taps on a complication slot to the
// complications manager, and complication data to the complication data listener (androidx gives
// that data to its ComplicationSlotsManager instead).
package c.a0.g;

public class u {
    public static final int WATCH_FACE_TYPE_ANALOG = 1;
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public interface e_2 {
        void c(int tapType, int x, int y);
    }

    public interface ComplicationDataListener {
        void onComplicationData(int complicationId, c.a0.d.i.a data);
    }

    public final s renderer;
    public e_2 tapListener;
    public ComplicationDataListener complicationDataListener;
    public f_2 complicationsManager;

    public u(int watchFaceType, s renderer) {
        this.renderer = renderer;
    }

    public u setTapListener(e_2 listener) {
        tapListener = listener;
        return this;
    }

    public u setComplicationDataListener(ComplicationDataListener listener) {
        complicationDataListener = listener;
        return this;
    }

    public u setComplicationsManager(f_2 manager) {
        complicationsManager = manager;
        return this;
    }

    void onComplicationTapped(int complicationId) {
        if (complicationsManager != null) {
            complicationsManager.onComplicationTapped(complicationId);
        }
    }

    void onTap(int tapType, int x, int y) {
        if (tapListener != null) {
            tapListener.c(tapType, x, y);
        }
    }

    void onComplicationData(int complicationId, c.a0.d.i.a data) {
        if (complicationDataListener != null) {
            complicationDataListener.onComplicationData(complicationId, data);
        }
    }
}
