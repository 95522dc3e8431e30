/*
 * Starts the face as the system does and follows it from preview, before it is visible, to the
 * live face. Frames keep coming over 2 s of looper time, and the avatar's Hello animation begins
 * with its camera set.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.avatar.offscreen.AREmojiWatchFace;
import app.avatar.offscreen.AvatarOffScreenView;
import app.resources.mode.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceStartTest {
    @Test
    public void systemStartsTheFaceAndTheAvatarGreets() throws Exception {
        FaceHost host = new FaceHost(false);
        AREmojiWatchFace face = (AREmojiWatchFace) host.combined().watchFace;
        assertEquals(DisplayMode.NORMAL, face.getMode());
        assertTrue(face.isPreview());

        host.engine.onVisibilityChanged(true);
        host.idle(600);
        assertFalse(face.isPreview());
        // The frame count is sampled here to show that rendering continues after the preview ends,
        // not just that it ran once.
        int frames = host.renderer().frameCount;
        host.idle(2000);
        assertTrue(host.renderer().frameCount > frames);

        AvatarOffScreenView avatar = face.arEmojiPreview.getAvatarView();
        // Polls for up to 20 s of real time until the preview is hidden and a camera work has been
        // set.
        host.waitFor(() -> face.previewHidden && avatar.currentCameraWork != null, 20000);
        assertEquals("Hello", avatar.currentAnimation);
        // Hello.prop's camera: 40 degrees, near 0.1
        assertEquals(40f, avatar.offScreenScene.getCamera().getFOV(), 0.01f);
        assertEquals(0.1f, avatar.offScreenScene.getCamera().getNear(), 0.001f);
        host.destroy();
    }
}
