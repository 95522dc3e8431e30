/*
 * Bakes a body albedo texture with SBSkinFeaturesRenderingPass added to a 360 x 360 off-screen
 * scene, then saves the result to a PNG. The pass runs first, and the screenshot is taken
 * afterwards. Its listener records "saved" or "failed" once the main looper is idled.
 */
package com.samsung.android.sdk.sketchbook.rendering.skinfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sdk.sketchbook.rendering.SBOffScreenScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Baking a skin-feature texture off-screen and saving it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class SBSkinFeaturesRenderingPassTest {
    @Test
    public void bakesBodyAlbedoAndSavesIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This scene keeps the builder's default vsync setting.
        SBOffScreenScene scene = new SBOffScreenScene.Builder(activity)
                .setRenderTarget(new SurfaceTexture(0), 360, 360)
                .build();
        SBSkinFeaturesRenderingPass pass = new SBSkinFeaturesRenderingPass(activity, "body", SBSkinFeaturesRenderingPass.PassType.ALBEDO_BODY);
        // The pass is added to the scene before applyOffscreenPass runs.
        scene.addSceneObject(pass);
        List<String> results = new ArrayList<>();
        SBSkinFeaturesRenderingPass.ScreenshotListener listener = new SBSkinFeaturesRenderingPass.ScreenshotListener() {
            @Override
            public void onSuccess(SBSkinFeaturesRenderingPass p) {
                results.add("saved");
            }

            @Override
            public void onFailed(SBSkinFeaturesRenderingPass p) {
                results.add("failed");
            }
        };
        // The listener records the outcome so the test can check that the save reported success.
        pass.setScreenShortListener(listener);
        File png = new File(Files.createTempDirectory("skin").toFile(), "body.png");

        // The off-screen pass renders before makeScreenshot asks for its image.
        pass.applyOffscreenPass();
        pass.makeScreenshot(png.getAbsolutePath());
        // Idling runs the posted work that writes the file and calls the listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(pass.getResultTexture());
        assertEquals("saved", results.get(0));
        // A non-empty file shows the PNG was actually written.
        assertTrue(png.length() > 0);
    }
}
