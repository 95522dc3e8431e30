// Stand-in for androidx.wear.watchface.Renderer and its Renderer.GlesRenderer (s.c_2)
// (androidx.wear.watchface is not served). Renders on invalidate (n()) and, while visible and not
// ambient, again at each interactive update interval, on the main looper like androidx's
// Choreographer loop. c_2 keeps an EGL14 context: H() once the context exists, I(w,h) once the
// window surface exists, J(calendar) per frame, o() on destroy. r() takes the extra content labels.
package c.a0.g;

import android.icu.util.Calendar;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Pair;

public abstract class s {
    public final SurfaceHolder surfaceHolder;
    public final b0 watchState;
    public final long interactiveDrawModeUpdateDelayMillis;
    public Collection<Pair<Integer, h_2>> additionalContentDescriptionLabels = new ArrayList<>();
    /** Frames drawn so far; the host reports it. */
    public int frameCount = 0;
    private boolean destroyed = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean framePosted = false;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePosted = false;
            drawFrame();
        }
    };

    s(SurfaceHolder surfaceHolder, c.a0.g.f0.a currentUserStyleRepository, b0 watchState, long interactiveDrawModeUpdateDelayMillis) {
        this.surfaceHolder = surfaceHolder;
        this.watchState = watchState;
        this.interactiveDrawModeUpdateDelayMillis = interactiveDrawModeUpdateDelayMillis;
    }

    /** invalidate(): draw a frame as soon as the main looper runs. */
    public void n() {
        if (!framePosted && !destroyed) {
            handler.removeCallbacks(frame);
            framePosted = true;
            handler.post(frame);
        }
    }

    /** setAdditionalContentDescriptionLabels. */
    public void r(Collection<Pair<Integer, h_2>> labels) {
        additionalContentDescriptionLabels = labels;
    }

    /** onDestroy(): the subclass releases what it made. */
    public void o() {
    }

    /** Visible and not ambient: the face is animating at the update interval. */
    public boolean shouldAnimate() {
        return watchState.h().c(false) && !watchState.e().c(false);
    }

    final void drawFrame() {
        if (destroyed || !renderInternal(Calendar.getInstance())) {
            return;
        }
        frameCount++;
        if (shouldAnimate()) {
            long now = System.currentTimeMillis();
            long delay = interactiveDrawModeUpdateDelayMillis - (now % interactiveDrawModeUpdateDelayMillis);
            handler.removeCallbacks(frame);
            handler.postAtTime(frame, SystemClock.uptimeMillis() + delay);
        }
    }

    /** Draws one frame; false when there is nothing to draw into yet. */
    abstract boolean renderInternal(Calendar calendar);

    /** The surface got its size (host side). */
    abstract void onSurfaceChanged(int width, int height);

    /** The engine goes away: o(), then the host's own resources. */
    void destroy() {
        handler.removeCallbacks(frame);
        o();
        destroyed = true;
        release();
    }

    abstract void release();

    public abstract static class c_2 extends s {
        private static final int EGL_OPENGL_ES2_BIT = 4;

        public static class b_2 extends Exception {
            public b_2(String message) {
                super(message);
            }
        }

        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        private EGLSurface pbufferSurface = EGL14.EGL_NO_SURFACE;
        private EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;
        private boolean contextCreated = false;

        public c_2(SurfaceHolder surfaceHolder, c.a0.g.f0.a currentUserStyleRepository, b0 watchState, long interactiveDrawModeUpdateDelayMillis) throws b_2 {
            super(surfaceHolder, currentUserStyleRepository, watchState, interactiveDrawModeUpdateDelayMillis);
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
                throw new b_2("eglGetDisplay returned EGL_NO_DISPLAY");
            }
            int[] version = new int[2];
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new b_2("eglInitialize failed");
            }
            int[] attribs = {
                    EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
                throw new b_2("eglChooseConfig failed");
            }
            eglConfig = configs[0];
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            if (eglContext == EGL14.EGL_NO_CONTEXT) {
                throw new b_2("eglCreateContext failed");
            }
        }

        /** onGlContextCreated: the context is current (on a 1x1 pbuffer). */
        public void H() {
        }

        /** onGlSurfaceCreated: the window surface is current. */
        public void I(int width, int height) {
        }

        /** render. */
        public abstract void J(Calendar calendar);

        /** renderHighlightLayer. */
        public abstract void L(Calendar calendar);

        /** Makes the context current and calls H() once. */
        final void createGlContext() throws b_2 {
            if (contextCreated) {
                return;
            }
            pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (!EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext)) {
                throw new b_2("eglMakeCurrent failed");
            }
            contextCreated = true;
            H();
        }

        @Override
        final void onSurfaceChanged(int width, int height) {
            try {
                createGlContext();
            } catch (b_2 e) {
                throw new IllegalStateException(e);
            }
            if (windowSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, windowSurface);
            }
            windowSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceHolder.getSurface(),
                    new int[]{EGL14.EGL_NONE}, 0);
            if (windowSurface == EGL14.EGL_NO_SURFACE) {
                throw new IllegalStateException("eglCreateWindowSurface failed");
            }
            EGL14.eglMakeCurrent(eglDisplay, windowSurface, windowSurface, eglContext);
            I(width, height);
            n();
        }

        @Override
        final boolean renderInternal(Calendar calendar) {
            if (windowSurface == EGL14.EGL_NO_SURFACE) {
                return false;
            }
            EGL14.eglMakeCurrent(eglDisplay, windowSurface, windowSurface, eglContext);
            J(calendar);
            EGL14.eglSwapBuffers(eglDisplay, windowSurface);
            return true;
        }

        /** The window surface is gone; frames wait for the next one. */
        final void onSurfaceDestroyed() {
            if (windowSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, eglContext);
                EGL14.eglDestroySurface(eglDisplay, windowSurface);
                windowSurface = EGL14.EGL_NO_SURFACE;
            }
        }

        @Override
        final void release() {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (windowSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, windowSurface);
            }
            if (pbufferSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, pbufferSurface);
            }
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
    }
}
