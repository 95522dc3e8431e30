/*
 * Image leaf of the widget tree. Its setters store the bitmap, pivot, orientation and tint, then
 * invalidate. onDraw builds one matrix from the world matrix, the rotation and the stretch, and
 * draws the bitmap with the tint filter and the world alpha. Without a bitmap nothing is drawn.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Size;

/**
 * Draws a bitmap stretched to the widget size, turned by the orientation (degrees, clockwise)
 * about the pivot, and tinted by the colour (MULTIPLY, so white leaves the image as it is).
 */
public class ImageWidget extends FaceWidget {
    private Bitmap image = null;
    private int pivotX = 0;
    private int pivotY = 0;
    private float orientation = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageWidget() {
    }

    public void setImage(Bitmap image) {
        if (this.image != image) {
            this.image = image;
            invalidate();
        }
    }

    public void setPivot(int x, int y) {
        pivotX = x;
        pivotY = y;
        invalidate();
    }

    public void setOrientation(float degrees) {
        if (orientation != degrees) {
            orientation = degrees;
            invalidate();
        }
    }

    public float getOrientation() {
        return orientation;
    }

    public void setColor(String color) {
        // Color.parseColor throws on a string it cannot parse.
        setColor(Color.parseColor(color));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        Size size = getSize();
        Matrix m = getWorldMatrix();
        // Pre-concatenation applies the stretch first, then the rotation about the pivot in widget
        // coordinates, then the world transform.
        m.preRotate(orientation, pivotX, pivotY);
        // For example, a 50x50 image in a 100x40 widget scales by 2 and 0.8.
        m.preScale((float) size.getWidth() / image.getWidth(), (float) size.getHeight() / image.getHeight());
        int color = getColor();
        // White gives no filter, so the image draws untinted.
        paint.setColorFilter(color == Color.WHITE ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // Alpha comes only from the tree. For example, a world alpha of 0.5 gives 128.
        paint.setAlpha(Math.round(getWorldAlpha() * 255));
        canvas.drawBitmap(image, m, paint);
    }
}
