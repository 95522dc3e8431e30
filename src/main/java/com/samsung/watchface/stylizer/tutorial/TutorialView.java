/*
 * Steps a dimmed first-use overlay through its states. start() enters ROTATE, and each nextStage()
 * moves it from ROTATE to ROTATING and then to DONE. onDraw reads the current state to choose the
 * arc length and the hint. Reaching DONE runs the finished callback, so each pass started by
 * start() runs it at most once.
 */
package com.samsung.watchface.stylizer.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import obtalia.R;

/**
 * First-use guide drawn over the customization screen: it dims the screen and shows an arc along
 * the bezel with a hint. Each rotary step moves it one stage on; at the last stage it says how to
 * leave and runs the finished callback once.
 */
public class TutorialView extends View {
    /**
     * NONE draws nothing. The other three states each choose a sweep, and DONE alone switches the
     * hint text.
     */
    public enum ViState {TUTORIAL_VI_NONE, TUTORIAL_VI_ROTATE, TUTORIAL_VI_ROTATING, TUTORIAL_VI_DONE}

    private ViState viState = ViState.TUTORIAL_VI_NONE;
    /**
     * While this is null, reaching DONE runs nothing.
     */
    private Runnable onTutorialFinished;

    private final Paint dimPaint = new Paint();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(context.getColor(R.color.obtalia_tutorial_dim));
        arcPaint.setColor(context.getColor(R.color.obtalia_tutorial_arc));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.obtalia_tutorial_arc_width));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.obtalia_tutorial_text_size));
    }

    public void start() {
        viState = ViState.TUTORIAL_VI_ROTATE;
        invalidate();
    }

    /**
     * From NONE or DONE the state stays as it is but the view still redraws. Only the step from
     * ROTATING to DONE runs the callback, so calls made after DONE never run it again.
     */
    public void nextStage() {
        if (viState == ViState.TUTORIAL_VI_ROTATE) {
            viState = ViState.TUTORIAL_VI_ROTATING;
        } else if (viState == ViState.TUTORIAL_VI_ROTATING) {
            viState = ViState.TUTORIAL_VI_DONE;
            // The callback runs before invalidate, while the state already reads DONE.
            if (onTutorialFinished != null) {
                onTutorialFinished.run();
            }
        }
        invalidate();
    }

    public ViState getViState() {
        return viState;
    }

    public void setOnTutorialFinished(Runnable onTutorialFinished) {
        this.onTutorialFinished = onTutorialFinished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viState == ViState.TUTORIAL_VI_NONE) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        // The stroke is centred on the oval's edge. Insetting by the full stroke width keeps it
        // inside the view: with a width of 8 the oval spans 8 to width minus 8.
        float inset = arcPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc along the right of the bezel grows with each stage.
        float sweep = viState == ViState.TUTORIAL_VI_ROTATE ? 30f : viState == ViState.TUTORIAL_VI_ROTATING ? 60f : 90f;
        // Canvas angles run clockwise from 3 o'clock, so -45 is the upper right. A sweep of 30, 60
        // or 90 degrees ends at -15, +15 or +45.
        canvas.drawArc(arcRect, -45f, sweep, false, arcPaint);
        // ROTATE and ROTATING share the rotate hint; only DONE shows the leaving hint.
        String hint = getContext().getString(viState == ViState.TUTORIAL_VI_DONE
                ? R.string.obtalia_tutorial_done : R.string.obtalia_tutorial_rotate);
        // With centre alignment, the text's baseline, not its middle, sits at the view's centre.
        canvas.drawText(hint, getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
