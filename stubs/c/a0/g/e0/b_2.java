// Stand-in for androidx.wear.watchface.editor.ChosenComplicationProvider (androidx.wear.watchface is
// not served), under the shrunk name the code uses: a() the complication id, b() the chosen
// provider's info, c() the extras the chooser returned.
package c.a0.g.e0;

import android.os.Bundle;

public class b_2 {
    private final int complicationId;
    private final Object providerInfo;
    private final Bundle extras;

    public b_2(int complicationId, Object providerInfo, Bundle extras) {
        this.complicationId = complicationId;
        this.providerInfo = providerInfo;
        this.extras = extras;
    }

    public int a() {
        return complicationId;
    }

    public Object b() {
        return providerInfo;
    }

    public Bundle c() {
        return extras;
    }
}
