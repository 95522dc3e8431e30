/*
 * Builds a headless host and checks that its renderer draws the same face singleton, in
 * ANDROIDX_HEADLESS mode, with no renderer of its own, still in preview, and after at least one
 * frame. It also checks that destroying the host clears the singleton.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.avatar.offscreen.AREmojiWatchFace;
import app.resources.mode.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadlessTest {
    @Test
    public void headlessInstanceDrawsTheCanvasFace() throws Exception {
        FaceHost host = new FaceHost(true);
        // 100 ms of looper time lets the renderer draw its first frames before frameCount is
        // checked.
        host.idle(100);
        GlesWatchFaceRenderer renderer = (GlesWatchFaceRenderer) host.renderer();
        AREmojiWatchFace face = (AREmojiWatchFace) WatchFace.getInstance();
        assertSame(renderer.watchFace, face);
        assertEquals(DisplayMode.ANDROIDX_HEADLESS, face.getMode());
        assertNull(face.getRenderer());
        assertTrue(face.isPreview());
        assertTrue(renderer.frameCount > 0);

        host.destroy();
        assertNull(WatchFace.getInstance());
    }
}
