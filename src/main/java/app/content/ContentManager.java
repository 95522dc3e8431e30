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
    private static final EnumMap<DisplayMode, Runnable> pending = new EnumMap<>(DisplayMode.class);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ContentManager() {
    }

    /** Registers the face's listener and delivers a first update. */
    public static synchronized void register(Context context, ContentListener listener, DisplayMode mode) {
        listeners.put(mode, listener);
        notifyContentChanged(mode);
    }

    public static synchronized void unregister(DisplayMode mode) {
        listeners.remove(mode);
        Runnable r = pending.remove(mode);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    public static synchronized void notifyContentChanged(final DisplayMode mode) {
        if (!listeners.containsKey(mode) || pending.containsKey(mode)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ContentListener l;
                synchronized (ContentManager.class) {
                    pending.remove(mode);
                    l = listeners.get(mode);
                }
                if (l != null) {
                    l.onContentUpdated();
                }
            }
        };
        pending.put(mode, r);
        handler.post(r);
    }
}
