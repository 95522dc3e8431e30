package obtalia;

/**
 * One value posted by the fragment to its host through ObtaliaViewModel.
 */
public class StateValue<T> {
    private final T value;

    public StateValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
