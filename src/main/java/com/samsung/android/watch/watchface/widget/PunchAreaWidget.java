package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Size;

/**
 * Clears its area to transparent, so what is rendered under the face (the live avatar) shows
 * through. Widgets added after it draw on top as usual.
 */
public class PunchAreaWidget extends FaceWidget {
    private final Paint paint = new Paint();

    public PunchAreaWidget() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Size size = getSize();
        canvas.save();
        canvas.concat(getWorldMatrix());
        canvas.drawRect(0, 0, size.getWidth(), size.getHeight(), paint);
        canvas.restore();
    }
}
