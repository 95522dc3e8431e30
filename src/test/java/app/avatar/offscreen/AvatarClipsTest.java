/*
 * Drives a visible avatar face through startup, taps and each state source shadowed by
 * Robolectric, and checks which clip plays. Taps change the normal clip each time. A posted
 * notification, active media, step detector events and a low battery each switch the tracked state
 * and its clip. A failed avatar load is followed by a successful one.
 */
package app.avatar.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.service.notification.StatusBarNotification;

import app.resources.FaceHost;
import app.state.StateTracker;
import c.a0.g.WatchFaceService;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvatarClipsTest {
    @Test
    public void tapsAndStateChangesPlayTheStatesClips() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The step detector is added to the shadow sensor manager before the face is created.
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        ShadowSensorManager sensors = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(stepDetector);
        FaceHost host = FaceHost.visible();
        AREmojiWatchFace face = (AREmojiWatchFace) host.combined().watchFace;
        AvatarOffScreenView avatar = face.arEmojiPreview.getAvatarView();
        // The greeting's end is reported: the face becomes ready and the camera work stops.
        host.waitFor(() -> face.ready, 20000);
        assertNull(avatar.currentCameraWork);

        List<String> normal = AREmojiWatchFace.animationsByState.get(StateTracker.State.NORMAL);
        // previous starts as the greeting's clip, so even the first tap must change the clip.
        String previous = face.currentAnimation;
        for (int i = 0; i < 6; i++) {
            // Each of six taps must pick a NORMAL clip that differs from the one before, and the
            // off-screen avatar must play the same clip as the face.
            host.engine.onCommand(WatchFaceService.COMMAND_TAP, 180, 180, 0, null, false);
            assertTrue(normal.contains(face.currentAnimation));
            assertNotEquals(previous, face.currentAnimation);
            assertEquals(face.currentAnimation, avatar.currentAnimation);
            previous = face.currentAnimation;
        }
        // A touch (type 0) plays nothing.
        host.engine.onCommand(WatchFaceService.COMMAND_TOUCH, 180, 180, 0, null, false);
        assertEquals(previous, face.currentAnimation);

        // Each source's change reaches the visible face: a notification posted and removed...
        StateTracker.NotificationCounter counter =
                Robolectric.buildService(StateTracker.NotificationCounter.class).create().get();
        // The shadow holds the notification as active, so getActiveNotifications returns it. The
        // listener callbacks are then called directly.
        String key = shadowOf(counter).addActiveNotification("com.example.chat", 1, new Notification());
        StatusBarNotification sbn = counter.getActiveNotifications()[0];
        counter.onNotificationPosted(sbn);
        host.idle(10);
        assertEquals(StateTracker.State.UNREAD_NOTI, face.stateTracker.getState());
        assertTrue(AREmojiWatchFace.animationsByState.get(StateTracker.State.UNREAD_NOTI).contains(face.currentAnimation));
        counter.cancelNotification(key);
        // Cancelling it and reporting the removal together bring the state back to NORMAL.
        counter.onNotificationRemoved(sbn);
        host.idle(10);
        assertEquals(StateTracker.State.NORMAL, face.stateTracker.getState());
        // ...music starting...
        ShadowAudioManager audio = shadowOf((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE));
        audio.setIsMusicActive(true);
        // The music-active flag and a media-usage playback configuration are both set. Both are
        // cleared again before the check for NORMAL.
        audio.setActivePlaybackConfigurationsFor(List.of(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).build()), true);
        host.idle(10);
        assertEquals("Music", face.currentAnimation);
        audio.setIsMusicActive(false);
        audio.setActivePlaybackConfigurationsFor(List.of(), true);
        host.idle(10);
        assertEquals(StateTracker.State.NORMAL, face.stateTracker.getState());
        // ...and ten steps in a second (60 a minute), then none: walking ends with the window.
        for (int i = 0; i < 10; i++) {
            // Ten step events 100 ms apart fill one second.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepDetector).setValues(new float[] {1f}).build());
            host.idle(100);
        }
        assertEquals("Walk", face.currentAnimation);
        // Idling a whole cadence window with no further steps returns the state to NORMAL.
        host.idle(StateTracker.CADENCE_WINDOW_MS);
        assertEquals(StateTracker.State.NORMAL, face.stateTracker.getState());

        // Level 5 of scale 100 while discharging is 5 percent, which must give LOW_BATTERY and its
        // clip.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        host.idle(100);
        assertEquals(StateTracker.State.LOW_BATTERY, face.stateTracker.getState());
        assertEquals("Low_Battery", face.currentAnimation);

        // An avatar folder without a model fails to load, and the next avatar still loads.
        SBAvatar loaded = avatar.avatar;
        face.arEmojiPreview.setAvatarSource(ResourcePathType.FILE, "missing");
        // The failed attempt must finish, with loadingAvatar false, before the next source is set.
        host.waitFor(() -> !avatar.loadingAvatar, 20000);
        face.arEmojiPreview.setAvatarSource(ResourcePathType.ASSET, "default_female");
        // Success means a non-null avatar that is not the one loaded before the failed attempt.
        host.waitFor(() -> avatar.avatar != null && avatar.avatar != loaded, 20000);
        host.destroy();
    }
}
