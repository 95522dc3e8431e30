/*
 * Carries the single TickType that changed; contains is true only for that exact type.
 */
package app.resources.data;

/**
 * Tells a listener which value changed.
 */
public class DataChangeEvent {
    private final TickType type;

    public DataChangeEvent(TickType type) {
        this.type = type;
    }

    public TickType getType() {
        return type;
    }

    public boolean contains(TickType t) {
        return type == t;
    }
}
