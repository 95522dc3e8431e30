// Stands in for androidx.wear.watchface.style.UserStyleSetting (not served), shrunk to c.a0.g.f0.g_2,
// with its CustomValueUserStyleSetting (g_2.a): one opaque value affecting the given layers.
package c.a0.g.f0;

import java.util.Collection;

public abstract class g_2 {
    protected g_2(Collection<h_2> affectedLayers) {
    }

    public static class a extends g_2 {
        public a(Collection<h_2> affectedLayers, byte[] defaultValue) {
            super(affectedLayers);
        }
    }
}
