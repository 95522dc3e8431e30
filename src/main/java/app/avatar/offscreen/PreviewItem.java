/*
 * Wraps one full-screen ImageWidget whose alpha follows show and hide. Each of these calls records
 * the target, then either fades toward it with one ObjectAnimator or sets the alpha directly when
 * the item is not active. Disabling or releasing the item cancels the fade, and disabling also
 * snaps alpha to the recorded target.
 */
package app.avatar.offscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.ImageWidget;

import app.resources.mode.DisplayMode;
import app.widget.cover.WidgetCover;

import java.util.ArrayList;

/**
 * Full-screen image whose target visibility is kept in targetVisible. It fades over 500 ms while
 * active and is set at once otherwise.
 */
public class PreviewItem extends WidgetCover {
    private ImageWidget imageWidget = null;
    private Bitmap bitmap = null;
    private boolean targetVisible = true;
    private ObjectAnimator alphaAnimator;

    public PreviewItem(Context context, DisplayMode mode, Bitmap bmp) {
        super(context, "PreviewItem", mode);
        bitmap = bmp;
    }

    @Override
    public void createWidgets() {
        imageWidget = new ImageWidget();
        imageWidget.setPosition(0, 0);
        // Placed at the origin and sized from the static AREmojiWatchFace dimensions, so it covers
        // the whole face.
        imageWidget.setSize(AREmojiWatchFace.width, AREmojiWatchFace.height);
        imageWidget.setImage(bitmap);
        getWidget().add(imageWidget);
    }

    @Override
    public void animateShown(boolean shown, boolean immediate, ArrayList<Animator> animators) {
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // A fade cut short by disabling would leave alpha part-way, so it is snapped to the target
        // instead.
        if (!enabled) {
            resetAlpha();
        }
    }

    /**
     * imageWidget is created in createWidgets, so this and show must not be called before it.
     */
    public void hide() {
        targetVisible = false;
        if (isActive()) {
            animateAlpha();
        } else {
            imageWidget.setAlpha(0f);
        }
    }

    public void setImage(Bitmap bitmap) {
        imageWidget.setImage(bitmap);
    }

    public void show() {
        targetVisible = true;
        if (isActive()) {
            animateAlpha();
        } else {
            imageWidget.setAlpha(1.0f);
        }
    }

    private void animateAlpha() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        float value = targetVisible? 1.0f : 0.0f;
        // With only an end value the animator starts from the widget's current alpha, so a hide
        // during a show fade reverses from where the alpha is. The duration stays 500 ms however
        // short the distance.
        alphaAnimator = ObjectAnimator.ofFloat(imageWidget, "alpha", value);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(500);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check lets only the animator still held in the field clear it, so a
                // stale end callback cannot null out a newer fade.
                if (alphaAnimator == animation) {
                    alphaAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaAnimator.start();
    }

    private void resetAlpha() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        float value = targetVisible ? 1.0f : 0.0f;
        imageWidget.setAlpha(value);
    }
}
