package app.resources.util;

import android.graphics.Color;

/**
 * Colour helpers for the face's colour strings.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * Parses "#RRGGBB", "#AARRGGBB", or "#RRGGBB" followed by an alpha percentage "NN%", e.g.
     * "#00000050%" is black at 50 % alpha.
     */
    public static int parseColor(String color) {
        if (color.endsWith("%")) {
            int rgb = Integer.parseInt(color.substring(1, 7), 16);
            int percent = Integer.parseInt(color.substring(7, color.length() - 1));
            int alpha = Math.round(percent * 255 / 100f);
            return (alpha << 24) | rgb;
        }
        return Color.parseColor(color);
    }

    /**
     * Composites top over bottom (source-over) and returns the result, e.g. black at 17 % over
     * white gives 0xFFD4D4D4.
     */
    public static int mix(int top, int bottom) {
        float ta = Color.alpha(top) / 255f;
        float ba = Color.alpha(bottom) / 255f;
        float a = ta + ba * (1 - ta);
        if (a <= 0f) {
            return 0;
        }
        int r = Math.round((Color.red(top) * ta + Color.red(bottom) * ba * (1 - ta)) / a);
        int g = Math.round((Color.green(top) * ta + Color.green(bottom) * ba * (1 - ta)) / a);
        int b = Math.round((Color.blue(top) * ta + Color.blue(bottom) * ba * (1 - ta)) / a);
        return Color.argb(Math.round(a * 255), r, g, b);
    }
}
