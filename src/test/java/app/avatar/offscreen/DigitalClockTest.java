/*
 * Checks the digital clock in all four clocktype layouts under both 12-hour and 24-hour settings.
 * It checks the preview digits before the face shows, the real time after Faces.show, and whether
 * a date widget exists. shownTime reads the digits back from a drawn bitmap by colour, and
 * ClockTypeTest uses it too.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.provider.Settings;

import app.face.analog.DigitalTimeItem;
import app.resources.mode.DisplayMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalClockTest {
    /**
     * Kept and restored because Faces.utc switches the default zone to UTC.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The digits drawn, read from the centres of the four digit cells. */
    static String shownTime(AREmojiWatchFace face) {
        // The cast fails if the face shows an analog clock, so callers must have a digital
        // clocktype set first.
        DigitalTimeItem item = (DigitalTimeItem) face.clockItem;
        Bitmap b = Faces.draw(face);
        // The sample row is 40 px below the digit row's top for the item's current layout.
        int y = DigitalTimeItem.Y_POSITIONS[item.getLayout().getType()] + 40;
        StringBuilder s = new StringBuilder();
        // Index 2 of X_POSITIONS is skipped. The four cells read give the digits in display order,
        // for example 1, 5, 0, 7 at 15:07 in 24-hour mode.
        for (int i : new int[] {0, 1, 3, 4}) {
            int color = b.getPixel(DigitalTimeItem.X_POSITIONS[i] + 21, y);
            // Each matching digit is appended. A pixel that matches no colour adds nothing, so a
            // string shorter than four marks a missing or wrong digit.
            for (int d = 0; d < 10; d++) {
                if (Faces.DIGIT_COLORS[d] == color) {
                    s.append(d);
                }
            }
        }
        return s.toString();
    }

    @Test
    public void showsInFourPositionsIn12And24HourModesWithTheDate() throws Exception {
        long afternoon = Faces.utc(15, 7, 30, 0);
        String[] types = {"bottom_clock", "bottom_clock_date", "top_clock", "top_clock_date"};
        for (String hours : new String[] {"12", "24"}) {
            // The 12/24 setting is written before the face is created, so each face is built under
            // the mode being tested.
            Settings.System.putString(Faces.context().getContentResolver(), Settings.System.TIME_12_24, hours);
            for (String type : types) {
                // The clock type is read from the result file, which is written before creation so
                // the new face starts with that type.
                Faces.writeResult(Faces.property("clocktype", type));
                AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
                // The preview time shows until the face is visible and its preview ends.
                assertEquals("1008", shownTime(face));
                Faces.show(face, afternoon);
                // In 12-hour mode, 15:07 shows as 0307 with the leading zero kept.
                assertEquals(hours.equals("24") ? "1507" : "0307", shownTime(face));
                DigitalTimeItem item = (DigitalTimeItem) face.clockItem;
                if (type.endsWith("_date")) {
                    assertNotNull(item.dateWidget);
                    String date = item.dateWidget.getTextNode().text;
                    assertTrue(date, date.contains("17") && date.equals(date.toUpperCase()));
                } else {
                    assertNull(item.dateWidget);
                }
            }
        }
    }
}
