/*
 * Drives a show-then-auto-hide cycle through a Callback. onProgress reports the view as visible
 * and re-arms one delayed message (what 1) on a main-looper Handler, so the hide arrives on the
 * main thread 450 ms after the last progress. forceShow and cancelPending drop that message, and
 * reset re-arms the first-call check.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AutoHideController {

    public static interface Callback {
        public void onVisibilityChanged(boolean visibility);
    }

    private Callback callback = null;

    private boolean ready = true;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (callback != null) {
                    callback.onVisibilityChanged(false);
                }
            }
        }
    };

    public AutoHideController() {
    }

    public void reset() {
        ready = true;
    }

    public void cancelPending() {
        handler.removeMessages(1);
    }

    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    public void onProgress(int delta) {
        // The first progress after a reset is ignored when it jumps by more than 200.
        boolean skip = false;
        // After reset, onProgress(300) is dropped but clears ready, so the next onProgress(300)
        // shows the view.
        if (ready) {
            ready = false;
            if (delta > 200) {
                skip = true;
            }
        }

        if (!skip) {
            if (callback != null) {
                callback.onVisibilityChanged(true);
            }

            // Pending hides are removed here, so the view hides 450 ms after the last call.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 450L);
        }
    }

    /**
     * No new hide is queued, so the view stays shown until a later onProgress re-arms the timer.
     */
    public void forceShow() {
        handler.removeMessages(1);

        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }
}
