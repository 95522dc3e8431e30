/*
 * Builds the watch face service class declared in the manifest under Robolectric and creates its
 * engine. It walks the engine through create, surface created and surface changed on a fixed
 * 360x360 holder, then relays the size change to the callbacks the holder recorded. Tests then
 * advance looper time with idle or real time with waitFor, reach the renderer through renderer or
 * combined, and finish with destroy.
 */
package app.resources;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Does the system's part for the watch face under Robolectric: the service named in the manifest,
 * its engine, a 360x360 surface (the wallpaper host also tells the holder's callbacks), visibility.
 */
public class FaceHost {
    public final WatchFaceService service;
    public final c.a0.g.WatchFaceService.EngineWrapper engine;
    public final FakeSurfaceHolder holder = new FakeSurfaceHolder(360, 360);

    public FaceHost(boolean headless) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, app.getPackageName() + ".AREmojiWatchFaceService");
        // The class comes from the manifest's service entry, so the test runs whichever class is
        // declared for AREmojiWatchFaceService.
        Class<?> type = Class.forName(app.getPackageManager().getServiceInfo(name, 0).name);
        service = (WatchFaceService) Robolectric.buildService(type.asSubclass(android.app.Service.class)).create().get();
        engine = headless ? service.createHeadlessEngine()
                : (c.a0.g.WatchFaceService.EngineWrapper) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 360, 360);
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 360, 360);
        }
    }

    public static FaceHost visible() throws Exception {
        FaceHost host = new FaceHost(false);
        host.engine.onVisibilityChanged(true);
        host.idle(600);
        return host;
    }

    public void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets real time pass (the avatar's clips run on RxJava's clock) until done, or fails. */
    public void waitFor(BooleanSupplier done, long realMillis) throws InterruptedException {
        long end = System.nanoTime() + realMillis * 1_000_000L;
        // The condition is checked before the deadline, so one that is already true returns at
        // once, even with realMillis 0. Each round sleeps 20 ms and then advances looper time by
        // 20 ms, so both clocks move together.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reads the renderer straight from the engine's watch face with no cast, so it serves both
     * headless and normal hosts.
     */
    public c.a0.g.s renderer() {
        return engine.watchFace.renderer;
    }

    public GlesCombinedWatchFaceRenderer combined() {
        return (GlesCombinedWatchFaceRenderer) renderer();
    }

    public void destroy() {
        engine.onDestroy();
    }
}
