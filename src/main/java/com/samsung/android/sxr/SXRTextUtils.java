package com.samsung.android.sxr;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Text measuring for text nodes, with android.graphics.Paint.
 */
public final class SXRTextUtils {
    private SXRTextUtils() {
    }

    /**
     * Bounds of the text at the given size, line spacing (extra, multiplier) and maximum width;
     * the typeface is not used, Paint's default font is measured. Longer text wraps into
     * lines of at most maxWidth.
     */
    public static void getTextBounds(String text, SXRTypeface typeface, int size, float spacingAdd, float spacingMult, boolean includePad, float maxWidth, RectF out) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        float width = paint.measureText(text);
        int lines = (maxWidth > 0 && width > maxWidth) ? (int) Math.ceil(width / maxWidth) : 1;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = (includePad ? (metrics.bottom - metrics.top) : (metrics.descent - metrics.ascent)) * spacingMult + spacingAdd;
        out.set(0, 0, Math.min(width, (maxWidth > 0) ? maxWidth : width), lineHeight * lines);
    }
}
