package app.resources.complication;

import android.content.Context;

import app.complication.ComplicationManager;
import app.complication.type.ComplicationType;
import app.resources.R;

import java.util.Locale;

/**
 * Screen-reader text for a corner's complication value: the complication type it stands for in
 * words (e.g. "edge_d_day" reads as "Day counter"), or "Empty" when it stands for none.
 */
public final class ComplicationLabels {
    private ComplicationLabels() {
    }

    public static String describe(Context context, String value) {
        ComplicationType type = ComplicationManager.parseType(value);
        if (type == ComplicationType.NONE_OR_PUBLIC) {
            return context.getString(R.string.complication_empty);
        }
        String words = type.name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
