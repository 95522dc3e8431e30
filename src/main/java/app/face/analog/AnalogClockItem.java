/*
 * Draws an analog dial's hour, minute and second hands, each paired with a shadow widget, and sets
 * their angles from either a live time source or a preview time source. When mode is NORMAL and
 * isVisible() is false, the live source's tick listeners push values into the hands through
 * onDataChanged; otherwise the hands are set from the preview source. While the HandAnimator
 * started by startHandAnimation is running, live updates are dropped and the RotationTicker is not
 * started; once started, that ticker turns the second hand through onAngleChanged. Widgets and
 * sources are only set in createWidgets, and onRelease nulls both sources.
 */
package app.face.analog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Size;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;

import app.animation.HandAnimator;
import app.animation.RotationTicker;
import app.resources.data.DataChangeEvent;
import app.resources.data.DataListener;
import app.resources.data.DataManager;
import app.resources.data.DataRegistry;
import app.resources.data.DataSourceType;
import app.resources.data.DataValue;
import app.resources.data.DialStyle;
import app.resources.data.PreviewTimeData;
import app.resources.data.TickType;
import app.resources.mode.DisplayMode;
import app.resources.util.ImageLoader;
import app.image.SizedImageLoader;
import app.sound.TickSoundPlayer;
import app.widget.cover.WidgetCover;

import java.util.ArrayList;

public class AnalogClockItem extends WidgetCover implements DataListener, HandAnimator.Listener, RotationTicker.Listener
{
    /**
     * Every orientation change in this class sets a hand and its shadow to the same angle, so each
     * pair turns together.
     */
    public ImageWidget hourHand;
    public ImageWidget hourShadow;
    public ImageWidget minuteHand;
    public ImageWidget minuteShadow;
    public ImageWidget secondHand;
    public ImageWidget secondShadow;
    public DialStyle timeSource;
    public PreviewTimeData previewTimeSource;

    /**
     * While isRunning() is true, onDataChanged ignores live ticks and updateSecondAngle leaves the
     * RotationTicker stopped.
     */
    public HandAnimator timeSyncController;
    /**
     * Once started, it drives the second hand through onAngleChanged, and setSecondAngle leaves
     * the hand alone while it runs.
     */
    public RotationTicker angleSmoother;

    /**
     * Only created in NORMAL mode and null in other modes, which updateTicker and
     * pauseTickerIfInactive both check.
     */
    public TickSoundPlayer tickPlayer;

    public AnalogClockItem(Context context, DisplayMode mode) {
        super(context, "FreshWiseTimeAnalogItem", mode);
        previewTimeSource = null;
        timeSyncController = new HandAnimator();
        angleSmoother = new RotationTicker();
    }

    /**
     * Uses the same live-or-preview test as onDataChanged, so the second hand matches whichever
     * source currently drives the other hands.
     */
    public final void syncSecondAngle() {
        if (mode == DisplayMode.NORMAL && !isVisible()) {
            updateSecondAngle(timeSource.getSecond());
        } else {
            updateSecondAngle(previewTimeSource.getSecond());
        }
    }

    /**
     * Stops the ticker before moving the hand, then restarts it from the new position only if
     * nothing else owns the hands.
     */
    public final void updateSecondAngle(float second) {
        // Stop Angle Smoother
        angleSmoother.stop();
        // Update
        float deg = 6f * second;
        secondHand.setOrientation(deg);
        secondShadow.setOrientation(deg);
        // Start Angle Smoother
        if (timeSyncController.isRunning()) {
            // Skip
            return;
        }
        if (!isActive()) {
            // Skip
            return;
        }
        // Seconds become milliseconds and are truncated by the cast: 15.5 starts the ticker at
        // 15500.
        angleSmoother.start((long) (second * 1000));
    }

    public final void setHourAngle(float hour) {
        // Thirty degrees per hour position: 3.5 gives 105 degrees.
        float deg = 30f * hour;
        hourHand.setOrientation(deg);
        hourShadow.setOrientation(deg);
    }

