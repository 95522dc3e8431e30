/*
 * Checks that animations attached to nodes of an offscreen renderer's 3D scene run on the
 * renderer's frames and end on their last keys. Each test builds a node, attaches its clips with
 * addAnimation and resumes the renderer. Only then does it move Robolectric's main-looper clock
 * past the clips and read the animated values back.
 */
package com.samsung.android.sxr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * Node properties animated on an offscreen renderer's frames, read back at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRAnimationTest {
    /**
     * A new 64 x 64 renderer is made before each test, so scenes and clips don't carry over from
     * one test to the next.
     */
    private SXROffscreenRenderer mRenderer;

    @Before
    public void setUp() {
        mRenderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 64);
    }

    /**
     * Moves the main looper's clock forward and runs every task due in that span. Frames, and with
     * them animation steps, are produced only here.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void floatAndFloatArrayAnimationsEndOnTheirLastKeys() {
        SXRNodeMesh mesh = new SXRNodeMesh();
        // Two weights, matching the two-element keys of the morph clip below. The property object
        // is kept so its values can be read after the clip.
        SXRFloatArrayProperty weights = new SXRFloatArrayProperty(2);
        mesh.setProperty(SXRGeometryMorpher.SXRMorphTargetWeights, weights);
        mRenderer.get3DScene().addNode(mesh);

        // Opacity goes from 1 to 0 over the 1000 ms clip.
        SXRFloatAnimation fade = new SXRFloatAnimation("SGOpacity");
        fade.addKeyFrame(0f, 1f);
        fade.addKeyFrame(1f, 0f);
        fade.setDuration(1000);
        SXRFloatArrayAnimation morph = new SXRFloatArrayAnimation(SXRGeometryMorpher.SXRMorphTargetWeights);
        morph.addKeyFrame(0f, new float[] {0f, 1f});
        morph.addKeyFrame(1f, new float[] {1f, 0f});
        morph.setDuration(1000);
        mesh.addAnimation(fade, null);
        mesh.addAnimation(morph, null);
        mRenderer.resume();

        // 1500 ms is past both 1000 ms clips, so each should rest on its last key: opacity 0 and
        // weights {1, 0}, not a value in between.
        advance(1500);
        assertEquals(0f, mesh.getOpacity(), 1e-5f);
        assertArrayEquals(new float[] {1f, 0f}, weights.get(), 1e-5f);
    }

    @Test
    public void glTFClipMovesItsNode() {
        // The expected y of 2 at 1250 ms depends on the keys stored in wave.gltf.
        String path = new File(getClass().getResource("/sxr/wave.gltf").getPath()).getPath();
        SXRSceneLoader.Scene scene = SXRSceneLoader.loadFile(RuntimeEnvironment.getApplication(), path, null);
        SXRNode arm = scene.build();
        mRenderer.get3DScene().addNode(arm);
        // Each clip of the "wave" group is attached to the built root node before the renderer
        // resumes.
        for (SXRAnimation animation : arm.getAnimationController().getGroup("wave")) {
            arm.addAnimation(animation, null);
        }
        mRenderer.resume();

        advance(1250);
        assertEquals(2f, arm.getPosition().y, 1e-5f);
    }
}
