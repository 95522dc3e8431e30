// Stand-in for androidx.wear.watchface.ObservableWatchData / MutableObservableWatchData
// (androidx.wear.watchface is not served). c() is getValueOr, a() addObserver, f() removeObserver;
// the host sets values with setValue.
package c.a0.g;

import java.util.ArrayList;

public class ObservableWatchData<T> {
    private T value;
    private boolean hasValue;
    private final ArrayList<p<T>> observers = new ArrayList<>();

    public ObservableWatchData() {
    }

    public ObservableWatchData(T initial) {
        value = initial;
        hasValue = true;
    }

    public boolean hasValue() {
        return hasValue;
    }

    public T c(T defaultValue) {
        return hasValue ? value : defaultValue;
    }

    /** Adds the observer and, if a value is set, tells it the current value at once. */
    public void a(p<T> observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        if (hasValue) {
            observer.a(value);
        }
    }

    public void f(p<T> observer) {
        observers.remove(observer);
    }

    /** Observers hear only real changes. */
    public void setValue(T v) {
        if (hasValue && (value == null ? v == null : value.equals(v))) {
            return;
        }
        value = v;
        hasValue = true;
        for (p<T> observer : new ArrayList<>(observers)) {
            observer.a(v);
        }
    }
}
