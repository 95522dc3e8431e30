package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.face.analog.AnalogClockItem;
import app.face.analog.DigitalTimeItem;
import app.resources.face.WatchfaceStateHelper;
import app.resources.mode.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRoundTripTest {
    @Test
    public void aSetPropertyIsSavedAndReadBackByANewFace() {
        // The customization screen sets the property and disposes the face on save.
        AREmojiWatchFace editor = Faces.create(DisplayMode.CUSTOMIZATION);
        assertEquals("[default_female, default_male]", editor.getAnimationNames().toString());
        editor.onPropertySet("clocktype", "top_clock");
        editor.onDispose();
        editor.destroy();

        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        assertEquals("top_clock", face.getStringProperty("clocktype"));
        assertEquals(DigitalTimeItem.Position.TOP, ((DigitalTimeItem) face.clockItem).getLayout());
    }

    @Test
    public void aChangedResultReachesARunningFace() throws Exception {
        AREmojiWatchFace face = Faces.create(DisplayMode.NORMAL);
        assertTrue(face.clockItem instanceof AnalogClockItem);
        // The companion stores a new result XML and tells the running faces.
        Faces.writeResult(Faces.property("clocktype", "bottom_clock")
                + Faces.property("background", "default_male"));
        WatchfaceStateHelper.notifyChanged(Faces.context());
        assertEquals(DigitalTimeItem.Position.BOTTOM, ((DigitalTimeItem) face.clockItem).getLayout());
        assertEquals("default_male", face.getStringProperty("background"));
        assertEquals("[default_female, default_male]", face.getAnimationNames().toString());
    }
}
