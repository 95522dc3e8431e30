/*
 * Works out the wearer's state from notifications, battery, steps and music, then pushes each
 * change to its listeners. Every source callback, the battery/unread receiver and the two timed
 * runnables end in refresh. refresh calls evaluate and notifies listeners only when the result
 * differs from the stored state. The notification listener service runs separately and shares its
 * count with trackers through a static field and an in-app broadcast. All timers run on the main
 * looper's handler. release must be called to undo the registrations the constructor made in
 * NORMAL mode.
 */
package app.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.resources.mode.DisplayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells what the wearer is up to, from the watch's own sources, in this order of precedence:
 * unread notifications (the notification listener, once the user grants it access), low battery
 * (15 % or less and not charging), running or walking (the step detector: 140 or more steps a
 * minute is running, 60 or more walking), music playing, inactive (no step for an hour), normal.
 * Only a NORMAL face watches the sources, and reads them again as each changes: the battery, a
 * step, the unread count, music starting or stopping, the end of the cadence window after a step
 * and INACTIVE_MS after the last one. Listeners hear of every new state; the face decides whether
 * to play it.
 */
public class StateTracker {
    public enum State {
        UNREAD_NOTI,
        LOW_BATTERY,
        WALKING,
        RUNNING,
        PLAYING_MUSIC,
        INACTIVE,
        NORMAL
    }

    public interface Listener {
        void onStateChanged(State state);
    }

    public static final int LOW_BATTERY_PERCENT = 15;
    public static final int WALKING_STEPS_PER_MINUTE = 60;
    public static final int RUNNING_STEPS_PER_MINUTE = 140;
    /**
     * Each step inside the window counts as 60000 / 10000 = 6 steps a minute, so 10 steps make 60
     * (WALKING) and 24 steps make 144 (RUNNING).
     */
    public static final long CADENCE_WINDOW_MS = 10000;
    public static final long INACTIVE_MS = 60 * 60 * 1000;
    /** Sent within the app by the NotificationCounter when the unread count changed. */
    public static final String ACTION_UNREAD_CHANGED = "app.state.action.UNREAD_CHANGED";

    /**
     * Counts the notifications of other apps that are posted and not yet dismissed.
     */
    public static class NotificationCounter extends NotificationListenerService {
        /**
         * This is a static field, so the listener service and every tracker in the process see the
         * same number; trackers read it through getUnreadCount.
         */
        private static int unread = 0;

        public static synchronized int getUnreadCount() {
            return unread;
        }

