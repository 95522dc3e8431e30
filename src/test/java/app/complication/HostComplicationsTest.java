/*
 * Drives the face through the service engine. Complication data for id 101 must reach the top-left
 * complication and one of the renderer's content description labels. Taps on ids 101 and 104 must
 * each be counted once in the analytics preferences.
 */
package app.complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.analytics.Analytics;
import app.avatar.offscreen.AREmojiWatchFace;
import app.complication.type.Corner;
import app.resources.FaceHost;
import c.a0.g.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class HostComplicationsTest {
    @Test
    public void hostDataReachesTheCornerAndTapsAreLogged() throws Exception {
        FaceHost host = FaceHost.visible();
        AREmojiWatchFace face = (AREmojiWatchFace) host.combined().watchFace;
        host.engine.onComplicationDataUpdate(101, new c.a0.d.i.a() {
            @Override
            public CharSequence getText() {
                return "D-12";
            }
        });
        // Looper time is advanced before reading, which gives posted work time to run.
        host.idle(100);
        assertEquals("D-12", face.complicationManager.getComplication(Corner.TOP_LEFT).getText());
        boolean labelled = false;
        // Any one label containing D-12 is enough, and the order of the labels is not checked.
        for (Pair<Integer, h_2> label : host.renderer().additionalContentDescriptionLabels) {
            labelled |= label.getSecond().getText().toString().contains("D-12");
        }
        assertTrue(labelled);

        host.engine.onComplicationTapped(101);
        host.engine.onComplicationTapped(104);
        host.idle(100);
        SharedPreferences analytics = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Analytics.PREFERENCES, 0);
        // Each tap adds one to its own counter key. The counter is read with 0 as the default, so
        // a key that was never written fails the check.
        assertEquals(1, analytics.getInt("event:WF507:WF5071", 0));
        assertEquals(1, analytics.getInt("event:WF507:WF5074", 0));
        host.destroy();
    }
}
