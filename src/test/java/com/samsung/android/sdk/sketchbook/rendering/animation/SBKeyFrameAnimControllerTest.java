/*
 * Checks the clip state machine of SBKeyFrameAnimController using a face-morph and BVH pair loaded
 * from the Hello resource files. Computation-scheduler work goes to a TestScheduler, so playback
 * only advances when a test calls advanceTimeBy. Main-thread work runs in place. Every animation
 * event reaches the events list, so a test can count completions after stopping, looping or trying
 * to replace the clip.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Pair;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.bvh.TextBvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.event.SBAnimationEvent;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The clip state machine: play, complete, stop, loop, and refusing a new clip while playing.
 */
@RunWith(RobolectricTestRunner.class)
public class SBKeyFrameAnimControllerTest {
    /**
     * Virtual clock for playback; it moves only when advanceTimeBy is called.
     */
    final TestScheduler time = new TestScheduler();
    /**
     * Receives every event from the listener, so a size of 0 means no completion was reported.
     */
    final List<SBAnimationEvent> events = new ArrayList<>();
    SBKeyFrameAnimController controller;
    /**
     * One clip is a face morph and a BVH, both built from resources named Hello.
     */
    Pair<FaceMorph, Bvh> clip;

    /**
     * Turns a test resource under /sketchbook/ into an absolute path for FILE loading.
     */
    static String path(String name) throws Exception {
        return new File(SBKeyFrameAnimControllerTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // Every computation-scheduler request returns the same TestScheduler, so the test controls
        // all playback timing.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        clip = Pair.create(
                new FaceMorph(RuntimeEnvironment.getApplication(), "Hello", path("Hello.json"), ResourcePathType.FILE),
                new TextBvh(RuntimeEnvironment.getApplication(), "Hello", path("Hello.bvh"), ResourcePathType.FILE));
        controller = new SBKeyFrameAnimController();
        controller.setAnimationEventListener(events::add);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void stoppedClipReportsNothing() {
        controller.setClip(clip);
        controller.start();
        time.advanceTimeBy(40, TimeUnit.MILLISECONDS);
        // The clip is stopped 40 ms in, well before it ends.
        controller.stop();

        // A further second of virtual time gives a clip that was still running enough time to
        // complete, so the empty events list shows that stop cancelled it.
        time.advanceTimeBy(1, TimeUnit.SECONDS);

        assertEquals(SBAnimController.State.STOPPED, controller.getState());
        assertEquals(0, events.size());
    }

    @Test
    public void loopingClipKeepsPlayingUntilCleanUp() {
        controller.setClip(clip);
        // Looping is set before start.
        controller.setLooping(true);
        controller.start();

        // After a second the looping clip is still STARTED and has reported no completion.
        time.advanceTimeBy(1, TimeUnit.SECONDS);

        assertEquals(SBAnimController.State.STARTED, controller.getState());
        assertEquals(0, events.size());
        controller.cleanUp();
        // cleanUp leaves the playback disposable container empty.
        assertEquals(0, controller.playDisposable.size());
    }

    @Test
    public void newClipIsRefusedWhilePlaying() {
        controller.setClip(clip);
        controller.start();

        // Setting a clip while STARTED is ignored, so the faceMorph field still holds the first
        // clip.
        controller.setClip(Pair.create(FaceMorph.EMPTY(), Bvh.EMPTY()));

        assertSame(clip.first, controller.faceMorph);
        assertEquals(SBAnimController.State.STARTED, controller.getState());
    }
}
