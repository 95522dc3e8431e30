/*
 * Custom View that paints a WatchFace onto its canvas. The face is attached with setWatchface and
 * is told the view's pixel size in onSizeChanged. onDraw draws it only when both a face and a
 * nonzero size are present, and logs which one is missing otherwise.
 */
package com.samsung.android.watch.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import app.resources.WatchFace;
import app.resources.util.Logger;

public class WatchfaceView extends View {
    public WatchFace watchface = null;
    public int mWidth = 0;
    public int mHeight = 0;

    public WatchfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (watchface == null) {
            Logger.log("WatchfaceView", "mWatchface is null!!");
        } else {
            // Width and height stay 0 until the first layout pass reaches onSizeChanged, so any
            // draw before that is skipped.
            if (mWidth == 0 || mHeight == 0) {
                Logger.log("WatchfaceView", "mWidth:" + mWidth + " mHeight:" + mHeight);
            } else {
                watchface.draw(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        mWidth = width;
        mHeight = height;
        Logger.log("WatchfaceView", "size changed " + oldWidth  + "x" + oldHeight + " -> " + mWidth + "x" + mHeight);
        // A face attached after this call is not given the size here; it gets one only on the next
        // size change.
        if (watchface != null) {
            watchface.setNativeSize(new Size(width, height));
        }
    }

    public void setWatchface(WatchFace watchface){
        this.watchface = watchface;
    }
}
