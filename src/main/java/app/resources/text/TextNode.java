/*
 * Describes one block of text with its style and draws it into a box on a Canvas. The Builder
 * collects settings over defaults, and build() copies them into final fields, so the node stays
 * fixed if the builder is changed later. draw() makes a fresh paint and StaticLayout on each call,
 * wrapping at the box width, then shifts the canvas to centre the lines vertically.
 */
package app.resources.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A styled text: font family and size in pixels, colour, an optional shadow, alignment, a line
 * limit and ellipsis. Drawn centred vertically in the given box.
 */
public class TextNode {
    public final String text;
    public final String fontFamily;
    public final int fontSize;
    public final int color;
    public final int shadowRadius;
    public final float shadowDx;
    public final float shadowDy;
    public final int shadowColor;
    public final boolean center;
    public final int maxLines;
    public final boolean ellipsis;

    private TextNode(Builder b) {
        text = b.text;
        fontFamily = b.fontFamily;
        fontSize = b.fontSize;
        color = b.color;
        shadowRadius = b.shadowRadius;
        shadowDx = b.shadowDx;
        shadowDy = b.shadowDy;
        shadowColor = b.shadowColor;
        center = b.center;
        maxLines = b.maxLines;
        ellipsis = b.ellipsis;
    }

    public void draw(Canvas canvas, int width, int height, float alpha) {
        // Nothing is drawn for null text or a box with no width; the height is not checked.
        if (text == null || width <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        paint.setTextSize(fontSize);
        // setColor also sets the paint's alpha, so the scaled alpha must come after it. For
        // example, colour alpha 200 at alpha 0.5 gives 100.
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * alpha));
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        // Text wraps at width. With the default maxLines of Integer.MAX_VALUE no lines are cut,
        // and the end ellipsis only shows when maxLines cuts the text.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(center ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL)
                .setMaxLines(maxLines)
                .setEllipsize(ellipsis ? TextUtils.TruncateAt.END : null)
                .build();
        // save and restore keep the translation from reaching the caller's canvas.
        canvas.save();
        // Example: box height 100 and layout height 40 give an offset of 30. A layout taller than
        // the box gets a negative offset and overflows equally above and below.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    public static class Builder {
        private String text = "";
        /**
         * A null family makes Typeface.create give the default typeface.
         */
        private String fontFamily = null;
        private int fontSize = 24;
        private int color = Color.WHITE;
        private int shadowRadius = 0;
        private float shadowDx = 0f;
        private float shadowDy = 0f;
        private int shadowColor = 0;
        private boolean center = false;
        private int maxLines = Integer.MAX_VALUE;
        private boolean ellipsis = false;

        public Builder() {
        }

        public Builder setFont(String family, int sizePx) {
            fontFamily = family;
            fontSize = sizePx;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShadow(int radius, float dx, float dy, int color) {
            shadowRadius = radius;
            shadowDx = dx;
            shadowDy = dy;
            shadowColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCenter() {
            center = true;
            return this;
        }

        /** Limits the text to a single line. */
        public Builder setMaxLines() {
            maxLines = 1;
            return this;
        }

        public Builder setEllipsis() {
            ellipsis = true;
            return this;
        }

        public TextNode build() {
            return new TextNode(this);
        }
    }
}
