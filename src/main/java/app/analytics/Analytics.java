package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Usage analytics kept in the app: screens and events are counted, status values are stored.
 * There is no analytics server; the values stay in the "analytics" SharedPreferences.
 */
public final class Analytics {
    public static final String PREFERENCES = "analytics";

    private static SharedPreferences preferences;

    private Analytics() {}

    /** Binds the store and registers the status defaults that no value has replaced yet. */
    public static synchronized void init(Context context, Map<String, String> statusDefaults) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : statusDefaults.entrySet()) {
            if (!preferences.contains(statusKey(entry.getKey()))) {
                editor.putString(statusKey(entry.getKey()), entry.getValue());
            }
        }
        editor.apply();
    }

    public static void logScreen(String screenId) {
        count("screen:" + screenId);
    }

    public static void logEvent(String eventId, String screenId) {
        count("event:" + screenId + ":" + eventId);
    }

    public static synchronized void logValue(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(statusKey(key), value).apply();
        }
    }

    private static synchronized void count(String key) {
        if (preferences != null) {
            preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
        }
    }

    private static String statusKey(String key) {
        return "status:" + key;
    }
}
