/*
 * Checks the four corner complications a new face builds from its settings. It checks their types
 * in corner order, that their widgets hang under the face widget, and the labels published to the
 * complication listener. It also checks that clearing the top-left corner drops it from the
 * published list and records analytics status strings.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.Analytics;
import app.complication.Complication;
import app.complication.type.ComplicationType;
import app.resources.mode.DisplayMode;

import c.a0.g.h_2;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CornerComplicationsTest {
    /**
     * Formats each pair as its index, a colon and its second element's text, and lets
     * ArrayList.toString join them into the string the assertions compare.
     */
    static String labels(ArrayList<Pair<Integer, h_2>> complications) {
        ArrayList<String> s = new ArrayList<>();
        for (Pair<Integer, h_2> p : complications) {
            s.add(p.getFirst() + ":" + p.getSecond().getText());
        }
        return s.toString();
    }

    @Test
    public void fourCornersShowFromTheSettingsTypedAndLabelled() {
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        final ArrayList<String> published = new ArrayList<>();
        // Each publication is stored as one string, and the assertions read only the newest, so
        // earlier or repeated publications do not affect the result.
        face.setComplicationListener(c -> published.add(labels(c)));
        ArrayList<ComplicationType> types = new ArrayList<>();
        for (Complication c : face.complicationManager.getComplications()) {
            types.add(c.type);
            assertEquals(c.getWidget().getParent(), face.getWidget());
        }
        assertEquals("[DAY_COUNTER, MONOGRAM, RECENT_APPS, ALARMS]", types.toString());
        // The labels are read only after the main looper has run for 10 ms, which gives any posted
        // publication time to run.
        Faces.idle(10);
        assertEquals("[0:Day counter, Day counter, 1:Monogram, Monogram, 2:Recent apps, Recent apps, 3:Alarms, Alarms]",
                published.get(published.size() - 1));
        // The tiles are drawn in their corners, under the clock.
        assertEquals(0xFF1E88E5, Faces.draw(face).getPixel(45, 45));

        // With the top-left corner set to none, the remaining three labels are numbered again from
        // 0, as the next assertion expects.
        face.onPropertySet("complication-tl-edge", "none");
        Faces.idle(10);
        assertEquals("[0:Monogram, Monogram, 1:Recent apps, Recent apps, 2:Alarms, Alarms]",
                published.get(published.size() - 1));
        SharedPreferences analytics = Faces.context().getSharedPreferences(Analytics.PREFERENCES, Context.MODE_PRIVATE);
        assertEquals("none", analytics.getString("status:WFS5071", null));
        assertEquals("3", analytics.getString("status:WFS5070", null));
    }
}
