/*
 * Checks that changing the clocktype property at runtime swaps the face's clock item between
 * analog and digital. The old item leaves face.elements and its widget loses its parent. The new
 * digital item takes the requested layout and shows four digits. Switching back builds a fresh
 * analog item whose hour hand already matches the time set earlier.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.face.analog.AnalogClockItem;
import app.face.analog.DigitalTimeItem;
import app.resources.mode.DisplayMode;
import app.widget.cover.WidgetCover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockTypeTest {
    /**
     * Faces.utc makes UTC the default zone, so the zone in force before the test is kept here and
     * put back after it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void settingTheClockTypeRebuildsTheClock() {
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        Faces.show(face, Faces.utc(15, 7, 30, 0));
        WidgetCover analog = face.clockItem;
        assertTrue(analog instanceof AnalogClockItem);

        face.onPropertySet("clocktype", "top_clock_date");
        DigitalTimeItem digital = (DigitalTimeItem) face.clockItem;
        assertEquals(DigitalTimeItem.Position.TOP_WITH_DATE, digital.getLayout());
        assertFalse(face.elements.contains(analog));
        assertEquals(null, analog.getWidget().getParent());
        assertEquals(4, DigitalClockTest.shownTime(face).length());
        assertEquals(3, face.getIntProperty(1));

        face.onPropertySet("clocktype", "simple_analog");
        assertTrue(face.clockItem instanceof AnalogClockItem);
        assertFalse(face.elements.contains(digital));
        // At 15:07:30 the hour hand sits at 3 plus 7.5/60 of an hour, at 30 degrees per hour: 30 ×
        // 3.125 = 93.75 degrees. So the new item took the time that was set before the switch.
        assertEquals(30f * (3f + 7.5f / 60f), ((AnalogClockItem) face.clockItem).hourHand.getOrientation(), 0.01f);
    }
}
