package app.resources.data;

/**
 * A changed value: fractional for the hand positions, whole for the others.
 */
public class DataValue {
    private final float value;

    public DataValue(float value) {
        this.value = value;
    }

    public float getFloat() {
        return value;
    }

    public int getInt() {
        return (int) value;
    }

    public int getValue() {
        return (int) value;
    }
}
