// Stands in for androidx.wear.watchface.WatchFace (not served on Maven Central), shrunk to c.a0.g.u.
// Only the nested tap listener the app's WatchFace implements is kept.
package c.a0.g;

public class u {
    /** WatchFace.TapListener: the host calls c(tapType, x, y) for each tap on the screen. */
    public interface e_2 {
        void c(int tapType, int x, int y);
    }
}
