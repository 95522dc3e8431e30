/*
 * Animates integer clock hands between the live dial time and a preview time over 500 ms with
 * linear timing. animate cancels any earlier set and picks the direction from showingPreview. It
 * unwraps each hand so it travels the shorter way around, then runs the hour, minute and second
 * ValueAnimators together. Each animated value is reduced back into the dial range before it is
 * handed to the Listener. The running flag follows the set's start, end and cancel callbacks.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.resources.data.DialStyle;
import app.resources.data.PreviewTimeData;

public class ClockHandAnimator {

    public static interface Listener {
        public void setHourHand(int hour);
        public void setMinuteHand(int minute);
        public void setSecondHand(int second);

        public void onAnimationFinished();
    }

    private AnimatorSet animatorSet = null;

    private boolean running = false;
    public boolean isRunning() {
        return this.running;
    }

    private ClockHandAnimator.Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void animate(DialStyle dialStyle, PreviewTimeData previewTime, boolean showingPreview) {
        cancelAnimation();

        int previewHours = previewTime.getHourOfDay();
        int previewMinutes = previewTime.getMinute();
        int previewSeconds = previewTime.getSecond();

        int liveHours = dialStyle.getHourOfDay();
        int liveMinutes = dialStyle.getMinute();
        int liveSeconds = dialStyle.getSecond();

        // Hours wrap at 24 in 24-hour format and at 12 otherwise.
        int partition = dialStyle.is24HourFormat() ? 24 : 12;
        int hourFrom, hourTo;
        int minFrom, minTo;
        int secFrom, secTo;

        // In 12-hour mode both hour values come from getHour rather than getHourOfDay.
        if (!dialStyle.is24HourFormat()) {
            previewHours = previewTime.getHour();
            liveHours = dialStyle.getHour();
        }
        // When showingPreview is true the hands move from live time to the preview; when it is
        // false they move back from the preview to live time.
        if (showingPreview) {
            minFrom = liveMinutes;
            minTo = previewMinutes;
            secFrom = liveSeconds;
            secTo = previewSeconds;
            hourFrom = liveHours;
            hourTo = previewHours;
        } else {
            minFrom = previewMinutes;
            minTo = liveMinutes;
            secFrom = previewSeconds;
            secTo = liveSeconds;
            hourFrom = previewHours;
            hourTo = liveHours;
        }

        // Take the shorter way around the dial.
        if (hourFrom - hourTo > partition/2) {
            hourTo += partition;
        } else if (hourTo - hourFrom > partition/2) {
            hourFrom += partition;
        }

        // Minutes from 50 to 5: the gap of 45 exceeds 30, so minTo becomes 65, and the animated
        // values 50 to 65 show as 50 to 59 and then 0 to 5.
        if (minFrom - minTo > 30) {
            minTo += 60;
        } else if (minTo - minFrom > 30) {
            minFrom += 60;
        }

        if (secFrom - secTo > 30) {
            secTo += 60;
        } else if (secTo - secFrom > 30) {
            secFrom += 60;
        }

        // A final copy of the wrap size, so the hour listener can read it.
        final int range = partition;
        final TimeInterpolator interpolator = new LinearInterpolator();
        ValueAnimator hourAnim = ValueAnimator.ofInt(hourFrom, hourTo);
        hourAnim.setDuration(500);
        hourAnim.setInterpolator(interpolator);
        hourAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // Unwrapped values can reach partition plus the original hour, so the modulo
                    // folds them back; in 24-hour mode 25 becomes 1.
                    int value = ((Integer)animation.getAnimatedValue()) % range;
                    listener.setHourHand(value);
                }
            }
        });

        ValueAnimator minAnim = ValueAnimator.ofInt(minFrom, minTo);
        minAnim.setDuration(500);
        minAnim.setInterpolator(interpolator);
        minAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    int value = ((Integer)animation.getAnimatedValue()) % 60;
                    listener.setMinuteHand(value);
                }
            }
        });

        ValueAnimator secAnim = ValueAnimator.ofInt(secFrom, secTo);
        secAnim.setDuration(500);
        secAnim.setInterpolator(interpolator);
        secAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    int value = ((Integer)animation.getAnimatedValue()) % 60;
                    listener.setSecondHand(value);
                }
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(hourAnim, minAnim, secAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                running = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // running is cleared before the listener is notified, so isRunning reads false
                // inside onAnimationFinished.
                running = false;
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                running = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Does nothing to the set when none exists, but running is still cleared. animate calls this
     * first, so only one set drives the listener.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        running = false;
    }
}
