package app.resources.complication;

import android.os.Bundle;

/**
 * Reads what the complication provider chooser returned: the settings value of the chosen
 * provider (the value a corner's property takes, e.g. "steps" or "none").
 */
public final class ProviderBundles {
    public static final String EXTRA_VALUE = "complication_value";

    private ProviderBundles() {
    }

    /**
     * Returns null when the bundle is missing or carries no value.
     */
    public static String readValue(Bundle extras) {
        if (extras == null) {
            return null;
        }
        return extras.getString(EXTRA_VALUE);
    }
}
