package app.input;

/**
 * Receives taps that hit a widget. Returning true consumes the tap.
 */
public interface TapListener {
    boolean onTap(int type, int x, int y, long time);
}
