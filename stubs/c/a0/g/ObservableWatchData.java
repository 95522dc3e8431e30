// Stand-in for androidx.wear.watchface.ObservableWatchData / MutableObservableWatchData
// (androidx.wear.watchface is not served). c() is getValueOr, a() addObserver, f() removeObserver;
// the host sets values with setValue.
package c.a0.g;

import java.util.ArrayList;

public class ObservableWatchData<T> {
    private T value;
    private final ArrayList<p<T>> observers = new ArrayList<>();

    public ObservableWatchData(T initial) {
        value = initial;
    }

    public T c(T defaultValue) {
        return value;
    }

    /** Adds the observer and tells it the current value at once. */
    public void a(p<T> observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        observer.a(value);
    }

    public void f(p<T> observer) {
        observers.remove(observer);
    }

    /** Observers hear only real changes. */
    public void setValue(T v) {
        if (value == null ? v == null : value.equals(v)) {
            return;
        }
        value = v;
        for (p<T> observer : new ArrayList<>(observers)) {
            observer.a(v);
        }
    }
}
