/*
 * Draws a watch face with OpenGL ES by layering an overlay renderer over the watch face's own
 * renderer, and keeps the face's time, visibility, ambient and preview state in step with the
 * watch state. The constructor wires everything up: observers for visibility and ambient changes,
 * the surface callback and, in NORMAL mode, a display listener and a resource-ready listener. A
 * message handler drives a self-rescheduling time tick that runs only while the face is visible,
 * not ambient and not headless. The same handler sends a one-off message that ends preview mode
 * once the face has been visible and its resources are ready. Frame notifications from the base
 * renderer arrive in onFrameAvailable, J clears the screen and draws the base layer and then the
 * overlay, and o() tears it all down.
 */
package app.resources;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.icu.util.Calendar;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.SurfaceHolder;

import app.gl.surface.Renderer;
import app.gl.surface.SurfaceProvider;
import app.resources.mode.DisplayMode;
import app.resources.util.Logger;
import app.resources.util.ResourceListener;
import c.a0.g.b0;
import c.a0.g.p;
import c.a0.g.s;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Pair;

public class GlesCombinedWatchFaceRenderer extends s.c_2 implements Renderer.FrameListener {

    /**
     * Handles MSG_UPDATE_TIME and MSG_PREVIEW_MODE_OFF. refreshTick and o() remove queued messages
     * through it, so all tick and preview scheduling goes through this one instance.
     */
    public final Handler handler;
    public Renderer baseRenderer;
    public OverlayRenderer overlayRenderer;
    public DisplayManager displayManager;

    /**
     * Message codes RenderHandler dispatches on: a time tick and the end of preview mode.
     */
    private static final int MSG_UPDATE_TIME = 0;
    private static final int MSG_PREVIEW_MODE_OFF = 1;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The surface size is passed to the watch face on every change, so its native size
            // follows the real surface and not only the frame read in the constructor.
            if (watchFace != null) {
                watchFace.setNativeSize(new Size(width, height));
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    public DisplayManager.DisplayListener displayListener;
    public WatchFace watchFace;
    /**
     * Set when onFrameAvailable requests a frame and cleared in J. While it is set, further frame
     * notifications are ignored so requests do not pile up.
     */
    public boolean rendering = false;
    /**
     * Stays false until J has run once, so frame notifications that arrive before the first draw
     * are dropped.
     */
    public boolean hasRendered = false;
    public SurfaceHolder surfaceHolder;
    public b0 watchState;
    /**
     * Preview mode ends only after both of these flags become true. Each is set once and then
     * calls scheduleModeOff.
     */
    public boolean firstVisible = false;
    public boolean firstResourceReady = false;
    /**
     * Marks that the next render follows a visibility, ambient or display change. J logs BEGIN/END
     * around that one render and then clears the flag.
     */
    public boolean timeUpdatePending = false;
    /**
     * Tick period in milliseconds, taken from the constructor. It must be above zero whenever
     * ticking is active, because updateTime takes a remainder by it.
     */
    public long updateIntervalMs = 0L;

    public static class RenderHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the renderer alive. Once the renderer is
         * collected, its messages are dropped.
         */
        public final WeakReference<GlesCombinedWatchFaceRenderer> reference;

        public RenderHandler(GlesCombinedWatchFaceRenderer glesCombinedWatchFaceRenderer) {
            this.reference = new WeakReference<>(glesCombinedWatchFaceRenderer);
        }

        @Override
        public void handleMessage(Message message) {
            GlesCombinedWatchFaceRenderer glesCombinedWatchFaceRenderer = this.reference.get();
            if (glesCombinedWatchFaceRenderer != null) {
                int what = message.what;
                if (what == MSG_UPDATE_TIME) {
                    GlesCombinedWatchFaceRenderer.tick(glesCombinedWatchFaceRenderer);
                } else if (what == MSG_PREVIEW_MODE_OFF) {
                    GlesCombinedWatchFaceRenderer.getWatchFace(glesCombinedWatchFaceRenderer).setPreview(false);
                }
            }
        }
    }

    public ResourceListener resourceListener;
    public p<Boolean> visibilityObserver;
    public p<Boolean> ambientObserver;

    @Override // c.a0.g.s.c_2
    public void L(Calendar calendar) {
    }

