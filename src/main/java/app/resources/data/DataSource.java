/*
 * Keeps one listener list per TickType; subclasses call notifyListeners to send a value to every
 * listener registered for that type.
 */
package app.resources.data;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * A source of values with listeners per TickType.
 */
public abstract class DataSource {
    private final EnumMap<TickType, ArrayList<DataListener>> listeners = new EnumMap<>(TickType.class);

    public void addListener(TickType type, DataListener listener) {
        ArrayList<DataListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Adding the same listener twice for a type is ignored, so it is notified only once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(TickType type, DataListener listener) {
        ArrayList<DataListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Brings the values up to date; called when the source gets its first user. */
    public abstract void refresh();

    protected void notifyListeners(TickType type, float value) {
        ArrayList<DataListener> list = listeners.get(type);
        // No event or value objects are built when no one listens for this type.
        if (list == null || list.isEmpty()) {
            return;
        }
        DataChangeEvent event = new DataChangeEvent(type);
        DataValue v = new DataValue(value);
        // Iterates a copy, so a listener may add or remove listeners during delivery without a
        // ConcurrentModificationException.
        for (DataListener l : new ArrayList<>(list)) {
            l.onDataChanged(event, v);
        }
    }
}
