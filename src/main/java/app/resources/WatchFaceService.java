package app.resources;

import android.view.SurfaceHolder;

import app.resources.mode.DisplayMode;
import app.resources.util.Logger;
import c.a0.d.i.a;
import c.a0.g.b0;
import c.a0.g.s;
import c.a0.g.u;

/**
 * Base of the app's watch-face service. For each engine the androidx service asks for a watch
 * face: the app's face is made with createWatchface and created, its renderer comes from
 * createEngine, and the androidx WatchFace built from it sends taps and complication data to the
 * face.
 */
public abstract class WatchFaceService extends c.a0.g.WatchFaceService {
    private static final String TAG = "WatchFaceService";

    public abstract s createEngine(WatchFace watchface, SurfaceHolder surfaceHolder, b0 watchState) throws s.c_2.b_2;

    public abstract WatchFace createWatchface(b0 watchState);

    public int getApiVersion() {
        return 0;
    }

    /** A headless instance draws a face without the live parts; any other draws all of it. */
    public DisplayMode getDisplayMode(b0 watchState) {
        return watchState.g() ? DisplayMode.ANDROIDX_HEADLESS : DisplayMode.NORMAL;
    }

    @Override
    protected u createWatchFace(SurfaceHolder surfaceHolder, b0 watchState) throws s.c_2.b_2 {
        Logger.info(TAG, "createWatchFace api:" + getApiVersion() + " headless:" + watchState.g());
        final WatchFace face = createWatchface(watchState);
        face.create();
        face.setRoundScreen(getResources().getConfiguration().isScreenRound());
        s renderer = createEngine(face, surfaceHolder, watchState);
        return new u(u.WATCH_FACE_TYPE_ANALOG, renderer)
                .setTapListener(face)
                .setComplicationsManager(face.getFaceInfo())
                .setComplicationDataListener(new u.ComplicationDataListener() {
                    @Override
                    public void onComplicationData(int complicationId, a data) {
                        face.onDataEvent(complicationId, data);
                    }
                });
    }
}
