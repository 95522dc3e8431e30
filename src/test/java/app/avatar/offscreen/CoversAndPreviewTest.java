package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import app.resources.mode.DisplayMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversAndPreviewTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void previewShowsAndAmbientDimsTheFaceUntilItEnds() {
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        Faces.show(face, Faces.utc(15, 7, 30, 0));
        // The avatar's preview image fills the face until the live avatar is ready.
        assertEquals(Color.rgb(40, 20, 60), Faces.draw(face).getPixel(180, 20));

        face.setAmbient(true);
        Faces.idle(600);
        // The preview cover (50 % black) and the darkening cover (17 % black) are faded in.
        int dimmed = Faces.draw(face).getPixel(180, 20);
        assertEquals(Math.round(40 * 0.5f * 0.83f), Color.red(dimmed), 2);
        assertEquals(Math.round(60 * 0.5f * 0.83f), Color.blue(dimmed), 2);

        face.setAmbient(false);
        Faces.idle(600);
        assertEquals(Color.rgb(40, 20, 60), Faces.draw(face).getPixel(180, 20));
    }

    @Test
    public void theMalePreviewShowsForTheMaleAvatar() {
        AREmojiWatchFace face = Faces.create(DisplayMode.CUSTOMIZATION);
        face.onPropertySet("background", "default_male");
        assertEquals(Color.rgb(20, 40, 60), Faces.draw(face).getPixel(180, 20));
        assertEquals(Color.rgb(100, 150, 240), Faces.draw(face).getPixel(180, 300));
    }
}
