// Stand-in for androidx.wear.watchface.style.WatchFaceLayer (androidx.wear.watchface is not
// served).
package c.a0.g.f0;

public enum h_2 {
    BASE,
    COMPLICATIONS,
    COMPLICATIONS_OVERLAY
}
