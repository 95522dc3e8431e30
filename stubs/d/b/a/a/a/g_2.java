// Stands in for the sender of an ambient-offload client (d.b.a.a.a, not identified and not
// served): hands a built layout to the low-power display. Without such a display it keeps the
// last layout sent.
package d.b.a.a.a;

import android.content.Context;

public class g_2 {
    private static g_2 instance;
    private m lastLayout;

    public static synchronized g_2 g() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** Whether a low-power display takes layouts; the stand-in has none. */
    public boolean isAvailable() {
        return false;
    }

    public void m(Context context, m layout) {
        lastLayout = layout;
    }

    public m getLastLayout() {
        return lastLayout;
    }
}
