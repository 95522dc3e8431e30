package obtalia;

import androidx.lifecycle.Observer;

/**
 * Observer of the values in ObtaliaViewModel's live data.
 */
public interface ValueObserver<T> extends Observer<StateValue<T>> {
}
