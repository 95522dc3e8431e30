// Stands in for the sender of an ambient-offload client (d.b.a.a.a, not identified and not
// served): hands a built layout to the low-power display. No such display exists here: the
// stand-in takes every layout and keeps the last one sent.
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

    /** Whether a low-power display takes layouts; the stand-in takes them all. */
    public boolean isAvailable() {
        return true;
    }

    public void m(Context context, m layout) {
        lastLayout = layout;
    }

    public m getLastLayout() {
        return lastLayout;
    }
}