    public final void setMinuteAngle(float minute) {
        // Six degrees per minute position: 20.25 gives 121.5 degrees.
        float deg = 6f * minute;
        minuteHand.setOrientation(deg);
        minuteShadow.setOrientation(deg);
    }

    public final void setSecondAngle(float second) {
        // Without this guard each SECOND_MILLISECOND tick would stop and restart the running
        // ticker.
        if (!angleSmoother.isRunning()) {
            updateSecondAngle(second);
        }
    }

    public final void addFadeAnimators(ArrayList<Animator> animators) {
        // Fades from the second hand's current alpha, so an interrupted fade resumes from where it
        // stopped; the target is 0 when shown, else 1.
        final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(secondHand.getAlpha(), isShown() ? 0f : 1f);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                hourShadow.setAlpha(alpha);
                minuteShadow.setAlpha(alpha);
                secondHand.setAlpha(alpha);
                secondShadow.setAlpha(alpha);
            }
        });
        // Blends from the hour hand's current color to the same end colors that applyHiddenState
        // sets.
        int from = hourHand.getColor();
        int to = isShown() ? Color.parseColor("#D8D8D8") : Color.WHITE;
        final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int)animation.getAnimatedValue();
                hourHand.setColor(color);
                minuteHand.setColor(color);
            }
        });
        // Only added to the caller's list; the caller decides when to start it.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, colorAnimator);
        animators.add(animatorSet);
    }

    public final void updateTicker(int second, int millisecond) {
        if (tickPlayer == null) {
            return;
        }
        // Sound only plays while the item is active.
        if (!isActive()) {
            return;
        }
        tickPlayer.tick(second, millisecond);
    }

    public final void pauseTickerIfInactive() {
        if (tickPlayer == null) {
            return;
        }
        if (isActive()) {
            return;
        }
        tickPlayer.pause();
    }

    public final void startHandAnimation() {
        // Both sources and the current isVisible() value go to the HandAnimator.
        timeSyncController.animate(timeSource, previewTimeSource, isVisible());
    }

    public final void stopHandAnimation() {
        timeSyncController.cancelAnimation();
    }

    //
    // region - Create/Destroy Widgets
    //

    @Override
    public void createWidgets() {
        // ----------
        // Initialize
        // ----------
        timeSyncController.setListener(this);
        // Listeners are set before any setter below can start the ticker, so no callback is lost.
        angleSmoother.setListener(this);

        // ----------
        // Base Image
        // ----------
        FaceWidget baseImage = getWidget();
        // Each hand image is 42x360 with pivot (21, 180); at x 159 this puts the pivot at 180, the
        // center of the 360x360 base.
        baseImage.setGeometry(0, 0, 360, 360);

        // ----------
        // Path Helper
        // ----------
        ImageLoader pathHelper = new ImageLoader(context);

        // ----------
        // Bitmap Loader
        // ----------
        SizedImageLoader bitmapLoader = new SizedImageLoader(context, new Size(42, 360));

        // --------
        // Hour Shadow Image
        // --------
        hourShadow = new ImageWidget();
        // Shadows sit 4 px below their hand but use the same pivot, so they rotate in step.
        hourShadow.setGeometry(159, 4, 42, 360);
        hourShadow.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_hr_shadow.png")));
        hourShadow.setPivot(21, 180);
        baseImage.add(hourShadow);

        // --------
        // Hour Image
        // --------
        hourHand = new ImageWidget();
        hourHand.setGeometry(159, 0, 42, 360);
        hourHand.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_hr.png")));
        hourHand.setPivot(21, 180);
        baseImage.add(hourHand);

        // --------
        // Minute Shadow Image
        // --------
        minuteShadow = new ImageWidget();
        minuteShadow.setGeometry(159, 4, 42, 360);
        minuteShadow.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_min_shadow.png")));
        minuteShadow.setPivot(21, 180);
        baseImage.add(minuteShadow);

        // --------
        // Minute Image
        // --------
        minuteHand = new ImageWidget();
        minuteHand.setGeometry(159, 0, 42, 360);
        minuteHand.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_min.png")));
        minuteHand.setPivot(21, 180);
        baseImage.add(minuteHand);

        // --------
        // Second Shadow Image
        // --------
        secondShadow = new ImageWidget();
        secondShadow.setGeometry(159, 4, 42, 360);
        secondShadow.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_sec_shadow.png")));
        secondShadow.setPivot(21, 180);
        baseImage.add(secondShadow);

        // --------
        // Second Image
        // --------
        secondHand = new ImageWidget();
        secondHand.setGeometry(159, 0, 42, 360);
        secondHand.setImage(bitmapLoader.load(pathHelper.getPath("Clock_type/Clock3/clock3_hands_sec_red.png")));
        secondHand.setPivot(21, 180);
        baseImage.add(secondHand);

        // ----------
        // Tick Player Creation
        // ----------
        if (mode == DisplayMode.NORMAL) {
            // Prepared once here and released in onRelease.
            tickPlayer = new TickSoundPlayer(context, TickSoundPlayer.TickRate.BPH_24000);
            tickPlayer.prepare();
        }

        // ----------
        // Time Source
        // ----------
        timeSource = (DialStyle)DataManager.getInstance().getSource(DataSourceType.TIME);
        // Registration is undone in onRelease with the same mode.
        DataRegistry.register(timeSource, mode);
        // One listener per tick type; onDataChanged tells them apart by source.
        timeSource.addListener(TickType.SECOND_MILLISECOND, this);
        timeSource.addListener(TickType.SECOND, this);
        timeSource.addListener(TickType.MINUTE_SECOND, this);
        timeSource.addListener(TickType.HOUR_0_11_MINUTE, this);

        // ----------
        // Preview Time Source
        // ----------
        previewTimeSource = (PreviewTimeData)DataManager.getInstance().getSource(DataSourceType.PREVIEW_TIME);
        // Loaded here and released in onRelease.
        previewTimeSource.load();

        // Initialize Time
        if (mode == DisplayMode.NORMAL && !isVisible()) {
            setHourAngle(timeSource.getHourPosition());
            setMinuteAngle(timeSource.getMinutePosition());
            setSecondAngle(timeSource.getSecond());
        } else {
            setHourAngle(previewTimeSource.getHourPosition());
            setMinuteAngle(previewTimeSource.getMinutePosition());
            setSecondAngle(previewTimeSource.getSecond());
        }
    }

    @Override
    public void onRelease() {
        // After this both sources are null, so methods that read them must not run again.
        super.onRelease();

        // Clean-up Animator
        timeSyncController.setListener(null);
        angleSmoother.setListener(null);

        // Clean-up Data Source
        DataRegistry.unregister(timeSource, mode);
        // These four must match the tick types added in createWidgets.
        timeSource.removeListener(TickType.SECOND_MILLISECOND, this);
        timeSource.removeListener(TickType.SECOND, this);
        timeSource.removeListener(TickType.MINUTE_SECOND, this);
        timeSource.removeListener(TickType.HOUR_0_11_MINUTE, this);
        timeSource = null;
        previewTimeSource.release();
        previewTimeSource = null;

        // Clean-up Tick Player
        if (tickPlayer != null) {
            tickPlayer.release();
            tickPlayer = null;
        }
    }

    @Override
    public void onBackgroundChanged(boolean isBackgroundEnabled) {
        super.onBackgroundChanged(isBackgroundEnabled);
        // The whole dial is hidden while a background is enabled.
        getWidget().setVisible(!isBackgroundEnabled);
    }

    @Override
    public void animateShown(boolean animateShow, boolean animate, ArrayList<Animator> animators) {
        // Animates only when asked and given a list to fill; otherwise it jumps straight to the
        // end state.
        if (animate && animators != null) {
            addFadeAnimators(animators);
        } else {
            applyHiddenState();
        }
        // Realigns the second hand and stops the tick sound once shown state has changed.
        syncSecondAngle();
        pauseTickerIfInactive();
    }

    @Override
    public void applyHiddenState() {
        super.applyHiddenState();
        // Shown hides the shadows and second hand and sets the hour and minute hands to #D8D8D8;
        // not shown restores full alpha and white.
        if (isShown()) {
            hourShadow.setAlpha(0f);
            minuteShadow.setAlpha(0f);
            secondHand.setAlpha(0f);
            secondShadow.setAlpha(0f);
            hourHand.setColor("#D8D8D8");
            minuteHand.setColor("#D8D8D8");
        } else {
            hourShadow.setAlpha(1f);
            minuteShadow.setAlpha(1f);
            secondHand.setAlpha(1f);
            secondShadow.setAlpha(1f);
            hourHand.setColor(Color.WHITE);
            minuteHand.setColor(Color.WHITE);
        }
    }

    @Override
    public void onVisibleChanged(boolean newVisible) {
        // An enabled item in NORMAL mode animates; otherwise the animation is cancelled and the
        // hands snap to the source chosen by the live-or-preview test.
        if (mode == DisplayMode.NORMAL && isEnabled()) {
            startHandAnimation();
        } else if (mode == DisplayMode.NORMAL && !isVisible()){
            stopHandAnimation();
            setHourAngle(timeSource.getHourPosition());
            setMinuteAngle(timeSource.getMinutePosition());
            setSecondAngle(timeSource.getSecond());
        } else {
            stopHandAnimation();
            setHourAngle(previewTimeSource.getHourPosition());
            setMinuteAngle(previewTimeSource.getMinutePosition());
            setSecondAngle(previewTimeSource.getSecond());
        }
        // Runs after every branch; while the animator runs it only sets the angle and does not
        // start the ticker.
        syncSecondAngle();
    }

    @Override
    public void onEnabledChanged(boolean newEnabled) {
        super.onEnabledChanged(newEnabled);
        syncSecondAngle();
        pauseTickerIfInactive();
        // Disabling applies the hidden end state without animation.
        if (!newEnabled) {
            applyHiddenState();
        }
    }

    @Override
    public void onAnimationFinished() {
        // Hands keep their final animated angles in this case; otherwise they snap to live time,
        // and the ticker can now start because the animator has stopped.
        if (isVisible()) {
            return;
        }
        setHourAngle(timeSource.getHourPosition());
        setMinuteAngle(timeSource.getMinutePosition());
        setSecondAngle(timeSource.getSecond());
    }

    @Override
    public void onDataChanged(DataChangeEvent source, DataValue value) {
        if (mode == DisplayMode.NORMAL && !isVisible()) {
            // Live ticks would fight the HandAnimator, so they are dropped until it finishes.
            if (timeSyncController.isRunning()) {
                return;
            }
            // The else-if order means the first matching type wins if an event carries more than
            // one.
            if (source.contains(TickType.SECOND_MILLISECOND)) {
                setSecondAngle(value.getFloat());
            } else if (source.contains(TickType.SECOND)) {
                // Seconds only drive the tick sound, paired with the source's current millisecond.
                updateTicker(value.getInt(), timeSource.getMillisecond());
            } else if (source.contains(TickType.MINUTE_SECOND)) {
                setMinuteAngle(value.getFloat());
            } else if (source.contains(TickType.HOUR_0_11_MINUTE)) {
                setHourAngle(value.getFloat());
            }
        }
    }

    @Override
    public void onAngleChanged(float angle) {
        // Sets the angle directly rather than through updateSecondAngle, which would stop the
        // ticker on every step.
        secondHand.setOrientation(angle);
        secondShadow.setOrientation(angle);
    }

    @Override
    public void setHourHand(float hour) {
        // This setter and the two below forward to the angle setters, so the second hand still
        // respects a running ticker.
        setHourAngle(hour);
    }

    @Override
    public void setMinuteHand(float minute) {
        setMinuteAngle(minute);
    }

    @Override
    public void setSecondHand(float second) {
        setSecondAngle(second);
    }
}
