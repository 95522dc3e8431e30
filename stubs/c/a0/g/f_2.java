// Stands in for androidx.wear.watchface.ComplicationsManager (not served), shrunk to c.a0.g.f_2:
// the callbacks the host calls when a complication slot of the face is tapped.
package c.a0.g;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    /** ComplicationsManager.TapCallback: A(id) = onComplicationTapped(complicationId). */
    public interface c_2 {
        void A(int complicationId);
    }

    private final ArrayList<c_2> listeners = new ArrayList<>();

    public f_2(List<?> complications, c.a0.g.f0.a repository) {
    }

    public void setListener(c_2 listener) {
        listeners.add(listener);
    }

    /** The host reports a tap on the slot with the given id. */
    public void onComplicationTapped(int complicationId) {
        for (c_2 l : listeners) {
            l.A(complicationId);
        }
    }
}
