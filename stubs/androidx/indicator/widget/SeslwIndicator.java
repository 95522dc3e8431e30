// Stand-in for the vendor wear UI library's page indicator (androidx.indicator.widget.SeslwIndicator),
// which is not served. It keeps the shrunk member names its caller uses: v() adds a dot, y()
// refreshes, w(int) selects a dot. Dots are drawn in a row along the bottom, the selected one
// opaque.
package androidx.indicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SeslwIndicator extends View {
    public enum c_2 {LINEAR}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private int selected = 0;

    public SeslwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(c_2 type) {
    }

    public void v() {
        count++;
    }

    public void y() {
        invalidate();
    }

    public void w(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 3f;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
