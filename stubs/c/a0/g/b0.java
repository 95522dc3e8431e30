// Stand-in for androidx.wear.watchface.WatchState (androidx.wear.watchface is not served):
// e() isAmbient, h() isVisible, g() isHeadless. The WatchFaceService stand-in owns the values.
package c.a0.g;

public class b0 {
    private final ObservableWatchData<Boolean> isAmbient;
    private final ObservableWatchData<Boolean> isVisible;
    private final boolean isHeadless;

    public b0(ObservableWatchData<Boolean> isAmbient, ObservableWatchData<Boolean> isVisible, boolean isHeadless) {
        this.isAmbient = isAmbient;
        this.isVisible = isVisible;
        this.isHeadless = isHeadless;
    }

    public ObservableWatchData<Boolean> e() {
        return isAmbient;
    }

    public boolean g() {
        return isHeadless;
    }

    public ObservableWatchData<Boolean> h() {
        return isVisible;
    }
}
