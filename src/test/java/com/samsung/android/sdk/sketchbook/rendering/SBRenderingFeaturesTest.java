/*
 * Checks render-quality switching, screenshots, the avatar's fake shadow and custom geometry on
 * one 360 x 360 off-screen scene that each test builds fresh. setUp reroutes the RxJava io and
 * Android main-thread schedulers onto the calling thread, and tearDown resets them. This makes
 * asynchronous loading and scene work finish before the assertions run. Sizes are checked against
 * the 360 x 360 render target.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.SBRenderingQuality;
import com.samsung.android.sdk.sketchbook.rendering.material.SBShaderMaterial;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBMesh;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRNodeMesh;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Rendering quality and post effects, the fake ground shadow, screenshots, and custom geometry
 * with a shader material, on the watch face's 360 x 360 off-screen scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SBRenderingFeaturesTest {
    final Context context = RuntimeEnvironment.getApplication();
    SBOffScreenScene scene;

    @Before
    public void setUp() {
        // Trampoline schedulers run io and main-thread work in place, so builds and loads have
        // finished by the time the next line runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The 360 x 360 target is the full-size viewport that the quality test halves and
        // restores.
        scene = new SBOffScreenScene.Builder(context)
                .setVSyncRenderingEnabled(false)
                .setRenderTarget(new SurfaceTexture(0), 360, 360)
                .build();
    }

    @After
    public void tearDown() {
        // Resetting the plugins keeps these scheduler overrides from leaking into later test
        // classes in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void lowQualityRendersAtHalfSizeAndUpscales() {
        // LOW halves the viewport, 360 / 2 = 180 on each side, and adds one post effect to scale
        // the image back up.
        scene.setRenderingQuality(context, SBRenderingQuality.LOW);
        assertArrayEquals(new int[]{180, 180}, scene.getCamera().getViewPortSize());
        assertEquals(1, scene.getCamera().nativeCamera.getPostEffects().size());

        // Switching back to HIGH restores 360 x 360 and still leaves exactly one post effect, so
        // changing quality does not stack effects.
        scene.setRenderingQuality(context, SBRenderingQuality.HIGH);
        assertArrayEquals(new int[]{360, 360}, scene.getCamera().getViewPortSize());
        assertEquals(1, scene.getCamera().nativeCamera.getPostEffects().size());
    }

    @Test
    public void screenshotCompletes() throws Exception {
        CompletableFuture<Bitmap> shot = scene.getCamera().makeScreenShot();
        // Idling the main looper runs the posted work that completes the screenshot future.
        shadowOf(Looper.getMainLooper()).idle();

        // The one-second timeout makes a screenshot that never completes fail the test instead of
        // hanging it.
        assertNotNull(shot.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void avatarGetsAFakeShadowFollowingItsHips() throws Exception {
        // The resource URI becomes an absolute file path because the source is loaded with
        // ResourcePathType.FILE.
        String model = new File(getClass().getResource("/sketchbook/avatar/model.gltf").toURI()).getAbsolutePath();
        SBAvatar avatar = SBAvatar.builder()
                .setSource(ResourcePathType.FILE, model)
                .setFakeShadowEnabled(true)
                .build(context)
                .get(10, TimeUnit.SECONDS);

        scene.addSceneObject(avatar);

        assertNotNull(avatar.fakeShadow);
        // The shadow mesh is skinned to the avatar's own skeleton, with the root bone as its first
        // joint, so it moves with the hips.
        assertSame(avatar.getSkeleton().getRootBone(), avatar.fakeShadow.nativeMesh.getSkin().getSkeleton()[0]);
        assertNotNull(((SXRMaterialCustom) avatar.fakeShadow.nativeMesh.getMaterial()).getProperty("SGTexture"));
    }

    @Test
    public void customGeometryTakesAShaderMaterial() {
        SBMesh sphere = SBMeshFactory.createSphere(8, 0.5f);
        // The two empty shader programs are enough here, since the test only checks how the
        // material is wired and how its uniform is stored.
        SBShaderMaterial material = SBShaderMaterial.builder()
                .setProgram("void main() {}", "void main() {}")
                .uniformParameter(SBShaderMaterial.UniformType.FLOAT4, "SGColor")
                .build(context);
        // The four floats match the FLOAT4 type declared for SGColor.
        material.setParameter("SGColor", 1f, 0f, 0f, 1f);

        sphere.setMaterial(material);
        scene.addSceneObject(sphere);

        // After setMaterial, the sphere's native mesh holds the same native material object that
        // the wrapper exposes.
        assertSame(material.getNativeMaterial(), ((SXRNodeMesh) sphere.nativeMesh).getMaterial());
        assertNotNull(material.nativeMaterial.getProperty("SGColor"));
    }
}
