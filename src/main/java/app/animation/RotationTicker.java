/*
 * Reports a steadily growing rotation angle, one full turn per minute of elapsed realtime, at
 * about 20 frames per second. start records a base time shifted back by offset and dispatches at
 * once. Each dispatch then queues the next message on a Handler, aligned to 50 ms boundaries,
 * until stop clears running and the queue.
 */
package app.animation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class RotationTicker {

    public static interface Listener {
        public void onAngleChanged(float angle);
    }

    private int frameRate = 20;
    private long frameIntervalMs = TimeUnit.SECONDS.toMillis(1L)/frameRate;

    private Listener listener = null;
    private boolean running = false;

    private long startTime = 0;
    private long lastTime = 0;
    private TickHandler handler = new TickHandler(this);
    private class TickHandler extends Handler {
        public TickHandler(RotationTicker owner) {
            new WeakReference<RotationTicker>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                lastTime = SystemClock.elapsedRealtime();
                dispatchAngle();
            }
        }
    }

    public RotationTicker() {
    }

    public boolean isRunning() {
        return running;
    }

    private void dispatchAngle() {
        long delta = lastTime - startTime;
        // The angle grows by 6 degrees per second and is not wrapped, so after 90 s it reads 540.
        float angle = delta/60000.0f * 360.f;
        if (listener != null) {
            listener.onAngleChanged(angle);
        }

        scheduleNext();
    }

    private void scheduleNext() {
        if (running) {
            long now = SystemClock.elapsedRealtime();
            // Aligns ticks to the frame grid: when now % 50 is 13, the next message waits 37 ms.
            long interval = now % frameIntervalMs;
            long next = frameIntervalMs - interval;
            handler.sendEmptyMessageDelayed(1, next);
        }
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public void start(long offset) {
        if (!running) {
            running = true;
            lastTime = SystemClock.elapsedRealtime();
            // offset advances the angle in advance: an offset of 15000 makes the first dispatch
            // report 90 degrees.
            startTime = lastTime - offset;

            dispatchAngle();
        }
    }

    public void stop() {
        running = false;
        handler.removeMessages(1);
    }
}
