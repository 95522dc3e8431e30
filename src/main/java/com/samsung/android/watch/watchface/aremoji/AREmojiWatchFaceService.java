/*
 * Watch face service that creates an AREmojiWatchFace for the display mode derived from the watch
 * state. It wraps the face in one of two GLES renderers, and both get the same update interval.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.view.SurfaceHolder;

import c.a0.g.b0;
import c.a0.g.s;

import app.resources.GlesCombinedWatchFaceRenderer;
import app.resources.GlesWatchFaceRenderer;
import app.resources.WatchFace;
import app.resources.WatchFaceService;
import app.avatar.offscreen.AREmojiWatchFace;

import java.util.concurrent.TimeUnit;

public class AREmojiWatchFaceService extends WatchFaceService {
    /**
     * One second converted by TimeUnit, so 1000 ms.
     */
    public static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    @Override
    public s createEngine(WatchFace watchface, SurfaceHolder surfaceHolder, b0 watchState) throws s.c_2.b_2 {
        // The headless flag chooses between the plain and the combined GLES renderer.
        if(watchState.g())
            return new GlesWatchFaceRenderer(watchface, this, surfaceHolder, watchState, updateIntervalMillis);
        else
            return new GlesCombinedWatchFaceRenderer(watchface, this, surfaceHolder, watchState, updateIntervalMillis);
    }

    @Override
    public WatchFace createWatchface(b0 watchState){
        // Passes null as the action, whereas the configuration activity passes a callback that
        // invalidates its preview view.
        return new AREmojiWatchFace(this, getDisplayMode(watchState), null);
    }

    @Override
    public int getApiVersion() {
        return 1;
    }

}
