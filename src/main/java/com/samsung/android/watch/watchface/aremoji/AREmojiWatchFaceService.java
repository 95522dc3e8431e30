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
     * Both renderers get this one-second (1000 ms) update interval.
     */
    public static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    @Override
    public s createEngine(WatchFace watchface, SurfaceHolder surfaceHolder, b0 config) throws s.c_2.b_2 {
        // The config flag chooses between the plain and the combined GLES renderer.
        if(config.g())
            return new GlesWatchFaceRenderer(watchface, this, surfaceHolder, config, updateIntervalMillis);
        else
            return new GlesCombinedWatchFaceRenderer(watchface, this, surfaceHolder, config, updateIntervalMillis);
    }

    @Override
    public WatchFace createWatchface(b0 config){
        // No action is passed here, unlike in the customization screen, so this face has no redraw
        // callback.
        return new AREmojiWatchFace(this, createFaceData(config), null);
    }

    @Override
    public int getApiVersion() {
        return 1;
    }

}
