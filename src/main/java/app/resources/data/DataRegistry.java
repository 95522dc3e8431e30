package app.resources.data;

import app.resources.mode.DisplayMode;

import java.util.HashMap;

/**
 * Counts the users of each data source. Only sources in use are updated by the DataManager, and
 * a source is brought up to date when it gets its first user.
 */
public final class DataRegistry {
    private static final HashMap<DataSource, Integer> users = new HashMap<>();

    private DataRegistry() {
    }

    public static synchronized void register(DataSource source, DisplayMode mode) {
        Integer n = users.get(source);
        users.put(source, (n == null) ? 1 : n + 1);
        if (n == null) {
            source.refresh();
        }
    }

    public static synchronized void unregister(DataSource source, DisplayMode mode) {
        Integer n = users.get(source);
        if (n == null) {
            return;
        }
        if (n <= 1) {
            users.remove(source);
        } else {
            users.put(source, n - 1);
        }
    }

    public static synchronized boolean isEmpty() {
        return users.isEmpty();
    }

    public static synchronized boolean isRegistered(DataSource source) {
        return users.containsKey(source);
    }
}
