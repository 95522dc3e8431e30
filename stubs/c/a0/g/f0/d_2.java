// Stands in for androidx.wear.watchface.style.UserStyleSchema (not served), shrunk to c.a0.g.f0.d_2:
// the list of user style settings of a face.
package c.a0.g.f0;

import java.util.List;

public class d_2 {
    public d_2(List<g_2> settings) {
    }
}
