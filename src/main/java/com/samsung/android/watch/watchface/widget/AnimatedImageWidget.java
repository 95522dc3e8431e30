/*
 * A face widget that plays an animated image decoded away from the main thread and stretched to
 * the widget's size. setSource marks the widget not ready, decodes on a worker pool, then on the
 * main executor installs the result through setDrawable and marks it ready again. The widget acts
 * as the drawable's Drawable.Callback, so frame updates invalidate the widget and frame timing
 * runs through a main-looper Handler. onDraw applies scaleX and scaleY, computed in onSizeChanged,
 * on top of the world matrix. A start requested before any drawable exists is kept in pendingStart
 * and carried out when one arrives.
 */
package com.samsung.android.watch.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import app.resources.util.Logger;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

public class AnimatedImageWidget extends FaceWidget implements Drawable.Callback {
    static public final int REPEAT_INFINITE = -1;

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public Matrix matrix = new Matrix();
    public Context context;
    public AnimatedImageDrawable drawable;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True when start ran with no drawable, or when the drawable being replaced was running;
     * setDrawable consumes it.
     */
    public Boolean pendingStart = false;
    public int repeatCount = REPEAT_INFINITE; //infinite

    /**
     * Events from a drawable that has since been replaced are dropped; events from the current one
     * reach animationCallback with a null drawable.
     */
    public Animatable2.AnimationCallback drawableCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);

            if (AnimatedImageWidget.this.drawable != drawable) {
                return;
            }

            if (AnimatedImageWidget.this.animationCallback != null) {
                AnimatedImageWidget.this.animationCallback.onAnimationEnd(null);
            }
        }

        @Override
        public void onAnimationStart(Drawable drawable) {
            super.onAnimationStart(drawable);

            if (AnimatedImageWidget.this.drawable != drawable) {
                return;
            }

            if (AnimatedImageWidget.this.animationCallback != null) {
                AnimatedImageWidget.this.animationCallback.onAnimationStart(null);
            }
        }
    };

    public Animatable2.AnimationCallback animationCallback = null;

    public AnimatedImageWidget(Context context) {
        this.context = context;
    }

    public void setSource(ImageDecoder.Source src) {
        // A new pool for each call, shut down once its result has been handled.
        ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

        ListenableFuture future = executor.submit(new Callable<Drawable>() {
            @Override
            public Drawable call() throws IOException {
                Logger.info("AnimatedImageWidget", "webp: decodeDrawable");
                return ImageDecoder.decodeDrawable(src);
            }
        });

        // Running on the main executor keeps setDrawable and setReady on the main thread.
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable result = (Drawable) future.get();

                    // A failed or non-animated decode leaves the current drawable in place, yet
                    // the widget is still marked ready below.
                    if (result != null) {
                        if (result instanceof AnimatedImageDrawable) {
                            setDrawable((AnimatedImageDrawable) result);
                        } else {
                            Logger.info("AnimatedImageWidget", "result is not AnimatedImageDrawable!!");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                executor.shutdown();
                AnimatedImageWidget.this.setReady(true);
            }
        }, context.getMainExecutor());
        // When setSource is called on the main thread, the listener cannot run until this returns,
        // so ready goes false before it goes true.
        setReady(false);
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
        // The stored count is also applied to any drawable set later.
        if (drawable != null) {
            drawable.setRepeatCount(count);
        }
    }

    public void setAnimationCallback(Animatable2.AnimationCallback cb) {
        this.animationCallback = cb;
    }

    /**
     * The old drawable is detached and stopped, and its running state passes to the new one;
     * newDrawable must not be null.
     */
    public final void setDrawable(AnimatedImageDrawable newDrawable) {
        if (this.drawable != null) {
            pendingStart = this.drawable.isRunning();
            this.drawable.setCallback(null);
            this.drawable.stop();
        }

        this.drawable = newDrawable;
        this.drawable.setRepeatCount(repeatCount);
        this.drawable.setCallback(this);
        this.drawable.registerAnimationCallback(drawableCallback);

        if (pendingStart) {
            start();
            pendingStart = false;
        }

        // Recomputes the scale for the new drawable's intrinsic size.
        onSizeChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawable != null) {
            canvas.save();
            matrix.set(getWorldMatrix());
            // Scaling about the origin maps the drawable's intrinsic bounds onto the widget's
            // area.
            matrix.preScale(scaleX, scaleY, 0.0f, 0.0f);
            canvas.concat(matrix);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        if (drawable != null) {
            Size s = getSize();
            Logger.info("AnimatedImageWidget", "set size:" + s.toString());
            int widthAnimationDrawable = drawable.getIntrinsicWidth();
            int heightAnimationDrawable = drawable.getIntrinsicHeight();
            Logger.info("AnimatedImageWidget", "setAnimatedImageDrawable size:" + widthAnimationDrawable +"x"+ heightAnimationDrawable);

            // For a 360x360 widget and a 180x120 image, scaleX is 2.0 and scaleY is 3.0.
            scaleX = (float)s.getWidth() / (float)widthAnimationDrawable;
            scaleY = (float)s.getHeight() / (float)heightAnimationDrawable;
            Logger.info("AnimatedImageWidget", "scaleX:" + scaleX + " scaleY:" + scaleY);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Each new frame from the drawable triggers a widget redraw.
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        // Using the drawable as the token lets unscheduleDrawable remove only that drawable's
        // runnables; `when` is on the uptime clock that postAtTime expects.
        handler.postAtTime(runnable, drawable, when);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        handler.removeCallbacks(runnable, drawable);
    }

    public void start() {
        Logger.info("AnimatedImageWidget", "start");

        if (drawable != null) {
            Logger.debug("AnimatedImageWidget", "animation start OK");
            drawable.start();
        } else {
            Logger.error("AnimatedImageWidget", "animation start NG");
            // setDrawable starts the animation once a decoded drawable arrives.
            pendingStart = true;
        }
    }

    public void stop() {
        Logger.info("AnimatedImageWidget", "stop");
        if (drawable != null) {
            Logger.debug("AnimatedImageWidget", "animation stop OK");
            drawable.stop();
        } else {
            Logger.error("AnimatedImageWidget", "animation stop NG");
            // Cancels any start still waiting for a drawable.
            pendingStart = false;
        }
    }

    public boolean isRunning() {
        if (drawable != null) {
            return drawable.isRunning();
        }
        return false;
    }
}
