/*
 * Plays a face morph clip and a BVH body clip as two timed RxJava streams whose frame indices go
 * to an AnimationStrategy built by the subclass. One atomic state moves from IDLE to PREPARED
 * through setClip, to STARTED through start, between STARTED and PAUSED, and on to STOPPED or
 * PLAYBACK_COMPLETED; each control method checks it and ignores calls made in the wrong state.
 * Pausing doesn't cancel the streams but drops timer ticks, so frame indices stop advancing. Both
 * streams deliver on the Android main thread, and the track with more frames raises the completion
 * event.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import static com.samsung.android.sdk.sketchbook.rendering.animation.SBAnimController.State.*;

import android.util.Pair;

import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.event.AnimationEventListener;
import com.samsung.android.sdk.sketchbook.event.SBAnimationEvent;
import com.samsung.android.sdk.sketchbook.rendering.animation.strategy.AnimationStrategy;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;
import com.samsung.android.sdk.sketchbook.util.SBLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DefaultAnimController implements SBAnimController {
    public static final String TAG = "SBAnimController";
    /**
     * Shared by the stream callbacks and the control methods; atomic so the timer filters read the
     * latest value from other threads.
     */
    public final AtomicReference<State> state = new AtomicReference<>(IDLE);
    /**
     * Holds the subscriptions of the current play; start, stop and cleanUp clear it.
     */
    public final CompositeDisposable playDisposable = new CompositeDisposable();
    public boolean isLooping = false;
    public boolean faceOnly = false;
    public FaceMorph faceMorph;
    public Bvh bvh;
    /**
     * Null unless the two-argument setClip supplied it; the one-argument setClip resets it to
     * null.
     */
    public EyesLookAt eyesLookAt;

    public AnimationEventListener animationEventListener;
    public SBAvatarAnimationObjectProvider animationObjectProvider;

    /**
     * Rebuilt on every start; a frame seek reuses it only when it still matches the current clip
     * data.
     */
    public AnimationStrategy animationStrategy = null;

    /**
     * Pairs each BVH frame's data with its index at the clip's own pace: frame time in seconds
     * times 1000, truncated, gives the tick period, e.g. 0.0333 s becomes 33 ms. Ticks arriving
     * while PAUSED are dropped before they are numbered, so after resume the index continues from
     * where it stopped.
     */
    private Observable<Pair<float[], Long>> getBodySource(Bvh bvh) {
        final long bodyFrameTime = (long) (bvh.getMotion().getFrameTime() * 1000.0F);
        Observable<Pair<float[], Long>> bodySource = Observable.fromArray(bvh.getMotion().getDataAll())
                .zipWith(Observable.interval(0, bodyFrameTime, TimeUnit.MILLISECONDS)
                                .filter(l -> state.get() != PAUSED)
                                .zipWith(Observable.rangeLong(0, bvh.getMotion().getDataAll().length), (l, i) -> i),
                        Pair::create)
                .observeOn(AndroidSchedulers.mainThread());
        // Repeat resubscribes when the clip finishes, restarting both the data and the tick
        // numbering at frame 0.
        if (isLooping) bodySource = bodySource.repeat();
        return bodySource;
    }

    /**
     * Observable interval time will be calculated from the face morph fps.
     */
    private Observable<Long> getFaceSource(FaceMorph faceMorph) {
        // For example, 30 fps gives 1000 / 30 = 33.3, truncated to a 33 ms period.
        final long faceFrameTime = (long) (1000.0F / faceMorph.getFPS());
        // Emits frame indices 0 to frames-1, one per tick that arrives outside PAUSED.
        Observable<Long> faceSource = Observable.rangeLong(0, faceMorph.getFrames())
                .zipWith(Observable.interval(0, faceFrameTime, TimeUnit.MILLISECONDS)
                        .filter(l -> state.get() != PAUSED), (i, l) -> i)
                .observeOn(AndroidSchedulers.mainThread());
        if (isLooping) faceSource = faceSource.repeat();
        return faceSource;
    }

    private void notifyOnPlayBackComplete() {
        // State is set before the listener runs, so a listener that calls start sees
        // PLAYBACK_COMPLETED and can restart playback.
        state.set(PLAYBACK_COMPLETED);
        SBLog.d(TAG, "PLAYBACK_COMPLETED");
        if (Objects.nonNull(animationEventListener)) {
            animationEventListener.onAnimationEvent(new SBAnimationEvent(SBAnimationEvent.EventType.PLAYBACK_COMPLETED));
        }
    }

    private void setFrameIndex(int index) {
        if (Objects.isNull(animationObjectProvider)) return;

        // Seeking applies only while nothing plays; the strategy is rebuilt only if absent or
        // built for different clip data, then face and body are posed at the same index.
        if (state.get() == PREPARED || state.get() == STOPPED || state.get() == PLAYBACK_COMPLETED) {
            if (Objects.isNull(animationStrategy) || !animationStrategy.equals(faceMorph, eyesLookAt, bvh)) {
                animationStrategy = generateAnimationStrategy(faceMorph, eyesLookAt, bvh);
            }
            animationStrategy.streamFaceStrategy((long) index);
            animationStrategy.streamBodyStrategy((long) index);
        }
    }

    private boolean setClipImpl(Pair<FaceMorph, Bvh> clip) {
        // A clip can't change while playing or paused; in other states both halves of the pair are
        // replaced, and either may be null.
        if (state.get() == STARTED || state.get() == PAUSED) {
            SBLog.e("Cannot setAnimationClip, current state: " + state.get());
            return false;
        }
        faceMorph = clip.first;
        bvh = clip.second;
        return true;
    }

    private void streamBodyAnimation(Pair<float[], Long> pair) {
        if (Objects.isNull(animationObjectProvider)) return;

        // Frames are applied only in STARTED and once a strategy exists; after cleanUp the null
        // provider makes this return early.
        if (state.get() == STARTED && Objects.nonNull(animationStrategy))
            animationStrategy.streamBodyStrategy(pair.second);
    }

    private void streamFaceAnimation(Long index) {
        if (Objects.isNull(animationObjectProvider)) return;

        if (state.get() == STARTED && Objects.nonNull(animationStrategy))
            animationStrategy.streamFaceStrategy(index);
    }

    @Override
    public void cleanUp() {
        // Clearing the provider stops frame delivery at once even if a stream emits before
        // disposal; the state is left unchanged.
        animationObjectProvider = null;
        playDisposable.clear();
    }

    public State getState() {
        return state.get();
    }

    @Override
    public void pause() {
        if (state.get() == STARTED) {
            state.set(PAUSED);
            SBLog.d(TAG, "PAUSED");
        }
    }

    @Override
    public void resume() {
        if (state.get() == PAUSED) {
            state.set(STARTED);
            SBLog.d(TAG, "resume");
        }
    }

    @Override
    public void setAnimationEventListener(AnimationEventListener listener) {
        animationEventListener = listener;
    }

    @Override
    public void setAnimationObjectProvider(SBAvatarAnimationObjectProvider provider) {
        animationObjectProvider = provider;
    }

    @Override
    public synchronized void setClip(Pair<FaceMorph, Bvh> clip) {
        if(!setClipImpl(clip))
            return;
        eyesLookAt = null;
        state.set(PREPARED);
    }

    @Override
    public void setFaceOnly(boolean faceOnly) {
        this.faceOnly = faceOnly;
    }

    @Override
    public void setFrameIndex(Pair<FaceMorph, Bvh> clip, int index) {
        // stop, then setClip puts the state in PREPARED, which the private overload needs before
        // it poses the avatar.
        stop();
        setClip(clip);
        setFrameIndex(index);
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    @Override
    public void start() {
        if (state.get() == STARTED) return;

        // Playback starts only from PREPARED, STOPPED or PLAYBACK_COMPLETED; IDLE is ignored, and
        // PAUSED must go through resume.
        if (state.get() == PREPARED || state.get() == STOPPED || state.get() == PLAYBACK_COMPLETED) {

            Observable<Long> faceSource = getFaceSource(faceMorph);
            Observable<Pair<float[], Long>> bodySource = getBodySource(bvh);

            // The longer track reports completion and the other only logs. With equal lengths the
            // body track reports. In faceOnly mode the face track always reports.
            final boolean faceLonger = faceOnly || faceMorph.getFrames() > bvh.getMotion().getFrameSize();

            // Built fresh each start, so any change to the clip or provider takes effect.
            animationStrategy = generateAnimationStrategy(faceMorph, eyesLookAt, bvh);

            // Old subscriptions are disposed before new ones are added, so a restart never leaves
            // two timers feeding the strategy.
            playDisposable.clear();
            playDisposable.add(faceSource
                    .subscribe(this::streamFaceAnimation,
                            Throwable::printStackTrace,
                            faceLonger ? this::notifyOnPlayBackComplete : () -> SBLog.d("Face animation is finished.")));
            if (!faceOnly) {
                playDisposable.add(bodySource
                        .subscribe(this::streamBodyAnimation,
                                Throwable::printStackTrace,
                                !faceLonger ? this::notifyOnPlayBackComplete : () -> SBLog.d("Body animation is finished.")));
            }
            // Set after subscribing; the stream callbacks check for STARTED, so no frame is
            // applied before this.
            state.set(STARTED);
            SBLog.d(String.format("STARTED - Face : %s  Body : %s",
                    faceMorph != null ? faceMorph.getName() : "empty",
                    bvh != null ? bvh.getName() : "empty"));
        }
    }

    @Override
    public void stop() {
        if (state.get() == STOPPED) return;

        if (state.get() == PREPARED || state.get() == STARTED) {
            playDisposable.clear();
            state.set(STOPPED);
            SBLog.d(TAG, "STOPPED");
        }
    }

    @Override
    public synchronized void setClip(Pair<FaceMorph, Bvh> clip, EyesLookAt eyesLookAt) {
        if(!setClipImpl(clip))
            return;
        this.eyesLookAt = eyesLookAt;
        state.set(PREPARED);
    }

    /**
     * Subclasses choose how frame indices are turned into avatar poses; called from start and from
     * frame seeking.
     */
    public abstract AnimationStrategy generateAnimationStrategy(FaceMorph faceMorph, EyesLookAt eyesLookAt, Bvh bvh);

}
