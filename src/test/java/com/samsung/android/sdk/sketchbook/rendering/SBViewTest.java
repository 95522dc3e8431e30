package com.samsung.android.sdk.sketchbook.rendering;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.sketchbook.R;
import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.ux.SBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A scene shown in a view: SBFragment inflates its SBView, presets the camera and adds lights;
 * the recording layout draws through an off-screen target and a copy pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SBViewTest {
    @Test
    public void fragmentShowsASceneWithCameraAndLights() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SBFragment fragment = new SBFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        SBView view = fragment.getSketchView();
        assertNotNull(view);
        assertEquals(3, view.getScene().getLights().size());
        assertArrayEquals(SBConstants.DEFAULT_CAMERA_SETTING.POSITION,
                view.getScene().getCamera().getTransform().getPosition(), 1e-6f);
    }

    @Test
    public void recordingLayoutCopiesTheSceneThroughAPostEffect() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View root = LayoutInflater.from(activity).inflate(R.layout.avatar_fragment_layout_for_recording, null);
        SBView view = root.findViewById(R.id.sketch_view);

        assertEquals(1, view.nativeView.getOverlayScene().getCamera().getPostEffects().size());
    }
}
