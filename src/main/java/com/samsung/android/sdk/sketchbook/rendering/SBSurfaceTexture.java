/*
 * Wraps a native surface texture so it can serve as a sketchbook texture and be bound into a
 * texture material. create also forwards the native texture's availability and destroy events to a
 * caller's listener.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.graphics.SurfaceTexture;

import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;
import com.samsung.android.sdk.sketchbook.rendering.material.SBTextureMaterial;
import com.samsung.android.sxr.SXRSurfaceTexture;

public class SBSurfaceTexture extends SBTexture {
    public SXRSurfaceTexture surfaceTexture;

    public SBSurfaceTexture(SXRSurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Create a SBSurfaceTexture along with a SurfaceTextureListener to track onSurfaceTextureAvailable
     * @param listener {@link SurfaceTextureListener}
     * @return SBSurfaceTexture
     */
    @Deprecated
    public static SBSurfaceTexture create(SurfaceTextureListener listener) {
        SXRSurfaceTexture nativeTexture = new SXRSurfaceTexture();
        // The listener is called only when the native texture reports these events, so a null
        // listener fails at that point rather than here.
        nativeTexture.setStateListener(new SXRSurfaceTexture.StateListener() {
            @Override
            public void onAvailable(SurfaceTexture surfaceTexture) {
                listener.onSurfaceTextureAvailable(surfaceTexture);
            }

            @Override
            public void onDestroy() {
                listener.onSurfaceDestroyed();
            }
        });
        return new SBSurfaceTexture(nativeTexture);
    }

    @Override
    public SBMaterial generateMaterial() {
        SBTextureMaterial material = new SBTextureMaterial();
        // Binds this wrapper as the new material's surface texture.
        material.setSurfaceTexture(this);
        return material;
    }

    public interface SurfaceTextureListener {
        void onSurfaceTextureAvailable(SurfaceTexture surface);

        void onSurfaceDestroyed();
    }

    /**
     * Returns the wrapped native texture that was passed in or created by create.
     */
    public SXRSurfaceTexture getNativeSurfaceTexture() {
        return surfaceTexture;
    }
}
