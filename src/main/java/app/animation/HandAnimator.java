/*
 * Animates fractional clock-hand positions between the live dial and a preview time over 500 ms
 * with an ease-out curve. Positions are read as floats on a 12-hour dial and unwrapped so each
 * hand takes the shorter way round. One AnimatorSet plays the three hands together, and each value
 * is folded back with a modulo before it reaches the Listener. Running state follows the set's
 * start, end and cancel callbacks, and cancelAnimation is also the first step of animate.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import app.resources.data.DialStyle;
import app.resources.data.PreviewTimeData;

public class HandAnimator {

    public static interface Listener {
        public void setHourHand(float hour);
        public void setMinuteHand(float minute);
        public void setSecondHand(float second);

        public void onAnimationFinished();
    }

    private AnimatorSet animatorSet = null;

    private boolean running = false;
    public boolean isRunning() {
        return this.running;
    }

    private HandAnimator.Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * When showingPreview is true the hands travel from the dial position to the preview time;
     * when it is false they travel back the other way. Any set still running is cancelled first, so
     * only one set feeds the listener.
     */
    public void animate(DialStyle dialStyle, PreviewTimeData previewTime,
                        boolean showingPreview) {
        cancelAnimation();

        float previewHours = previewTime.getHourPosition();
        float previewMinutes = previewTime.getMinutePosition();
        float previewSeconds = previewTime.getSecondPosition();

        float liveHours = dialStyle.getHourPosition();
        float liveMinutes = dialStyle.getMinutePosition();
        // The 0.5 offset applies to the live seconds in both directions, so the hand starts or
        // ends half a unit past the dial's reported second position.
        float liveSeconds = dialStyle.getSecondPosition() + 0.5f;

        float hourFrom, hourTo;
        float minFrom, minTo;
        float secFrom, secTo;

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
        if (hourFrom - hourTo > 6f) {
            hourTo += 12f;
        } else if (hourTo - hourFrom > 6f) {
            hourFrom += 12f;
        }

        // Minutes from 55.0 to 10.0: the gap of 45 exceeds 30, so minTo becomes 70.0 and the
        // modulo shows 55 up to 60 and then 0 to 10.
        if (minFrom - minTo > 30f) {
            minTo += 60f;
        } else if (minTo - minFrom > 30f) {
            minFrom += 60f;
        }

        // Seconds use the same 30 threshold; a gap of exactly 30 is not unwrapped, so the hand
        // travels the direct way between the two values.
        if (secFrom - secTo > 30f) {
            secTo += 60f;
        } else if (secTo - secFrom > 30f) {
            secFrom += 60f;
        }

        final TimeInterpolator interpolator = new Interpolator();
        ValueAnimator hourAnim = ValueAnimator.ofFloat(hourFrom, hourTo);
        hourAnim.setDuration(500);
        hourAnim.setInterpolator(interpolator);
        hourAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // The cast unboxes the animated Float, and Java's float modulo keeps the
                    // fractional part, so 12.5 becomes 0.5.
                    float value = (Float)animation.getAnimatedValue()%12f;
                    listener.setHourHand(value);
                }
            }
        });

        ValueAnimator minAnim = ValueAnimator.ofFloat(minFrom, minTo);
        minAnim.setDuration(500);
        minAnim.setInterpolator(interpolator);
        minAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    float value = (Float)animation.getAnimatedValue()%60f;
                    listener.setMinuteHand(value);
                }
            }
        });

        ValueAnimator secAnim = ValueAnimator.ofFloat(secFrom, secTo);
        secAnim.setDuration(500);
        secAnim.setInterpolator(interpolator);
        secAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    float value = (Float)animation.getAnimatedValue()%60f;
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
                // running is cleared before the listener hears of the finish, so isRunning reads
                // false inside onAnimationFinished.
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
     * Drops the set reference after cancelling it, and clears running even when no set exists.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        running = false;
    }

    /**
     * A custom interpolator defined by this function:
     * f(t) = (cos((1 - t) * (PI/2) * (33/90.0)) - cos( ((PI/2) * (33/90.0)) )) / (1 - cos( ((PI/2) * (33/90.0))))
     * In order to let it start at 0.0 position and end at 1.0 position.
     */
    public static class Interpolator implements TimeInterpolator {
        // cos((PI/2) * (33/90))
        private static final float AA = (float)Math.cos(0.5759586531581288);

        public Interpolator() {
        }

        /**
         * Ease-out curve: an input of 0 gives 0 and an input of 1 gives 1, with the slope falling
         * to zero at the end. With AA about 0.8387, t = 0.5 gives cos(0.288) ≈ 0.9588, so (0.9588
         * - 0.8387) / 0.1613 ≈ 0.745 of the travel is done at half the time.
         */
        @Override
        public float getInterpolation(float input) {
            float t = input;
            float value = (float)( Math.cos((1.0f - t) * (Math.PI/2.0f ) * 33 / 90.0) - AA ) / (1.0f - AA);
            return value;
        }
    }
}
