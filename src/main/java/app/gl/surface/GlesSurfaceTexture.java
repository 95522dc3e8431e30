/*
 * Creates a GL texture and wraps it in a SurfaceTexture, so that frames produced into that surface
 * can be sampled by GL. The constructor makes the texture first because the SurfaceTexture is tied
 * to its name. It then sizes the buffers and forwards frame-ready callbacks to the caller's
 * listener. Every GL call here needs a current GL context on the calling thread. updateFrame
 * latches the newest frame into the texture, bind makes it current for drawing, and release frees
 * both.
 */
package app.gl.surface;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import app.resources.util.Logger;

public class GlesSurfaceTexture {
    public int target;
    public SurfaceTexture surfaceTexture;
    public int textureId;

    public GlesSurfaceTexture(final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener, int width, int height, int target) {
        this.target = target;
        textureId = createTexture(target);
        // false selects the normal multi-buffered mode rather than single-buffer mode.
        surfaceTexture = new SurfaceTexture(textureId, false);
        Logger.log("GlesNativeTexture", "texture:" + textureId + " surfaceTexture:" + surfaceTexture.toString());
        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                onFrameAvailableListener.onFrameAvailable(surfaceTexture);
            }
        });
    }

    public void bind() {
        GLES20.glBindTexture(target, textureId);
    }

    public final int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Unit 0 is made active so the bind below lands there; a sampler uniform left at its
        // default of 0 reads this unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textures[0]);
        // clamp to edge on both axes, linear filtering for magnification and minification
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        return textures[0];
    }

    public void release() {
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        // Zeroed so that a later bind() binds no texture rather than a deleted name.
        textureId = 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void updateFrame() {
        surfaceTexture.updateTexImage();
    }
}
