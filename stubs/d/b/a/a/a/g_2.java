// Stand-in for the ambient-offload client's sender (d.b.a.a.a, an unidentified offload library
// that is not served): g() is the singleton, m(context, layout) sends a layout to the low-power
// display. No such display exists here: the sender keeps the last layout it was given.
package d.b.a.a.a;

import android.content.Context;

public class g_2 {
    private static g_2 instance;

    public m lastLayout;
    public int sentCount = 0;

    public static synchronized g_2 g() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public void m(Context context, m layout) {
        lastLayout = layout;
        sentCount++;
    }
}
