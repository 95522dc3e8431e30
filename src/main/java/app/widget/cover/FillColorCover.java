/*
 * A full-size solid color layer that fades in when the cover is shown and out when it is hidden.
 * createWidgets builds the fill at alpha 0. setShown in WidgetCover stores the flag and calls
 * animateShown. That either queues a 500 ms fade or sets the alpha at once through
 * applyHiddenState.
 */
package app.widget.cover;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.FillColorWidget;

import app.resources.mode.DisplayMode;

import java.util.ArrayList;

public class FillColorCover extends WidgetCover {
    public int color;
    public int height;
    public int width;
    public FaceWidget fill = null;

    public FillColorCover(Context context, DisplayMode displayMode, int width, int height, int color) {
        super(context, "AmbientCover", displayMode);
        this.width = width;
        this.height = height;
        this.color = color;
    }

    @Override
    public void animateShown(boolean shown, boolean startAnimate, ArrayList<Animator> animators) {
        // Without an animation request or a list to add to, the final alpha is applied at once.
        // fill is null until createWidgets() has run.
        if (!startAnimate || animators == null) {
            applyHiddenState();
            return;
        }
        // The target comes from isShown(), which setShown has already updated, not from the shown
        // argument; the animator is only queued, and the caller must start it.
        float f;
        if (isShown()) {
            f = 1.0f;
        } else {
            f = 0.0f;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(this.fill, "alpha", new float[]{f});
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animators.add(animation);
    }

    @Override
    public void applyHiddenState() {
        super.applyHiddenState();
        if (this.fill != null) {
            this.fill.setAlpha(isShown() ? 1.0f : 0.0f);
        }
    }

    @Override
    public void createWidgets() {
        this.fill = new FillColorWidget();
        this.fill.setPosition(0, 0);
        this.fill.setSize(this.width, this.height);
        this.fill.setColor(this.color);
        // Starts hidden, so nothing shows until a shown state is applied.
        this.fill.setAlpha(0.0f);
        getWidget().add(this.fill);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Disabling snaps the alpha to the current shown state; enabling changes nothing.
        if (!enabled) {
            applyHiddenState();
        }
    }
}
