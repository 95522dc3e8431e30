// Stand-in for androidx.wear.watchface.WatchFaceService (androidx.wear.watchface is not served):
// a WallpaperService whose engine keeps the WatchState (ambient, visible, headless), has the app
// create its watch face once the surface has a size, runs the renderer's GL callbacks and frames,
// passes taps (type, x, y) and complication data to the face, and destroys it with the engine.
// Ambient and taps come as the wallpaper commands older wear hosts send; complication data through
// onComplicationDataUpdate. No real host speaks androidx's IInteractiveWatchFace to this stand-in.
package c.a0.g;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends WallpaperService {
    public static final String COMMAND_TAP = "android.wallpaper.tap";
    public static final String COMMAND_TOUCH = "android.wallpaper.touch";
    public static final String COMMAND_TOUCH_CANCEL = "android.wallpaper.touch_cancel";
    public static final String COMMAND_BACKGROUND_ACTION = "com.google.android.wearable.action.BACKGROUND_ACTION";
    public static final String COMMAND_AMBIENT_UPDATE = "com.google.android.wearable.action.AMBIENT_UPDATE";
    public static final String EXTRA_AMBIENT_MODE = "ambient_mode";

    /** Called once per engine, on the main thread, when its surface first has a size. */
    protected abstract u createWatchFace(SurfaceHolder surfaceHolder, b0 watchState) throws s.c_2.b_2;

    @Override
    public Engine onCreateEngine() {
        return new EngineWrapper(false);
    }

    /** An engine for a headless instance: never visible, no touch. */
    public EngineWrapper createHeadlessEngine() {
        return new EngineWrapper(true);
    }

    public class EngineWrapper extends Engine {
        public final ObservableWatchData<Boolean> isAmbient = new ObservableWatchData<>(false);
        public final ObservableWatchData<Boolean> isVisible = new ObservableWatchData<>(false);
        public final b0 watchState;
        public SurfaceHolder holder;
        public u watchFace;

        public EngineWrapper(boolean headless) {
            watchState = new b0(isAmbient, isVisible, headless);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            if (!watchState.g()) {
                setTouchEventsEnabled(true);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            if (watchFace == null) {
                try {
                    watchFace = createWatchFace(surfaceHolder, watchState);
                } catch (s.c_2.b_2 e) {
                    throw new IllegalStateException("createWatchFace failed", e);
                }
            }
            watchFace.renderer.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (watchFace != null && watchFace.renderer instanceof s.c_2) {
                ((s.c_2) watchFace.renderer).onSurfaceDestroyed();
            }
            super.onSurfaceDestroyed(surfaceHolder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (watchState.g()) {
                return;
            }
            isVisible.setValue(visible);
            if (visible && watchFace != null) {
                watchFace.renderer.n();
            }
        }

        public void setAmbient(boolean ambient) {
            isAmbient.setValue(ambient);
            if (watchFace != null) {
                watchFace.renderer.n();
            }
        }

        public void onComplicationDataUpdate(int complicationId, c.a0.d.i.a data) {
            if (watchFace != null) {
                watchFace.onComplicationData(complicationId, data);
            }
        }

        /** The host reports a tap on the complication slot with this id. */
        public void onComplicationTapped(int complicationId) {
            if (watchFace != null) {
                watchFace.onComplicationTapped(complicationId);
            }
        }

        public void onTap(int tapType, int x, int y) {
            if (watchFace != null) {
                watchFace.onTap(tapType, x, y);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onTap(u.TAP_TYPE_TOUCH, x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    onTap(u.TAP_TYPE_TAP, x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onTap(u.TAP_TYPE_TOUCH_CANCEL, x, y);
                    break;
                default:
                    break;
            }
            super.onTouchEvent(event);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (COMMAND_TAP.equals(action)) {
                onTap(u.TAP_TYPE_TAP, x, y);
            } else if (COMMAND_TOUCH.equals(action)) {
                onTap(u.TAP_TYPE_TOUCH, x, y);
            } else if (COMMAND_TOUCH_CANCEL.equals(action)) {
                onTap(u.TAP_TYPE_TOUCH_CANCEL, x, y);
            } else if (COMMAND_BACKGROUND_ACTION.equals(action) && extras != null
                    && extras.containsKey(EXTRA_AMBIENT_MODE)) {
                setAmbient(extras.getBoolean(EXTRA_AMBIENT_MODE));
            } else if (COMMAND_AMBIENT_UPDATE.equals(action) && watchFace != null) {
                watchFace.renderer.n();
            }
            return null;
        }

        @Override
        public void onDestroy() {
            if (watchFace != null) {
                watchFace.renderer.destroy();
                watchFace = null;
            }
            super.onDestroy();
        }
    }
}
