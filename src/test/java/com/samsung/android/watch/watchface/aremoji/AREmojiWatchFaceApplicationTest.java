package com.samsung.android.watch.watchface.aremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AREmojiWatchFaceApplicationTest {
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Analytics.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void appStartRegistersStatusDefaults() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AREmojiWatchFaceApplication);
        assertEquals("4", store().getString("status:WFS5070", null));
        assertEquals("edge_d_day", store().getString("status:WFS5071", null));
        assertEquals("edge_alarm", store().getString("status:WFS5074", null));
    }

    @Test
    public void loggedValuesOutliveARestart() {
        Analytics.logValue("WFS5070", "2");
        Analytics.logScreen("WF507");
        Analytics.logEvent("WF5071", "WF507");
        // A new process start registers the defaults again: they don't replace a logged value.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("2", store().getString("status:WFS5070", null));
        assertEquals(1, store().getInt("screen:WF507", 0));
        assertEquals(1, store().getInt("event:WF507:WF5071", 0));
    }
}