        /**
         * Counts active notifications that are neither ongoing nor posted by this app. It
         * broadcasts only when the total moves, so a post that leaves the count unchanged does not
         * wake the trackers. setPackage keeps the broadcast inside the app.
         */
        private synchronized void recount() {
            int n = 0;
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    if (!sbn.isOngoing() && !getPackageName().equals(sbn.getPackageName())) {
                        n++;
                    }
                }
            }
            if (n != unread) {
                unread = n;
                sendBroadcast(new Intent(ACTION_UNREAD_CHANGED).setPackage(getPackageName()));
            }
        }

        @Override
        public void onListenerConnected() {
            recount();
        }

        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            recount();
        }

        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
            recount();
        }

        @Override
        public void onListenerDisconnected() {
            synchronized (NotificationCounter.class) {
                // The count is zeroed on disconnect so the face is not left showing UNREAD_NOTI
                // when the listener is gone.
                unread = 0;
            }
            sendBroadcast(new Intent(ACTION_UNREAD_CHANGED).setPackage(getPackageName()));
        }
    }

    private final Context context;
    private final DisplayMode mode;
    private final ArrayList<Listener> listeners = new ArrayList<>();
    private final ArrayList<Long> steps = new ArrayList<>();
    /**
     * Starting at NORMAL means listeners hear nothing until evaluate first returns some other
     * state.
     */
    private State state = State.NORMAL;
    /**
     * Inactivity is measured from construction until the first step arrives.
     */
    private long lastStepTime;
    private SensorManager sensorManager = null;
    private BroadcastReceiver batteryReceiver = null;
    private AudioManager audioManager = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There are two runnables with the same action so that clearing the inactivity timer never
     * cancels a pending cadence timer.
     */
    private final Runnable cadenceEnd = this::refresh;
    private final Runnable inactiveEnd = this::refresh;

    private final AudioManager.AudioPlaybackCallback playbackCallback = new AudioManager.AudioPlaybackCallback() {
        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            refresh();
        }
    };

    private final SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = SystemClock.elapsedRealtime();
            lastStepTime = now;
            steps.add(now);
            // This step leaves the cadence window just after CADENCE_WINDOW_MS.
            handler.postDelayed(cadenceEnd, CADENCE_WINDOW_MS + 1);
            // Each step pushes the inactivity check back to a full hour after this step.
            handler.removeCallbacks(inactiveEnd);
            handler.postDelayed(inactiveEnd, INACTIVE_MS);
            refresh();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public StateTracker(Context context, DisplayMode mode) {
        this.context = context;
        this.mode = mode;
        lastStepTime = SystemClock.elapsedRealtime();
        // In any other mode nothing is registered and evaluate always returns NORMAL.
        if (mode == DisplayMode.NORMAL) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    refresh();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // The same receiver hears the unread count change.
            filter.addAction(ACTION_UNREAD_CHANGED);
            // Because ACTION_BATTERY_CHANGED is sticky, registering can deliver the current
            // battery intent at once, which starts a first refresh.
            context.registerReceiver(batteryReceiver, filter);
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // Without a step detector no steps arrive, so WALKING and RUNNING never occur and
            // INACTIVE follows an hour after construction.
            if (stepDetector != null) {
                sensorManager.registerListener(stepListener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
            }
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.registerAudioPlaybackCallback(playbackCallback, handler);
            }
            handler.postDelayed(inactiveEnd, INACTIVE_MS);
        }
    }

    /**
     * Only re-evaluates; the flag itself plays no part in the result.
     */
    public void setPreview(boolean preview) {
        refresh();
    }

    public void setInteractive(boolean interactive) {
        refresh();
    }

    public State getState() {
        return state;
    }

    public void addListener(Listener listener) {
        // Duplicates are ignored, so a listener is never called twice for one change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Reads the sources again and tells the listeners when the state changed. */
    public void refresh() {
        State s = evaluate();
        if (s != state) {
            state = s;
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback.
            for (Listener l : new ArrayList<>(listeners)) {
                l.onStateChanged(state);
            }
        }
    }

    public void release() {
        listeners.clear();
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(stepListener);
            sensorManager = null;
        }
        if (audioManager != null) {
            audioManager.unregisterAudioPlaybackCallback(playbackCallback);
            audioManager = null;
        }
        // Clearing the handler stops a pending cadence or inactivity refresh from running after
        // release.
        handler.removeCallbacksAndMessages(null);
    }

    private State evaluate() {
        // The order of the checks below sets the precedence: an earlier match hides every later
        // source.
        if (mode != DisplayMode.NORMAL) {
            return State.NORMAL;
        }
        if (NotificationCounter.getUnreadCount() > 0) {
            return State.UNREAD_NOTI;
        }
        if (isBatteryLow()) {
            return State.LOW_BATTERY;
        }
        long now = SystemClock.elapsedRealtime();
        // Steps older than the window are dropped first. For example, at now = 25000 a step at
        // 14000 (11000 old) goes, while a step at 15000 (exactly 10000 old) stays until the
        // cadence timer fires 1 ms later.
        while (!steps.isEmpty() && now - steps.get(0) > CADENCE_WINDOW_MS) {
            steps.remove(0);
        }
        // Integer arithmetic: 23 steps give 23 × 60000 / 10000 = 138, which is WALKING, not
        // RUNNING.
        long stepsPerMinute = steps.size() * 60000L / CADENCE_WINDOW_MS;
        if (stepsPerMinute >= RUNNING_STEPS_PER_MINUTE) {
            return State.RUNNING;
        }
        if (stepsPerMinute >= WALKING_STEPS_PER_MINUTE) {
            return State.WALKING;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.isMusicActive()) {
            return State.PLAYING_MUSIC;
        }
        // With lastStepTime = 1000, INACTIVE is reported from now = 3601000 on, unless something
        // higher in the order applies.
        if (now - lastStepTime >= INACTIVE_MS) {
            return State.INACTIVE;
        }
        return State.NORMAL;
    }

    private boolean isBatteryLow() {
        // Passing a null receiver only returns the current sticky battery intent; nothing is
        // registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        // The percentage uses integer division: level 31 on scale 200 gives 3100 / 200 = 15, which
        // counts as low. A charging or full battery is never low.
        return level >= 0 && scale > 0 && !charging && level * 100 / scale <= LOW_BATTERY_PERCENT;
    }
}
