// Stand-in for androidx.wear.watchface.style.UserStyleSchema (androidx.wear.watchface is not
// served).
package c.a0.g.f0;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public final List<g_2> userStyleSettings;

    public d_2(List<g_2> userStyleSettings) {
        this.userStyleSettings = new ArrayList<>(userStyleSettings);
    }
}
