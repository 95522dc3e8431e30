package app.face.analog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import app.resources.data.DataManager;
import app.resources.mode.DisplayMode;

import com.samsung.android.watch.watchface.aremoji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockItemTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    public static long utc(int hour, int minute, int second, int millis) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 17, hour, minute, second);
        c.set(Calendar.MILLISECOND, millis);
        return c.getTimeInMillis();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void handsStandAtTheTimeSecondHandMovesAndTicksSound() {
        Context ctx = RuntimeEnvironment.getApplication();
        long nineOFifteen = utc(9, 0, 15, 250);
        DataManager.init(ctx);
        AnalogClockItem clock = new AnalogClockItem(ctx, DisplayMode.NORMAL);
        clock.rebuildWidgets();
        // The face turns visible, then its preview ends: the hands sweep from the preview time.
        clock.setEnabled(true);
        DataManager.getInstance().resume();
        DataManager.getInstance().updateTime(nineOFifteen, true);
        clock.setPreview(false);
        idle(600);
        assertEquals(270f, clock.hourHand.getOrientation(), 0.01f);
        assertEquals(0f, clock.minuteHand.getOrientation(), 0.01f);
        float second = clock.secondHand.getOrientation();
        assertTrue(second >= 90f && second < 96f);

        idle(1000);
        assertTrue(clock.secondHand.getOrientation() > second + 5f);
        DataManager.getInstance().updateTime(nineOFifteen + 1000, false);
        assertEquals(6f * (16f / 60f), clock.minuteHand.getOrientation(), 0.01f);
        idle(1000);
        assertTrue(shadowOf(clock.tickPlayer.soundPool).wasResourcePlayed(R.raw.face_tick));

        Bitmap b = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        clock.getWidget().draw(new Canvas(b));
        // The hour hand points to 9, left of the centre; nothing is drawn straight below it.
        assertEquals(Color.WHITE, b.getPixel(120, 180));
        assertEquals(Color.TRANSPARENT, b.getPixel(180, 300));
    }
}
