package com.samsung.android.sxr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * An offscreen renderer driven by the renderer stand-in's frame pump: resumed, it draws frames
 * and its 3D camera takes the surface's aspect; suspended, it draws none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXROffscreenRendererTest {

    @Test
    public void resumedRendererDrawsFramesAtTheSurfaceAspectUntilSuspended() {
        SXROffscreenRenderer renderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 48);
        int[] frames = {0};
        renderer.setDrawFrameListener(() -> frames[0]++);
        renderer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(frames[0] > 0);
        // left in Auto, the surface keeps drawing
        int first = frames[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(frames[0] > first);
        // the camera took the surface's aspect on the first resize
        assertEquals(64f / 48f, renderer.get3DScene().mCamera.getAspect(), 1e-5f);

        renderer.suspend();
        int drawn = frames[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(drawn, frames[0]);
    }
}
