/*
 * A bitmap and a solid color layer of the same size at the same origin, faded as one unit. Unlike
 * FillColorCover, it animates the container widget's alpha, so both children fade together. For
 * the same reason applyHiddenState needs no null check, since the container exists from
 * WidgetCover's constructor onward. setShown stores the flag before animateShown picks a queued
 * 500 ms fade or an immediate alpha.
 */
package app.widget.cover;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.FillColorWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;

import app.resources.mode.DisplayMode;

import java.util.ArrayList;

public class ImageCover extends WidgetCover {
    public FillColorWidget colorWidget = null;
    public int color;
    public Bitmap image = null;
    public int height;
    public ImageWidget imageWidget = null;
    public int width;

    public ImageCover(Context context, DisplayMode displayMode, int width, int height, Bitmap image, int color) {
        super(context, "AmbientCover", displayMode);
        this.width = width;
        this.height = height;
        this.image = image;
        this.color = color;
    }

    @Override
    public void animateShown(boolean shown, boolean startAnimate, ArrayList<Animator> animators) {
        if (!startAnimate || animators == null) {
            applyHiddenState();
            return;
        }
        // Target alpha follows isShown(), already updated by setShown; the linear animator is only
        // added to the list for the caller to start.
        float f;
        if (isShown()) {
            f = 1.0f;
        } else {
            f = 0.0f;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(getWidget(), "alpha", new float[]{f});
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animators.add(animation);
    }

    @Override
    public void applyHiddenState() {
        super.applyHiddenState();
        getWidget().setAlpha(isShown() ? 1.0f : 0.0f);
    }

    @Override
    public void createWidgets() {
        this.imageWidget = new ImageWidget();
        this.imageWidget.setPosition(0, 0);
        this.imageWidget.setSize(this.width, this.height);
        this.imageWidget.setImage(this.image);
        getWidget().add(this.imageWidget);
        this.colorWidget = new FillColorWidget();
        this.colorWidget.setPosition(0, 0);
        this.colorWidget.setSize(this.width, this.height);
        this.colorWidget.setColor(this.color);
        getWidget().add(this.colorWidget);
        // The whole container starts transparent until a shown state is applied.
        getWidget().setAlpha(0.0f);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!enabled) {
            applyHiddenState();
        }
    }

    /**
     * Needs createWidgets() to have run, since imageWidget is null until then; the image field
     * keeps the constructor's bitmap.
     */
    public void setImage(Bitmap img) {
        this.imageWidget.setImage(img);
    }
}