    @Override
    public void H() {
        super.H();
        // Blending for premultiplied alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending is enabled once here, and J applies the blend function again on each frame.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The GL resources of both renderers are created after super.H has run and blending is set
        // up.
        this.baseRenderer.create();
        this.overlayRenderer.create();
    }

    @Override
    public void I(int width, int height) {
        super.I(width, height);
        // Both layers get the same size so the overlay lines up with the base image.
        this.baseRenderer.setSize(width, height);
        this.overlayRenderer.setSize(width, height);
    }

    @Override
    public void J(Calendar calendar) {
        if (this.timeUpdatePending) {
            Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN render");
        }
        // The blend function is set again on every frame, so each frame starts from the same
        // premultiplied-alpha state.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Clearing to opaque black means any area that neither layer covers shows black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // In ambient mode no tick runs, so the time is pushed here from the calendar passed in and
        // the overlay is refreshed before drawing.
        if (isAmbient()) {
            Logger.info("GlesCombinedWatchFaceRenderer", "render in ambient mode!!");
            this.rendering = true;
            this.watchFace.updateTime(calendar.getTimeInMillis());
            this.overlayRenderer.refresh();
        }
        this.rendering = false;
        this.hasRendered = true;
        // The base layer is drawn first and the overlay second, so with blending on, the overlay
        // composites on top.
        this.baseRenderer.draw();
        this.overlayRenderer.draw();
        // Clearing the flag here limits the BEGIN/END logging to the first render after a change.
        if (this.timeUpdatePending) {
            this.timeUpdatePending = false;
            Logger.info("GlesCombinedWatchFaceRenderer", "END render");
        }
    }

