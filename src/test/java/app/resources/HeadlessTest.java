package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.avatar.offscreen.AREmojiWatchFace;
import app.face.analog.DigitalTimeItem;
import app.resources.face.WatchfaceXml;
import app.resources.mode.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HeadlessTest {
    @Test
    public void headlessInstanceDrawsTheCanvasFaceAndTakesTheCompanionsXml() throws Exception {
        FaceHost host = new FaceHost(true);
        host.idle(100);
        GlesWatchFaceRenderer renderer = (GlesWatchFaceRenderer) host.renderer();
        AREmojiWatchFace face = (AREmojiWatchFace) WatchFace.getInstance();
        assertSame(renderer.watchFace, face);
        assertEquals(DisplayMode.ANDROIDX_HEADLESS, face.getMode());
        assertNull(face.getRenderer());
        assertTrue(face.isPreview());
        assertTrue(renderer.frameCount > 0);

        // What the companion's watchface_screenshot_request does with its result XML.
        Context ctx = RuntimeEnvironment.getApplication();
        String xml;
        try (InputStream in = ctx.getAssets().open(AmbientTest.RESULT)) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"simple_analog\"", "\"top_clock\"");
        }
        WatchFace.getInstance().applyFaceData(new WatchfaceXml(xml), true);
        host.idle(100);
        assertTrue(face.clockItem instanceof DigitalTimeItem);

        host.destroy();
        assertNull(WatchFace.getInstance());
    }
}
