/*
 * Draws an optional text node within the widget's own size, using the widget's world matrix and
 * world alpha. Setting a node requests a redraw, and with no node nothing is drawn.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.util.Size;

import app.resources.text.TextNode;

/**
 * Draws a TextNode inside the widget's bounds.
 */
public class TextWidget extends FaceWidget {
    private TextNode textNode = null;

    public TextWidget() {
    }

    public void setTextNodes(TextNode node) {
        textNode = node;
        invalidate();
    }

    public TextNode getTextNode() {
        return textNode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textNode == null) {
            return;
        }
        Size size = getSize();
        // The save and restore pair undoes the matrix and clip, so they do not carry over to
        // anything drawn on this canvas later.
        canvas.save();
        canvas.concat(getWorldMatrix());
        canvas.clipRect(0, 0, size.getWidth(), size.getHeight());
        textNode.draw(canvas, size.getWidth(), size.getHeight(), getWorldAlpha());
        canvas.restore();
    }
}
