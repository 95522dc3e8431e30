/*
 * Hosts a sketch rendering view inside a fragment and prepares its scene. When the fragment is
 * declared in layout XML, onInflate reads the recording_enabled attribute before onCreateView
 * runs, and that flag picks which of two layouts is inflated. onCreateView then finds the sketch
 * view, binds it to the fragment lifecycle, stores and sets up the scene camera, and adds three
 * default lights. makeScreenShot uses the camera stored there, so onCreateView must run first.
 */
package com.samsung.android.sdk.sketchbook.ux;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.sketchbook.R;
import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SBView;
import com.samsung.android.sdk.sketchbook.rendering.light.SBDirectionalLight;
import com.samsung.android.sdk.sketchbook.rendering.light.SBLight;
import com.samsung.android.sdk.sketchbook.rendering.light.SBPointLight;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sdk.sketchbook.util.SBLog;

import java.util.concurrent.CompletableFuture;

public class SBFragment extends Fragment {
    public static final String TAG = SBFragment.class.getSimpleName();

    /**
     * Set from XML in onInflate; changing it after onCreateView does not change the layout already
     * inflated.
     */
    public boolean recordingEnabled = false;
    public SBView sketchView;
    public SBCamera camera;

    public final SBView getSketchView() {
        return sketchView;
    }

    public final CompletableFuture<Bitmap> makeScreenShot() {
        // camera stays null until onCreateView assigns it, so calling this earlier throws
        // NullPointerException.
        return camera.makeScreenShot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SBLog.d(String.format("%s onCreateView", TAG));
        View rootView;
        if (recordingEnabled) {
            rootView = inflater.inflate(R.layout.avatar_fragment_layout_for_recording, container, false);
        } else {
            rootView = inflater.inflate(R.layout.avatar_fragment_layout, container, false);
        }
        // Both layouts need a view with id sketch_view of type SBView; otherwise this is null or
        // the assignment throws ClassCastException.
        sketchView = rootView.findViewById(R.id.sketch_view);
        sketchView.setLifeCycle(getLifecycle());

        // Set Camera
        SBScene scene = sketchView.getScene();
        camera = sketchView.getScene().getCamera();
        camera.setName("camera");
        camera.getTransform().setPosition(SBConstants.DEFAULT_CAMERA_SETTING.POSITION);
        camera.setNear(0.1F);
        camera.setFar(100.0F);
        camera.setClearColor(0);
        camera.setVisibilityMask(1L);

        // Add lights
        scene.addLight(SBLight.createDefault());
        scene.addLight(SBDirectionalLight.createDefault());
        scene.addLight(SBPointLight.createDefault());

        return rootView;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Reads the SBView styleable attributes from the fragment tag; the flag defaults to false
        // when the attribute is absent.
        TypedArray ta = requireActivity().obtainStyledAttributes(attrs, R.styleable.SBView);
        recordingEnabled = ta.getBoolean(R.styleable.SBView_recording_enabled, false);
        // The TypedArray must not be read after recycle.
        ta.recycle();
    }
}
