package app.face.analog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;

import app.resources.data.DataManager;
import app.resources.mode.DisplayMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalTimeItemTest {
    /** The colour of each placeholder digit image, 0 to 9. */
    static final int[] DIGIT_COLORS = {
            0xFFFFFFFF, 0xFFFF4040, 0xFF40FF40, 0xFF4040FF, 0xFFFFFF40,
            0xFFFF40FF, 0xFF40FFFF, 0xFFFFA020, 0xFFA020FF, 0xFF20A060
    };

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The digits drawn, read from the centres of the four digit cells. */
    static String shownTime(DigitalTimeItem item) {
        Bitmap b = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        item.getWidget().draw(new Canvas(b));
        int y = DigitalTimeItem.Y_POSITIONS[item.getLayout().getType()] + 40;
        StringBuilder s = new StringBuilder();
        for (int i : new int[] {0, 1, 3, 4}) {
            int color = b.getPixel(DigitalTimeItem.X_POSITIONS[i] + 21, y);
            for (int d = 0; d < 10; d++) {
                if (DIGIT_COLORS[d] == color) {
                    s.append(d);
                }
            }
        }
        return s.toString();
    }

    @Test
    public void showsInFourPositionsIn12And24HourModesWithTheDate() {
        Context ctx = RuntimeEnvironment.getApplication();
        long afternoon = AnalogClockItemTest.utc(15, 7, 30, 0);
        DataManager.init(ctx);
        DigitalTimeItem.Position[] positions = {
                DigitalTimeItem.Position.BOTTOM, DigitalTimeItem.Position.BOTTOM_WITH_DATE,
                DigitalTimeItem.Position.TOP, DigitalTimeItem.Position.TOP_WITH_DATE
        };
        for (String hours : new String[] {"12", "24"}) {
            Settings.System.putString(ctx.getContentResolver(), Settings.System.TIME_12_24, hours);
            for (DigitalTimeItem.Position pos : positions) {
                DigitalTimeItem item = new DigitalTimeItem(ctx, DisplayMode.NORMAL, pos);
                item.rebuildWidgets();
                // The preview shows 10:08 until the face is visible and its preview ends.
                assertEquals("1008", shownTime(item));
                item.setEnabled(true);
                DataManager.getInstance().resume();
                DataManager.getInstance().updateTime(afternoon, true);
                item.setPreview(false);
                AnalogClockItemTest.idle(600);
                assertEquals(hours.equals("24") ? "1507" : "0307", shownTime(item));
                if (pos == DigitalTimeItem.Position.BOTTOM_WITH_DATE || pos == DigitalTimeItem.Position.TOP_WITH_DATE) {
                    assertNotNull(item.dateWidget);
                    String date = item.dateWidget.getTextNode().text;
                    assertTrue(date, date.contains("17") && date.equals(date.toUpperCase()));
                } else {
                    assertNull(item.dateWidget);
                }
                item.show();
            }
        }
    }
}
