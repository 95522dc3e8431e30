package app.resources.complication;

import android.content.Context;

import app.resources.R;

/**
 * Screen-reader text for a corner's complication value: "none" (or no value) reads as empty,
 * any other value as its words, e.g. "heart_rate" as "Heart rate".
 */
public final class ComplicationLabels {
    private ComplicationLabels() {
    }

    public static String describe(Context context, String value) {
        if (value == null || value.isEmpty() || value.equals("none")) {
            return context.getString(R.string.complication_empty);
        }
        String words = value.replace('_', ' ').replace('-', ' ').toLowerCase(java.util.Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
