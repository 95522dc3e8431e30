package app.resources.data;

import android.content.Context;

/**
 * Holds the data sources of the faces of this process: the time, the preview time and the
 * language. Time updates reach the listeners only while resumed (a face is visible) or when forced.
 */
public class DataManager {
    private static DataManager instance = null;

    private final Context context;
    private final DialStyle time;
    private final PreviewTimeData previewTime;
    private final LanguageData language;
    private boolean running = false;

    private DataManager(Context context) {
        this.context = context;
        time = new DialStyle(context);
        previewTime = new PreviewTimeData(context);
        language = new LanguageData();
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DataManager(app);
        }
    }

    public static synchronized DataManager getInstance() {
        return instance;
    }

    public Object getSource(DataSourceType type) {
        switch (type) {
        case TIME:
            return time;
        case PREVIEW_TIME:
            return previewTime;
        case LANGUAGE:
            return language;
        default:
            return null;
        }
    }

    public void updateTime(long millis, boolean forced) {
        if ((running || forced) && DataRegistry.isRegistered(time)) {
            time.update(millis, forced);
        }
    }

    public void onLocaleChanged() {
        language.refresh();
        if (DataRegistry.isRegistered(time)) {
            time.update(System.currentTimeMillis(), true);
        }
    }

    public void resume() {
        running = true;
        updateTime(System.currentTimeMillis(), false);
    }

    public void pause() {
        running = false;
    }

    /** Stops the updates once no source has a user left. */
    public void clear() {
        if (DataRegistry.isEmpty()) {
            running = false;
        }
    }
}
