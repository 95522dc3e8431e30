/*
 * Checks lip motion on a key-frame avatar loaded with lip motion enabled. Text, or an audio file,
 * goes to the SBLipMotion component. Its listener reports "ready" or an error name into results,
 * and a test then plays the expression with look-at targets. Loading and main-thread work run in
 * place, while playback waits on a TestScheduler. That lets a test step virtual time and then read
 * the jawOpen morph weight and the left eye bone's rotation.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.SBAnimationSource;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sxr.SXRGeometryMorpher;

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
 * Lip motion from text through the speech engine, played with eyes following look-at targets.
 */
@RunWith(RobolectricTestRunner.class)
public class SBLipMotionTest {
    final Context context = RuntimeEnvironment.getApplication();
    final TestScheduler time = new TestScheduler();
    /**
     * Records callbacks in order: "ready", or the name of an SBLipMotionError.
     */
    final List<String> results = new ArrayList<>();
    SBAvatar avatar;
    SBLipMotion lipMotion;

    static String path(String name) throws Exception {
        return new File(SBLipMotionTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // io work runs in place so the avatar loads synchronously, and computation work waits on
        // the virtual clock so playback steps only when advanced.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // LipMotionMode.ENABLED makes the avatar carry the SBLipMotion component fetched below.
        avatar = SBAvatar.builder()
                .setSource(ResourcePathType.FILE, path("avatar/model.gltf"))
                .setAnimationMode(SBAvatar.AnimationMode.KEY_FRAME_ANIMATION)
                .setLipMotionMode(SBAvatar.LipMotionMode.ENABLED)
                .build(context)
                .get(10, TimeUnit.SECONDS);
        avatar.getAnimationClipRepository().addAnimationSource(
                new SBAnimationSource("Hello", path("Hello.json"), path("Hello.bvh"), ResourcePathType.FILE));
        // The listener is registered before any text or audio is set, so the first callback lands
        // in results.
        lipMotion = avatar.getComponent(SBLipMotion.class);
        lipMotion.registerCBForAvatarExpression(new SBLipMotion.AvatarExpressionListener() {
            @Override
            public void onAvatarExpressionError(SBLipMotion.SBLipMotionError error) {
                results.add(error.name());
            }

            @Override
            public void onAvatarExpressionReady() {
                results.add("ready");
            }
        });
        // "Hello" here is the same name as the animation source registered above.
        lipMotion.setExtraExpression("talk", "Hello", "id-1");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Reads the jawOpen weight from the first morpher on the face mesh, so at least one morpher
     * must exist and it must have that target.
     */
    float jawOpen() {
        SXRGeometryMorpher morpher = avatar.getFaceMesh().morphMeshMap.values().iterator().next();
        return morpher.getWeights()[morpher.findTarget("jawOpen")];
    }

    @Test
    public void textMovesTheMouthAndTheEyesFollowTheirTargets() {
        lipMotion.setText("ha");
        // Idling delivers the ready callback that setText posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ready", results.get(0));
        // Eight copies of the point (0.3, 0, 1), which sits off to one side, so the eyes have to
        // turn.
        float[][] targets = new float[8][];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = new float[]{0.3f, 0f, 1f};
        }

        avatar.playAvatarWithExpressionAndEyesMovement(new EyesLookAt(targets), false);
        // 5 * 34 = 170 ms of virtual time lets playback run.
        time.advanceTimeBy(5 * 34, TimeUnit.MILLISECONDS);

        // Both the jaw weight and the eye's rotation y must have moved away from zero by more than
        // 1e-4.
        assertNotEquals(0f, jawOpen(), 1e-4f);
        assertNotEquals(0f, avatar.getSkeleton().bones.get("l_eye_JNT").getRotation().y, 1e-4f);
    }

    @Test
    public void unreadableAudioReportsModelLoadError() {
        // A path that cannot be read is reported through onAvatarExpressionError as
        // MODEL_LOAD_ERROR.
        lipMotion.setAudio("/no/such/audio.wav");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("MODEL_LOAD_ERROR", results.get(0));
    }
}
