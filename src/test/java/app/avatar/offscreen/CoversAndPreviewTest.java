/*
 * Checks that in customization mode, choosing the default_male background draws the expected
 * colours near the top centre (180, 20) and the lower centre (180, 300) of the 360x360 face.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import app.resources.mode.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversAndPreviewTest {
    @Test
    public void theMalePreviewShowsForTheMaleAvatar() {
        AREmojiWatchFace face = Faces.create(DisplayMode.CUSTOMIZATION);
        face.onPropertySet("background", "default_male");
        assertEquals(Color.rgb(20, 40, 60), Faces.draw(face).getPixel(180, 20));
        assertEquals(Color.rgb(100, 150, 240), Faces.draw(face).getPixel(180, 300));
    }
}
