/*
 * Base for covers: holds enabled, shown, visible and locked flags, plus one container widget that
 * subclasses fill in createWidgets. Each final setter stores its flag before calling the matching
 * overridable hook, so a hook can read the new value through the getters. setState instead sets
 * three flags at once and rebuilds the widgets without calling any hook.
 */
package app.widget.cover;

import android.animation.Animator;
import android.app.KeyguardManager;
import android.content.Context;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import app.resources.mode.DisplayMode;

import java.util.ArrayList;

public abstract class WidgetCover {
    public boolean enabled = false;
    public Context context;
    public boolean locked;
    public boolean shown = false;
    public DisplayMode mode;
    public boolean visible = true;
    /**
     * Created in the constructor, so it exists before createWidgets runs.
     */
    public FaceWidget widget;

    public abstract void createWidgets();

    public WidgetCover(Context context, String appName, DisplayMode displayMode) {
        this.context = context;
        this.mode = displayMode;
        widget = new FaceWidget();
        // Only NORMAL mode asks KeyguardManager whether the device is locked; any other mode
        // starts unlocked.
        if (mode == DisplayMode.NORMAL) {
            locked = ((KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked();
        } else {
            locked = false;
        }
    }

    public final void rebuildWidgets() {
        createWidgets();
    }

    /**
     * Each call runs createWidgets again on the same container.
     */
    public final void setState(boolean enabled, boolean shown, boolean visible) {
        this.enabled = enabled;
        this.shown = shown;
        this.visible = visible;
        rebuildWidgets();
    }

    public final void release() {
        onRelease();
    }

    public void onRelease() {
    }

    public final FaceWidget getWidget() {
        return widget;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when enabled, not shown and not visible; with the defaults (enabled false, shown
     * false, visible true) it is false.
     */
    public boolean isActive() {
        return enabled && !shown && !visible;
    }

    /**
     * Stores nothing; the ambient state is passed only to the hook.
     */
    public void setAmbient(boolean isAmbient) {
        onAmbientChanged(isAmbient);
    }

    public final void setShown(boolean shown, boolean startAnimate, ArrayList<Animator> animators) {
        // Stored first because subclasses read isShown() inside animateShown.
        this.shown = shown;
        animateShown(shown, startAnimate, animators);
    }

    public void animateShown(boolean shown, boolean startAnimate, ArrayList<Animator> animators) {
    }

    public void applyHiddenState() {
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
        onLockedChanged(locked);
    }

    public void onLockedChanged(boolean locked) {
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        onVisibleChanged(visible);
    }

    public void onVisibleChanged(boolean visible) {
    }

    /**
     * The face's preview flag: an element in preview shows the preview time instead of the live
     * one, which is what its visible flag means.
     */
    public final void setPreview(boolean preview) {
        setVisible(preview);
    }

    public void onLocaleChanged() {
    }

    public void onBackgroundChanged(boolean isBackgroundEnabled) {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        onEnabledChanged(enabled);
    }


    public void onEnabledChanged(boolean enabled) {
    }


    public void onAmbientChanged(boolean ambient) {
    }

    public void onDestroy() {
    }
}
