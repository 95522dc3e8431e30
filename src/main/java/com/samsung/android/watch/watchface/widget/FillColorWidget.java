package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Size;

/**
 * A rectangle of the widget size filled with the colour; the colour's own alpha and the widget's
 * alpha multiply.
 */
public class FillColorWidget extends FaceWidget {
    private final Paint paint = new Paint();

    public FillColorWidget() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color = getColor();
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * getWorldAlpha()));
        Size size = getSize();
        canvas.save();
        canvas.concat(getWorldMatrix());
        canvas.drawRect(0, 0, size.getWidth(), size.getHeight(), paint);
        canvas.restore();
    }
}
