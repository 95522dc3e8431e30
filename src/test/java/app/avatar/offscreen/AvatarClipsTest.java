package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import app.resources.FaceHost;
import app.state.StateTracker;
import c.a0.g.WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvatarClipsTest {
    @Test
    public void tapsAndStateChangesPlayTheStatesClips() throws Exception {
        FaceHost host = FaceHost.visible();
        AREmojiWatchFace face = (AREmojiWatchFace) host.combined().watchFace;
        AvatarOffScreenView avatar = face.arEmojiPreview.getAvatarView();
        // The greeting's end is reported: the face becomes ready and the camera work stops.
        host.waitFor(() -> face.ready, 8000);
        assertNull(avatar.currentCameraWork);

        List<String> normal = AREmojiWatchFace.animationsByState.get(StateTracker.State.NORMAL);
        String previous = face.currentAnimation;
        for (int i = 0; i < 6; i++) {
            host.engine.onCommand(WatchFaceService.COMMAND_TAP, 180, 180, 0, null, false);
            assertTrue(normal.contains(face.currentAnimation));
            assertNotEquals(previous, face.currentAnimation);
            assertEquals(face.currentAnimation, avatar.currentAnimation);
            previous = face.currentAnimation;
        }
        // A touch (type 0) plays nothing.
        host.engine.onCommand(WatchFaceService.COMMAND_TOUCH, 180, 180, 0, null, false);
        assertEquals(previous, face.currentAnimation);

        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        host.idle(100);
        assertEquals(StateTracker.State.LOW_BATTERY, face.stateTracker.getState());
        // The screen goes off and on: the face plays the clip of the state it finds.
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        assertEquals("Low_Battery", face.currentAnimation);
        host.destroy();
    }
}
