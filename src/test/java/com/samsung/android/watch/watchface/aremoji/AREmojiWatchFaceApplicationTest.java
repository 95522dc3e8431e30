/*
 * Checks that Robolectric starts the manifest's Application class and that its startup writes
 * default status values into the analytics shared preferences.
 */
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
    /**
     * Reads the private preferences file named by Analytics.PREFERENCES, where the app start's
     * values should be.
     */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Analytics.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void appStartRegistersStatusDefaults() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AREmojiWatchFaceApplication);
        // Keys are "status:" followed by an id. Each value is the default expected before any user
        // change.
        assertEquals("4", store().getString("status:WFS5070", null));
        assertEquals("edge_d_day", store().getString("status:WFS5071", null));
        assertEquals("edge_alarm", store().getString("status:WFS5074", null));
    }
}
