/*
 * Checks that lock state, the hide-information setting and locale changes reach the face's
 * elements. With the device locked, the bottom-right complication shows its name instead of its
 * data until a user-present broadcast unlocks it. A screen-off broadcast locks it again, and a
 * locale change rewrites the digital clock's date text.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.complication.Complication;
import app.complication.type.Corner;
import app.face.analog.DigitalTimeItem;
import app.resources.mode.DisplayMode;
import app.resources.util.HideInformationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TapsAndStateTest {
    /**
     * Both defaults are changed below, by Faces.utc and Locale.setDefault, and are put back after
     * each test.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void lockHideInformationAndLocaleReachTheElements() {
        Context ctx = Faces.context();
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        face.onPropertySet("clocktype", "bottom_clock_date");
        Faces.show(face, Faces.utc(15, 7, 30, 0));
        // Data id 104 carries 7:30, and the assertions below find that text on the bottom-right
        // complication once it is unlocked.
        face.onDataEvent(104, new c.a0.d.i.a() {
            @Override
            public CharSequence getText() {
                return "7:30";
            }
        });
        Complication alarm = face.complicationManager.getComplication(Corner.BOTTOM_RIGHT);

        // Locked with private content hidden: screen off locks the elements, user present unlocks.
        shadowOf((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceLocked(true);
        Settings.Secure.putInt(ctx.getContentResolver(), HideInformationManager.SETTING, 0);
        Faces.idle(10);
        assertTrue(face.deviceLocked);
        // While locked, the complication shows its name rather than the 7:30 data it holds.
        assertEquals("Alarms", alarm.getText());
        ctx.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Faces.idle(10);
        assertFalse(alarm.isLocked());
        assertEquals("7:30", alarm.getText());
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Faces.idle(10);
        assertTrue(alarm.isLocked());

        DigitalTimeItem clock = (DigitalTimeItem) face.clockItem;
        // The date text is read under the old locale so that the change can be seen after the
        // broadcast.
        String english = clock.dateWidget.getTextNode().text;
        Locale.setDefault(Locale.GERMANY);
        ctx.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Faces.idle(10);
        assertFalse(english.equals(clock.dateWidget.getTextNode().text));
    }
}
