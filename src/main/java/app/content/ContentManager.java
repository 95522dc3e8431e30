package app.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.resources.mode.DisplayMode;

import java.util.EnumMap;

/**
 * Tells each face (one per display mode) when the content it shows has changed, so it can collect
 * the new labels. Changes reported close together are delivered once, on the main thread.
 */
public final class ContentManager {
    public interface ContentListener {
        void onContentUpdated();
    }

    private static final EnumMap<DisplayMode, ContentListener> listeners = new EnumMap<>(DisplayMode.class);
    private static final EnumMap<DisplayMode, Runnable> updates = new EnumMap<>(DisplayMode.class);
    private static Handler handler = null;

    private ContentManager() {
    }

    private static Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    /** Registers the face's listener and delivers a first update. */
    public static synchronized void register(Context context, ContentListener listener, DisplayMode mode) {
        listeners.put(mode, listener);
        notifyContentChanged(mode);
    }

    public static synchronized void unregister(DisplayMode mode) {
        listeners.remove(mode);
        Runnable r = updates.remove(mode);
        if (r != null) {
            handler().removeCallbacks(r);
        }
    }

    /** An update already waiting is replaced, so changes close together are delivered once. */
    public static synchronized void notifyContentChanged(final DisplayMode mode) {
        if (!listeners.containsKey(mode)) {
            return;
        }
        Runnable r = updates.get(mode);
        if (r == null) {
            r = new Runnable() {
                @Override
                public void run() {
                    ContentListener l;
                    synchronized (ContentManager.class) {
                        l = listeners.get(mode);
                    }
                    if (l != null) {
                        l.onContentUpdated();
                    }
                }
            };
            updates.put(mode, r);
        }
        handler().removeCallbacks(r);
        handler().post(r);
    }
}