    /**
     * Runs one tick: it pushes the current time to the face and, while shouldTick holds, posts the
     * next tick. The chain therefore stops by itself once the face is hidden, ambient or headless.
     */
    public final void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        this.watchFace.updateTime(currentTimeMillis);
        if (shouldTick()) {
            // schedule the next tick on the next interval boundary
            this.handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, this.updateIntervalMs - (currentTimeMillis % this.updateIntervalMs));
        }
    }

    public final boolean isHeadless() {
        return this.watchState.g();
    }

    public final boolean isAmbient() {
        return this.watchState.e().c(false);
    }

    public final boolean isVisible() {
        return this.watchState.h().c(false);
    }

    /**
     * Whichever of the two flags is set second triggers the send; while either is false this only
     * logs. The message arrives 500 ms later and turns preview off.
     */
    public final void scheduleModeOff() {
        Logger.info("GlesCombinedWatchFaceRenderer", "firstVisibleReceived:" + this.firstVisible + " firstResourceReadyReceived:" + this.firstResourceReady);
        if (this.firstVisible && this.firstResourceReady) {
            Logger.info("GlesCombinedWatchFaceRenderer", "send MSG_PREVIEW_MODE_OFF");
            this.handler.sendEmptyMessageDelayed(MSG_PREVIEW_MODE_OFF, 500);
        }
    }

    /**
     * Ticking needs all three conditions: visible, not ambient and not headless.
     */
    public final boolean shouldTick() {
        return isVisible() && !isAmbient() && !isHeadless();
    }

    @Override
    public void onFrameAvailable() {
        // Frames are requested only after the first draw and when none is already outstanding.
        // Setting rendering before calling n() blocks re-entry until J clears it.
        if (this.hasRendered && !this.rendering) {
            if (this.timeUpdatePending) {
                Logger.info("GlesCombinedWatchFaceRenderer", "onNeedToUpdate!!");
            }
            this.rendering = true;
            n();
        }
    }

    /**
     * Any queued tick is removed first, so repeated visibility or ambient changes never leave two
     * tick chains running. A fresh tick then starts at once if ticking is allowed.
     */
    public final void refreshTick() {
        this.handler.removeMessages(MSG_UPDATE_TIME);
        if (shouldTick()) {
            this.handler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void o() {
        Logger.info("GlesCombinedWatchFaceRenderer", "onDestroy");
        // Queued messages are removed before the watch face is destroyed, so no tick or preview
        // message reaches it afterwards.
        this.handler.removeMessages(MSG_UPDATE_TIME);
        this.handler.removeMessages(MSG_PREVIEW_MODE_OFF);
        // Observers are detached from the same objects they were added to in the constructor.
        this.watchState.h().f(this.visibilityObserver);
        this.watchState.e().f(this.ambientObserver);
        this.overlayRenderer.release();
        this.watchFace.destroy();
        this.surfaceHolder.removeCallback(this.surfaceCallback);
        DisplayManager displayManager = this.displayManager;
        // displayManager is set only in NORMAL mode, so it may be null here.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this.displayListener);
        }
        // The superclass teardown runs last, after everything this class registered has been
        // released.
        super.o();
    }

    public GlesCombinedWatchFaceRenderer(
            WatchFace watchFace,
            Context context,
            SurfaceHolder surfaceHolder,
            b0 watchState,
            long updateInterval)
            throws s.c_2.b_2 {
        // The watch face's configuration goes to the superclass. The interval given to super is
        // fixed at 60000 and is separate from updateInterval, which drives this class's own tick.
        super(surfaceHolder, watchFace.getConfiguration(), watchState, 60000L);
        this.handler = new RenderHandler(this);
        this.resourceListener = new ResourceListener() {

            @Override
            public void onResourceReady() {
                // Only the first ready event counts. The listener removes itself and then tries to
                // end preview.
                if (!GlesCombinedWatchFaceRenderer.this.firstResourceReady) {
                    GlesCombinedWatchFaceRenderer.this.firstResourceReady = true;
                    GlesCombinedWatchFaceRenderer.getWatchFace(GlesCombinedWatchFaceRenderer.this).removeUpdateListener(GlesCombinedWatchFaceRenderer.this.resourceListener);
                    GlesCombinedWatchFaceRenderer.this.scheduleModeOff();
                }
            }
        };

        this.visibilityObserver = new p<Boolean>() {

            public void a(Boolean v) {
                Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN onVisibilityChanged [" + v + "]");
                // On becoming visible, the time is forced onto the face and n() is called. The
                // first such event also counts toward ending preview.
                if (v) {
                    GlesCombinedWatchFaceRenderer.this.timeUpdatePending = true;
                    GlesCombinedWatchFaceRenderer.this.watchFace.updateTimeForced(System.currentTimeMillis(), true);
                    GlesCombinedWatchFaceRenderer.this.n();
                    if (!GlesCombinedWatchFaceRenderer.this.firstVisible) {
                        GlesCombinedWatchFaceRenderer.this.firstVisible = true;
                        GlesCombinedWatchFaceRenderer.this.scheduleModeOff();
                    }
                }
                // refreshTick runs for both true and false, starting or stopping the tick chain to
                // match the new state.
                GlesCombinedWatchFaceRenderer.this.refreshTick();
                GlesCombinedWatchFaceRenderer.this.watchFace.setVisible(v.booleanValue());
                Logger.info("GlesCombinedWatchFaceRenderer", "END onVisibilityChanged");
            }
        };
        this.ambientObserver = new p<Boolean>() {

            public void a(Boolean isAmbient) {
                Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN onAmbientModeChanged [" + isAmbient + "]");
                // Leaving ambient marks the next render for logging; the time is updated in both
                // directions.
                if (!isAmbient) {
                    GlesCombinedWatchFaceRenderer.this.timeUpdatePending = true;
                }
                GlesCombinedWatchFaceRenderer.getWatchFace(GlesCombinedWatchFaceRenderer.this).updateTime(System.currentTimeMillis());
                GlesCombinedWatchFaceRenderer.this.refreshTick();
                GlesCombinedWatchFaceRenderer.this.watchFace.setAmbient(isAmbient);
                Logger.info("GlesCombinedWatchFaceRenderer", "END onAmbientModeChanged");
            }
        };

        this.displayListener = new android.hardware.display.DisplayManager.DisplayListener() {
            @Override // android.hardware.display.DisplayManager.DisplayListener
            public void onDisplayAdded(int displayId) {
            }

            @Override // android.hardware.display.DisplayManager.DisplayListener
            public void onDisplayRemoved(int displayId) {
            }

            @Override// android.hardware.display.DisplayManager.DisplayListener
            public void onDisplayChanged(int displayId) {
                int state = GlesCombinedWatchFaceRenderer.this.displayManager.getDisplay(displayId).getState();
                // state 2 is Display.STATE_ON
                if (state == 2 && (GlesCombinedWatchFaceRenderer.this.isAmbient() || !GlesCombinedWatchFaceRenderer.this.isVisible())) {
                    Logger.info("GlesCombinedWatchFaceRenderer", "update current time!! display state:" + state);
                    GlesCombinedWatchFaceRenderer.this.timeUpdatePending = true;
                    GlesCombinedWatchFaceRenderer.this.watchFace.updateTime(System.currentTimeMillis());
                }
            }
        };


        this.surfaceHolder = surfaceHolder;
        watchFace.getConfiguration();
        this.watchState = watchState;
        this.updateIntervalMs = updateInterval;
        this.watchFace = watchFace;

        watchFace.setComplicationListener(new WatchFace.ComplicationListener() {
            @Override
            public void onComplicationsChanged(ArrayList<Pair<Integer, c.a0.g.h_2>> array) {
                Logger.debug("GlesCombinedWatchFaceRenderer", "onContentDescriptionUpdated: labels = [" + array.toString() + "]");
                // Exceptions from r are caught and printed so they do not propagate into the watch
                // face's callback.
                try {
                    GlesCombinedWatchFaceRenderer.this.r(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        watchFace.getMode();

        // The first native size comes from the current surface frame; surfaceCallback updates it
        // after later changes.
        this.surfaceHolder.addCallback(this.surfaceCallback);
        Rect surfaceFrame = this.surfaceHolder.getSurfaceFrame();
        this.watchFace.setNativeSize(new Size(surfaceFrame.width(), surfaceFrame.height()));
        // watchFace must also implement SurfaceProvider, or this cast throws ClassCastException.
        // The base renderer reports new frames through onFrameAvailable.
        this.baseRenderer = ((SurfaceProvider) watchFace).getRenderer();
        this.baseRenderer.setFrameListener(this);
        // The overlay starts at the surface frame size, and I() resizes both layers later.
        OverlayRenderer overlayRenderer = new OverlayRenderer(watchFace, this, surfaceFrame.width(), surfaceFrame.height());
        this.overlayRenderer = overlayRenderer;
        overlayRenderer.initialize();
        this.firstVisible = true;
        this.watchState.h().a(this.visibilityObserver);
        this.watchState.e().a(this.ambientObserver);
        // NORMAL mode waits for a first visibility event and for ready resources before ending
        // preview. The resource listener is added only when resources are not ready yet, and the
        // display listener is registered only in this mode.
        if (watchFace.getMode() == DisplayMode.NORMAL) {
            this.firstVisible = false;
            boolean isWidgetReady = watchFace.isWidgetReady();
            this.firstResourceReady = isWidgetReady;
            if (!isWidgetReady) {
                watchFace.addUpdateListener(this.resourceListener);
            }
            this.displayManager = context.getSystemService(DisplayManager.class);
            this.displayManager.registerDisplayListener(this.displayListener, null);
            return;
        }
        // Any other mode stays in preview: both flags start set, so the first-visible and
        // resource-ready paths do not send the preview-off message.
        this.firstVisible = true;
        this.firstResourceReady = true;
        watchFace.setPreview(true);
    }

    /**
     * Static forwarders to instance members; RenderHandler reaches the renderer through tick and
     * getWatchFace.
     */
    public static void tick(GlesCombinedWatchFaceRenderer glesCombinedWatchFaceRenderer) {
        glesCombinedWatchFaceRenderer.updateTime();
    }

    public static WatchFace getWatchFace(GlesCombinedWatchFaceRenderer renderer) {
        return renderer.watchFace;
    }

    public static ResourceListener getResourceListener(GlesCombinedWatchFaceRenderer renderer) {
        return renderer.resourceListener;
    }

    /**
     * Same as calling scheduleModeOff directly, so it sends the preview-off message only when both
     * flags are set.
     */
    public static void checkPreviewReady(GlesCombinedWatchFaceRenderer renderer) {
        renderer.scheduleModeOff();
    }

    public static void refreshTickFor(GlesCombinedWatchFaceRenderer renderer) {
        renderer.refreshTick();
    }

    public static DisplayManager getDisplayManager(GlesCombinedWatchFaceRenderer renderer) {
        return renderer.displayManager;
    }

    public static boolean ambientOf(GlesCombinedWatchFaceRenderer renderer) {
        return renderer.isAmbient();
    }

    public static boolean visibleOf(GlesCombinedWatchFaceRenderer renderer) {
        return renderer.isVisible();
    }
}
