/*
 * Sets up the texture that feeds the background material of an SXRView's 3D scene and lets that
 * background be rotated. There are two ways to set it up: a surface texture sized for camera
 * frames, or an external texture whose GL ID is handed to the caller. Both init methods replace
 * mTexture and install a fresh material through setTexture. rotatePreview writes a texture
 * transform into that material, so it has no effect until one of the init methods has run.
 */
package com.samsung.android.sdk.sketchbook.rendering.preview;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.samsung.android.sxr.SXRExternalTexture;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRSurfaceTexture;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRView;

public class SBPreview {
    public static final String TAG = SBPreview.class.getSimpleName();

    public final SXRView mView;
    public SXRTexture mTexture;
    public SXRMaterialCustom mMaterial;

    public SBPreview(SXRView view) {
        mView = view;
    }

    /**
     * The callback receives the SurfaceTexture only once the SXR side reports it available, so
     * callers must not expect it synchronously.
     */
    public void initCameraTexture(int width, int height,
                                  onAvailableSurfaceTexture cb) {
        mTexture = new SXRSurfaceTexture();
        ((SXRSurfaceTexture) mTexture).setStateListener(new SXRSurfaceTexture.StateListener() {
            @Override
            public void onAvailable(SurfaceTexture surfaceTexture) {
                Log.i(TAG, "onAvailable " + width + "x" + height);

                // The buffer size is set before the callback runs, so whoever produces frames into
                // the surface gets width x height buffers.
                surfaceTexture.setDefaultBufferSize(width, height);
                cb.onAvailable(surfaceTexture);
            }

            @Override
            public void onDestroy() {
            }
        });
        setTexture(mTexture);
    }

    public void initARCoreTexture(onAvailableExternalTexture cb) {
        mTexture = new SXRExternalTexture();
        // Rendering is paused until the external texture has an ID; onCreate hands the ID to the
        // caller and only then turns continuous rendering back on.
        mView.setContinuousRendering(false);
        ((SXRExternalTexture) mTexture).setStateListener(new SXRExternalTexture.StateListener() {
            @Override
            public void onDestroy() {
            }

            @Override
            public void onUpdate(int i) {
            }

            @Override
            public void onCreate(int i) {
                Log.d(TAG, "onAvailable SXRExternalTexture and it is created by ID :" + i);
                cb.onAvailable(i);
                mView.setContinuousRendering(true);
            }
        });
        setTexture(mTexture);
    }

    /**
     * Builds a texture-coordinate transform that translates to the centre, rotates about Z and
     * translates back, so the rotation pivots on (0.5, 0.5) rather than on a corner; the result is
     * transposed before it is returned.
     */
    private SXRMatrix4f createTransformFromDegree(double degree) {
        SXRMatrix4f transform;
        transform = SXRMatrix4f.getIdentity();
        transform.multiply(SXRMatrix4f.createTranslation(0.5f, 0.5f, 0.0f));
        transform.multiply(SXRMatrix4f.createRotationZ((float) Math.toRadians(degree)));
        transform.multiply(SXRMatrix4f.createTranslation(-0.5f, -0.5f, 0.0f));
        transform.transpose();
        return transform;
    }

    /**
     * Creates a new material on every call and installs it as the scene background, replacing any
     * earlier one; the texture is bound under the name the material looks up as "SGTexture".
     */
    private void setTexture(SXRTexture texture) {
        mMaterial = new SXRMaterialCustom();
        mMaterial.setTexture("SGTexture", texture);
        mView.get3DScene().setBackgroundMaterial(mMaterial);
    }

    /**
     * Does nothing before an init method has created mMaterial; the degree value is converted to
     * radians inside createTransformFromDegree.
     */
    public void rotatePreview(double degree) {
        if (mMaterial != null) {
            SXRMatrix4f.getIdentity();
            SXRMatrix4f transformMatrix = createTransformFromDegree(degree);
            mMaterial.setMatrix4f("SGTextureTransform", transformMatrix);
        }
    }

    /**
     * Callback for initCameraTexture, invoked with the sized SurfaceTexture.
     */
    @FunctionalInterface
    public interface onAvailableSurfaceTexture {
        void onAvailable(SurfaceTexture surface);
    }

    /**
     * Callback for initARCoreTexture, invoked with the created external texture ID.
     */
    @FunctionalInterface
    public interface onAvailableExternalTexture {
        void onAvailable(int textureID);
    }

}
