/*
 * Checks a scene shown through SBView, reached either by adding an SBFragment to an activity or by
 * inflating a layout that holds the sketch_view id. The tests cover camera and lights after
 * fragment setup, the frame rate under a paused Choreographer, the recording layout's copy post
 * effect, the selection outline bit and the camera-preview background. Tests that inflate a layout
 * call the helper after Robolectric has driven a bare FragmentActivity through its lifecycle.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.sketchbook.R;
import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.rendering.preview.SBPreview;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.ux.SBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene shown in a view: SBFragment inflates its SBView, presets the camera and adds lights;
 * the recording layout draws through an off-screen target and a copy pass.
 */
@RunWith(RobolectricTestRunner.class)
public class SBViewTest {
    @Test
    public void fragmentShowsASceneWithCameraAndLights() {
        // Paused, vsync follows the virtual clock; unpaused, Robolectric runs each next vsync at once and idle() never ends.
        ShadowChoreographer.setPaused(true);
        // setup() drives the activity to resumed, so the fragment's view is created once the
        // transaction commits.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SBFragment fragment = new SBFragment();
        // commitNow runs the transaction synchronously, so getSketchView returns the inflated view
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        SBView view = fragment.getSketchView();
        assertEquals(3, view.getScene().getLights().size());
        // The camera's position after setup must equal the preset default to within 1e-6.
        assertArrayEquals(SBConstants.DEFAULT_CAMERA_SETTING.POSITION,
                view.getScene().getCamera().getTransform().getPosition(), 1e-6f);
        // Vsync and continuous rendering share one chain of frames at the fps limit.
        long frames = view.nativeView.getSyncCount();
        // Fifty steps of 20 ms advance one second of virtual time, letting the main looper run
        // each vsync that falls due.
        for (int ms = 0; ms < 1000; ms += 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The number of syncs counted over that second must be within 5 of the fps limit.
        assertEquals(view.nativeView.getFpsLimit(), view.nativeView.getSyncCount() - frames, 5);
        // A final idle drains any work still posted, so nothing carries into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingLayoutCopiesTheSceneThroughAPostEffect() {
        SBView view = inflate(R.layout.avatar_fragment_layout_for_recording);

        // In the recording layout, the overlay scene's camera carries one post effect, which is
        // the pass that copies the off-screen image.
        assertEquals(1, view.nativeView.getOverlayScene().getCamera().getPostEffects().size());
    }

    /**
     * Inflates with no parent and returns the view with id sketch_view, so the layout must contain
     * that id.
     */
    SBView inflate(int layout) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return LayoutInflater.from(activity).inflate(layout, null).findViewById(R.id.sketch_view);
    }

    @Test
    public void selectionOutlineMarksTheSelectedTree() {
        SBView view = inflate(R.layout.avatar_fragment_layout);
        SBSceneObject selected = new SBSceneObject();
        SBSceneObject child = new SBSceneObject();
        selected.addChildObject(child);
        view.getScene().addSceneObject(selected);
        SBSelectionManager selection = view.getSelectionManager();

        // The manager is activated before select is called.
        selection.activate(true);
        selection.select(selected);
        // Selecting the parent sets visibility-mask bit 8 on its child too, so the outline covers
        // the whole subtree.
        assertEquals(8L, child.nativeObject.getVisibilityMask() & 8L);
        // a pick on the selected object leaves its outline
        selected.setPickListener(picked -> true);
        // A null pick result is dispatched straight to the node, with a listener that returns
        // true.
        selected.nativeObject.dispatchPickEvent(null);
        assertEquals(8L, selected.nativeObject.getVisibilityMask() & 8L);

        selection.unselect();
        // unselect clears bit 8 from the child again.
        assertEquals(0L, child.nativeObject.getVisibilityMask() & 8L);
    }

    @Test
    public void cameraFeedBecomesTheRotatableBackground() {
        SBView view = inflate(R.layout.avatar_fragment_layout);
        // The background node stays hidden until a preview is attached.
        assertFalse(view.nativeView.get3DScene().mBackground.isVisible());

        List<SurfaceTexture> cameraSurfaces = new ArrayList<>();
        // The callback collects each SurfaceTexture handed out for the 640 x 480 camera feed.
        SBPreview preview = view.setPreview(640, 480, cameraSurfaces::add);
        preview.rotatePreview(90);
        // Idling runs the posted work that shows the background and applies the rotation.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.nativeView.get3DScene().mBackground.isVisible());
        assertEquals(1, cameraSurfaces.size());
        // After rotatePreview, the preview material holds a texture-transform property.
        assertNotNull(preview.mMaterial.getProperty("SGTextureTransform"));
    }
}
