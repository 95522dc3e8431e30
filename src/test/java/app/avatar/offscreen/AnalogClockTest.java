/*
 * Robolectric test with native graphics that sets an avatar face's analog clock to 9:00:15.250. It
 * checks the hand angles, that the second hand advances, that a tick sound plays after idling, and
 * pixels of a drawn frame. The default time zone is saved when the test instance is created and
 * restored after it.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.face.analog.AnalogClockItem;
import app.resources.mode.DisplayMode;

import com.samsung.android.watch.watchface.aremoji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void handsStandAtTheTimeTheSecondHandMovesAndTicksSound() {
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        long nineOFifteen = Faces.utc(9, 0, 15, 250);
        Faces.show(face, nineOFifteen);
        AnalogClockItem clock = (AnalogClockItem) face.clockItem;
        // The hands stand at their positions with the fraction: 9 h 0 min 15 s.
        assertEquals(30f * (9f + 15f / 3600f), clock.hourHand.getOrientation(), 0.01f);
        // The minute hand counts the seconds too: 15 s is 0.25 min, and at 6 degrees a minute that
        // gives 1.5 degrees.
        assertEquals(6f * (15f / 60f), clock.minuteHand.getOrientation(), 0.01f);
        float second = clock.secondHand.getOrientation();
        // The range [90, 96) is one second's movement at 6 degrees a second, starting at 15 s.
        assertTrue(second >= 90f && second < 96f);

        Faces.idle(1000);
        // After one idle second the hand must have moved more than 5 degrees, most of a 6-degree
        // second.
        assertTrue(clock.secondHand.getOrientation() > second + 5f);
        face.updateTime(nineOFifteen + 1000);
        // Moving the time one second on, to 9:00:16.250, puts the minute hand at 6 × 16/60 = 1.6
        // degrees.
        assertEquals(6f * (16f / 60f), clock.minuteHand.getOrientation(), 0.01f);
        Faces.idle(1000);
        assertTrue(shadowOf(clock.tickPlayer.soundPool).wasResourcePlayed(R.raw.face_tick));

        Bitmap b = Faces.draw(face);
        // The hour hand points to 9, left of the centre, over the avatar's preview image.
        assertEquals(Color.WHITE, b.getPixel(120, 180));
        assertEquals(Color.rgb(240, 120, 160), b.getPixel(180, 300));
    }
}
