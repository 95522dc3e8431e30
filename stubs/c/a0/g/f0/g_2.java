// Stand-in for androidx.wear.watchface.style.UserStyleSetting (androidx.wear.watchface is not
// served); g_2.a is its CustomValueUserStyleSetting(affectedLayers, defaultValue).
package c.a0.g.f0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class g_2 {
    public final List<h_2> affectedLayers;

    public g_2(Collection<h_2> affectedLayers) {
        this.affectedLayers = new ArrayList<>(affectedLayers);
    }

    public static class a extends g_2 {
        public final byte[] defaultValue;

        public a(Collection<h_2> affectedLayers, byte[] defaultValue) {
            super(affectedLayers);
            this.defaultValue = defaultValue;
        }
    }
}
