package com.samsung.android.sxr;

import static org.junit.Assert.assertArrayEquals;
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
import java.util.ArrayList;
import java.util.List;

/**
 * A 3D scene with its camera and two lights on an offscreen renderer, driven by the renderer
 * stand-in's frame pump.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXROffscreenRendererTest {

    @Test
    public void sceneWithCameraAndLightsReceivesFrameCallbacks() {
        SXROffscreenRenderer renderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 48);
        SXR3DScene scene = renderer.get3DScene();
        SXRNodeDirectionalLight sun = new SXRNodeDirectionalLight();
        sun.setRotation(SXRQuaternion.getIdentity().setDirection(new SXRVector3f(0, -1, 0)));
        sun.setShadowCasting(true);
        SXRNodePointLight lamp = new SXRNodePointLight();
        lamp.setPosition(0, 2, 0);
        lamp.setAttenuation(1f, 0.5f, 0.25f);
        scene.addNode(sun);
        scene.addNode(lamp);

        List<String> calls = new ArrayList<>();
        renderer.addRenderAnimationListener(new SXRRenderAnimationListener() {
            @Override
            public void onAnimationStart() {
                calls.add("animationStart");
            }

            @Override
            public void onAnimationEnd() {
                calls.add("animationEnd");
            }
        });
        renderer.setDrawFrameListener(() -> calls.add("frameEnd"));
        renderer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(calls.size() >= 3);
        assertEquals("frameEnd", calls.get(calls.indexOf("animationEnd") + 1));
        // the camera took the surface's aspect on the first resize
        assertEquals(64f / 48f, scene.mCamera.getAspect(), 1e-5f);
        assertEquals(SXRCameraConfig.TD_CAMERA_DEFAULT_FOV, scene.mCamera.getFovY(), 1e-5f);
        SXRVector3f direction = sun.getRotation().getDirection();
        assertArrayEquals(new float[] {0, -1, 0}, new float[] {direction.x, direction.y, direction.z}, 1e-5f);
        assertTrue(sun.isShadowCastingEnabled());
        assertEquals(0.25f, lamp.getQuadraticAttenuation(), 0f);
    }

    @Test
    public void suspendedRendererDrawsNoFrames() {
        SXROffscreenRenderer renderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 48);
        int[] frames = {0};
        renderer.setDrawFrameListener(() -> frames[0]++);
        renderer.resume();
        renderer.suspend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, frames[0]);
    }
}
