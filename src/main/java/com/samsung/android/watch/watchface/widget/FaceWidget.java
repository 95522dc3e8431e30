package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import app.input.TapListener;

import java.util.ArrayList;

/**
 * A node of the face's widget tree. Each widget has a geometry (position in its parent and size),
 * a scale, an alpha and a visibility. Drawing does not transform the canvas: each widget draws
 * itself with getWorldMatrix() and getWorldAlpha(), then its children draw on top in the order
 * they were added.
 */
public class FaceWidget {
    public interface ResourceReadyListener {
        void onResourceReady(FaceWidget widget);
    }

    private FaceWidget parent = null;
    private final ArrayList<FaceWidget> children = new ArrayList<>();
    private final ArrayList<TapListener> tapListeners = new ArrayList<>();
    private final ArrayList<ResourceReadyListener> readyListeners = new ArrayList<>();
    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    private float scale = 1.0f;
    private float alpha = 1.0f;
    private boolean visible = true;
    private boolean ready = true;
    private int color = Color.WHITE;

    public FaceWidget() {
    }

    // region tree

    public void add(FaceWidget child) {
        child.unparent();
        child.parent = this;
        children.add(child);
        onReadinessChanged();
        invalidate();
    }

    public void unparent() {
        if (parent != null) {
            FaceWidget p = parent;
            p.children.remove(this);
            parent = null;
            p.onReadinessChanged();
            p.invalidate();
        }
    }

    /**
     * Moves this widget just below the given sibling, so the sibling draws on top of it.
     */
    public void moveBelow(FaceWidget sibling) {
        if (parent == null || sibling.parent != parent || sibling == this) {
            return;
        }
        parent.children.remove(this);
        parent.children.add(parent.children.indexOf(sibling), this);
        invalidate();
    }

    public FaceWidget getParent() {
        return parent;
    }

    // region geometry

    public void setGeometry(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public Rect getGeometry() {
        return new Rect(x, y, x + width, y + height);
    }

    public void setPosition(int x, int y) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
            invalidate();
        }
    }

    public void setSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            onSizeChanged();
            invalidate();
        }
    }

    public Size getSize() {
        return new Size(width, height);
    }

    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            invalidate();
        }
    }

    /**
     * Maps this widget's own coordinates to the canvas: the parent's world matrix, then this
     * widget's position, then its scale.
     */
    public Matrix getWorldMatrix() {
        Matrix m = (parent != null) ? parent.getWorldMatrix() : new Matrix();
        m.preTranslate(x, y);
        m.preScale(scale, scale);
        return m;
    }

    // region appearance

    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidate();
        }
    }

    public float getAlpha() {
        return alpha;
    }

    /** The alpha this widget draws with: its own times its parents'. */
    public float getWorldAlpha() {
        return (parent != null) ? parent.getWorldAlpha() * alpha : alpha;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            invalidate();
        }
    }

    public int getColor() {
        return color;
    }

    // region drawing

    public void draw(Canvas canvas) {
        onPreDraw(canvas);
        if (!visible || alpha <= 0f) {
            return;
        }
        onDraw(canvas);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(canvas);
        }
    }

    public void onDraw(Canvas canvas) {
    }

    /** Called at the start of every draw, whether or not the widget is visible. */
    public void onPreDraw(Canvas canvas) {
    }

    public void onSizeChanged() {
    }

    public void invalidate() {
        if (parent != null) {
            parent.invalidate();
        }
    }

    // region taps

    public void addTapListener(TapListener listener) {
        tapListeners.add(listener);
    }

    /**
     * x and y are in the parent's coordinates. Children are asked first, topmost first; then this
     * widget's listeners, if the tap is inside its bounds. Returns true once a listener consumes it.
     */
    public boolean onTapCommand(int type, int x, int y, long time) {
        if (!visible) {
            return false;
        }
        int localX = (int) ((x - this.x) / scale);
        int localY = (int) ((y - this.y) / scale);
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onTapCommand(type, localX, localY, time)) {
                return true;
            }
        }
        if (localX >= 0 && localY >= 0 && localX < width && localY < height) {
            for (TapListener l : new ArrayList<>(tapListeners)) {
                if (l.onTap(type, localX, localY, time)) {
                    return true;
                }
            }
        }
        return false;
    }

    // region readiness

    public void addResourceReadyListener(ResourceReadyListener listener) {
        if (!readyListeners.contains(listener)) {
            readyListeners.add(listener);
        }
    }

    public void deleteResourceReadyListener(ResourceReadyListener listener) {
        readyListeners.remove(listener);
    }

    public boolean isResourceReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            if (ready) {
                notifyResourceReady();
            }
            if (parent != null) {
                parent.onReadinessChanged();
            }
            invalidate();
        }
    }

    /** True when this widget and all its children are ready. */
    public boolean isResourceReadyIncludingChildren() {
        if (!ready) {
            return false;
        }
        for (int i = 0; i < children.size(); i++) {
            if (!children.get(i).isResourceReadyIncludingChildren()) {
                return false;
            }
        }
        return true;
    }

    /** Notifies the resource-ready listeners. */
    public void notifyResourceReady() {
        for (ResourceReadyListener l : new ArrayList<>(readyListeners)) {
            l.onResourceReady(this);
        }
    }

    /** Called when a child is added or removed, or a descendant's readiness changes. */
    public void onReadinessChanged() {
        if (parent != null) {
            parent.onReadinessChanged();
        }
    }
}
