/*
 * Builds an off-screen scene and runs it for one second of looper time with continuous rendering
 * on. It then checks the scene's lights, objects, environment and frame count, along with the
 * defaults and copies of the three light types.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.samsung.android.sdk.sketchbook.rendering.light.SBDirectionalLight;
import com.samsung.android.sdk.sketchbook.rendering.light.SBLight;
import com.samsung.android.sdk.sketchbook.rendering.light.SBPointLight;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The watch face's scene: an off-screen scene on a SurfaceTexture with two lights, an IBL
 * environment, a background texture and a scene object, drawing frames.
 */
@RunWith(RobolectricTestRunner.class)
public class SBOffScreenSceneTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setsUpTheWatchFaceSceneAndDrawsFrames() throws Exception {
        SBOffScreenScene scene = new SBOffScreenScene.Builder(context)
                .setVSyncRenderingEnabled(false)
                .setRenderTarget(new SurfaceTexture(0), 360, 360)
                .build();
        scene.setFpsLimit(15);
        // Two lights are added, which is the count checked after rendering.
        scene.addLight(SBLight.createDefault());
        scene.addLight(SBDirectionalLight.createDefault());
        SBEnvironment environment = new SBEnvironment(context);
        // The one skin image serves as all six faces of both IBL maps, and both maps are checked
        // only for being non-null.
        String face = new File(getClass().getResource("/sketchbook/avatar/skin.png").toURI()).getAbsolutePath();
        environment.setIblDiffusePath(face, face, face, face, face, face, false);
        environment.setIblSpecularPath(face, face, face, face, face, face, false);
        scene.applyEnvironment(environment);
        scene.setBackgroundTexture(SBTexture.create(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        AtomicInteger frames = new AtomicInteger();
        scene.addDrawFrameListener(frames::incrementAndGet);
        SBSceneObject avatarRoot = new SBSceneObject();
        scene.addSceneObject(avatarRoot);

        scene.setContinuousRendering(true);
        // One second of looper time with continuous rendering on yields the frames counted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, scene.getLights().size());
        SBLight light = scene.getLight(SBLight.DEFAULT_LIGHT_NAME);
        // The rotation is set before copying, so the rotation comparison shows that makeCopy
        // carries the transform across.
        light.getTransform().setRotationY(0.5f);
        SBLight copy = light.makeCopy();
        assertEquals(Color.argb(1f, 0.8f, 0.9f, 1f), copy.getColor());
        assertArrayEquals(light.getTransform().getRotation(), copy.getTransform().getRotation(), 1e-5f);
        assertEquals(17L, copy.getNativeLight().getVisibilityMask());
        // The directional and point light defaults are read from copies, so the copies must keep
        // intensity, colour and shadow strength.
        SBDirectionalLight sun = SBDirectionalLight.createDefault().makeCopy();
        assertEquals(1.5f, sun.getIntensity(), 1e-6f);
        assertEquals(Color.argb(1f, 1f, 1f, 0.9f), sun.getColor());
        assertEquals(SBDirectionalLight.SHADOW_STRENGTH, sun.getShadowStrength(), 1e-6f);
        assertEquals(0.7f, SBPointLight.createDefault().makeCopy().getIntensity(), 1e-6f);
        assertTrue(scene.childObjectSet.contains(avatarRoot));
        assertTrue(frames.get() > 0);
        assertNotNull(environment.getIblDiffuse());
        assertNotNull(environment.getIblSpecular());
    }
}
