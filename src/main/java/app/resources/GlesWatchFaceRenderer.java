package app.resources;

import android.content.Context;
import android.graphics.Rect;
import android.icu.util.Calendar;
import android.opengl.GLES20;
import android.util.Size;
import android.view.SurfaceHolder;

import app.gl.surface.Renderer;
import app.resources.util.Logger;
import c.a0.g.b0;
import c.a0.g.s;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * The renderer of a headless instance: draws only the Canvas face through an OverlayRenderer, with
 * the time of each frame. There is no avatar (the face has no base renderer outside NORMAL mode),
 * no time tick, and preview mode stays on.
 */
public class GlesWatchFaceRenderer extends s.c_2 implements Renderer.FrameListener {
    public WatchFace watchFace;
    public OverlayRenderer overlayRenderer;

    public GlesWatchFaceRenderer(WatchFace watchFace, Context context, SurfaceHolder surfaceHolder,
                                 b0 watchState, long updateInterval) throws s.c_2.b_2 {
        super(surfaceHolder, watchFace.getConfiguration(), watchState, updateInterval);
        this.watchFace = watchFace;
        watchFace.setComplicationListener(new WatchFace.ComplicationListener() {
            @Override
            public void onComplicationsChanged(ArrayList<Pair<Integer, c.a0.g.h_2>> labels) {
                r(labels);
            }
        });
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        // The face and the overlay bitmap are sized from the same surface frame, so they match.
        watchFace.setNativeSize(new Size(surfaceFrame.width(), surfaceFrame.height()));
        overlayRenderer = new OverlayRenderer(watchFace, this, surfaceFrame.width(), surfaceFrame.height());
        // Makes the bitmap and routes the face's invalidations to onFrameAvailable on this
        // renderer.
        overlayRenderer.initialize();
        watchFace.setPreview(true);
    }

    @Override
    public void H() {
        super.H();
        // Blending for premultiplied alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The overlay's texture and shader must exist before J draws, so create runs here after
        // the blending setup.
        overlayRenderer.create();
    }

    @Override
    public void I(int width, int height) {
        super.I(width, height);
        // Only a changed size reallocates the bitmap, which marks it stale so the next draw
        // redraws it.
        overlayRenderer.setSize(width, height);
    }

    @Override
    public void J(Calendar calendar) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        watchFace.updateTime(calendar.getTimeInMillis());
        overlayRenderer.draw();
    }

    @Override
    public void L(Calendar calendar) {
    }

    @Override
    public void onFrameAvailable() {
        n();
    }

    @Override
    public void o() {
        Logger.info("GlesWatchFaceRenderer", "onDestroy");
        // release detaches the face's widget listener, so the face's invalidations no longer reach
        // this renderer while the face is destroyed.
        overlayRenderer.release();
        watchFace.destroy();
        super.o();
    }
}
