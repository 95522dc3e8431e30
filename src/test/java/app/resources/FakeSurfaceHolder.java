/*
 * Stands in for the host's SurfaceHolder. It reports a fixed frame and a Surface over
 * SurfaceTexture 0, keeps the callbacks registered on it so FaceHost can call them, and ignores
 * every size, format and type request.
 */
package app.resources;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * The host's surface holder under Robolectric: a fixed-size surface that records its callbacks.
 */
public class FakeSurfaceHolder implements SurfaceHolder {
    public final ArrayList<Callback> callbacks = new ArrayList<>();
    public final Rect frame;
    public final Surface surface = new Surface(new SurfaceTexture(0));

    public FakeSurfaceHolder(int width, int height) {
        frame = new Rect(0, 0, width, height);
    }

    @Override public void addCallback(Callback callback) { callbacks.add(callback); }
    @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    /**
     * Ignored, so the frame keeps the constructor's size whatever size the engine requests.
     */
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    /**
     * Neither lockCanvas form hands out a canvas; both return null.
     */
    @Override public Canvas lockCanvas() { return null; }
    @Override public Canvas lockCanvas(Rect dirty) { return null; }
    @Override public void unlockCanvasAndPost(Canvas canvas) { }
    @Override public Rect getSurfaceFrame() { return frame; }
    @Override public Surface getSurface() { return surface; }
}
