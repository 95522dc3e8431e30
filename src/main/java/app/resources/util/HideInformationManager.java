/*
 * Tracks the secure setting through a ContentObserver registered in start() and removed in stop().
 * start() reads the current value, so getState() is correct at once. Afterwards the observer
 * re-reads on each change notice and calls the callback only when the state flips.
 */
package app.resources.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Follows the setting that says whether private content may show while the device is locked
 * (Settings.Secure "lock_screen_allow_private_notifications"; allowed unless set to 0). The
 * state is SHOW while allowed and HIDE otherwise; the callback is told when it changes.
 */
public class HideInformationManager {
    private static final String TAG = "HideInformationManager";
    public static final String SETTING = "lock_screen_allow_private_notifications";

    public enum State {
        SHOW,
        HIDE
    }

    public interface Callback {
        void onHideInformationChanged();
    }

    private final Context context;
    private final Callback callback;
    private State state = State.SHOW;
    private ContentObserver observer = null;

    public HideInformationManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        // The state is read on every start, even when the observer already exists, so it is fresh
        // after a stop and restart.
        state = readState();
        // The null check keeps repeated starts from registering a second observer.
        if (observer == null) {
            // The main looper's handler makes onChange, and so the callback, run on the main
            // thread.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    State s = readState();
                    if (s != state) {
                        Logger.log(TAG, "state changed [" + state + "] -> [" + s + "]");
                        state = s;
                        callback.onHideInformationChanged();
                    }
                }
            };
            context.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(SETTING), false, observer);
        }
    }

    public void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Clearing it lets a later start() register again; state keeps its last value.
            observer = null;
        }
    }

    public State getState() {
        return state;
    }

    private State readState() {
        // A missing setting defaults to 1 and so to SHOW; only 0 hides.
        return Settings.Secure.getInt(context.getContentResolver(), SETTING, 1) == 0 ? State.HIDE : State.SHOW;
    }
}
