/*
 * Draws the images that an AvatarOffScreenView renders into a SurfaceTexture as a textured quad,
 * using an external-OES shader program. create() builds the shader, the quad and the
 * GlesSurfaceTexture. The avatar view is built once a texture exists and loading is enabled,
 * either in create() or in setLoadModelWhenReady. Each new image raises frameAvailable and
 * notifies frameListener, and draw() then latches that image with updateFrame before drawing. The
 * renderer is also the view's event listener and passes ready and animation-end notices on to
 * readyListener.
 */
package app.avatar.offscreen;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.samsung.android.sdk.sketchbook.ResourcePathType;

import app.gl.surface.GlesSurfaceTexture;
import app.gl.surface.Renderer;
import app.gl.surface.TextureQuad;

public class GlesBackgroundRenderer implements Renderer,
        SurfaceTexture.OnFrameAvailableListener,
        AvatarOffScreenView.AvatarEventListener {
    public Context context;
    public Lifecycle lifecycle;
    public Renderer.FrameListener frameListener;
    public int width;
    public int height;

    public TextureQuad quad;

    public GlesSurfaceTexture texture;
    public TextureQuad.ShaderProgram shaderProgram;
    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] viewProjectionMatrix = new float[16];

    /**
     * Set when the surface texture holds an image not yet latched; draw() clears it before calling
     * updateFrame.
     */
    public boolean frameAvailable = false;

    public ResourcePathType pathType = ResourcePathType.ASSET;
    /**
     * Together with pathType, names the model that is loaded as avatarFolder + "/model.gltf", so
     * the default is "default_female/model.gltf" from assets.
     */
    public String avatarFolder = "default_female";

    public AvatarOffScreenView avatarView;
    public AvatarOffScreenView.AvatarEventListener readyListener = null;
    /**
     * When set, the avatar view is created as soon as create() has made the texture. Before that
     * there is no surface to render into.
     */
    public boolean loadModelWhenReady = false;

    public GlesBackgroundRenderer(Context context, Lifecycle lifecycle, Renderer.FrameListener frameListener, int width, int height) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.frameListener = frameListener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void create() {
        shaderProgram = new TextureQuad.ExternalTextureProgram();
        quad = createQuad(shaderProgram, -1, -1, 2, 2);
        // Eye at (0, 0, −2) looking at the origin with +y up, so the quad in the z = 0 plane lies
        // 2 units ahead, at the near plane set in setSize.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, -2f, 0f, 0f, 0f, 0f, 1f, 0f);

        // Built at the width and height given to the constructor; the avatar view renders into its
        // SurfaceTexture, so this texture must exist before createAvatarView runs.
        texture = new GlesSurfaceTexture(this, width, height, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (loadModelWhenReady)
            createAvatarView();
    }

    /**
     * The null check keeps the number of views at one or fewer; later model changes go through
     * setAvatarSource.
     */
    public final void createAvatarView() {
        if (avatarView == null) {
            avatarView = new AvatarOffScreenView(context, texture.getSurfaceTexture(), lifecycle);
            avatarView.loadAvatar(pathType, avatarFolder + "/model.gltf");
            avatarView.setEventListener(GlesBackgroundRenderer.this);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // For 360 by 360 the ratio is 1, giving a frustum from −1 to 1 on both axes, with the near
        // plane at distance 2 and the far plane at 7.
        float ratio = (float) width / height;
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 2f, 7f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    @Override
    public void setFrameListener(Renderer.FrameListener listener) {
        frameListener = listener;
        // Passing null as the surface texture forces a notice to the new listener, unless an image
        // is already pending.
        onFrameAvailable(null);
    }

    @Override
    public void draw() {
        if (frameAvailable) {
            frameAvailable = false;
            texture.updateFrame();
        }

        shaderProgram.use();
        texture.bind();
        quad.draw(viewProjectionMatrix);
        shaderProgram.disableAttributes();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // Notifications are coalesced: frameListener hears once, until draw() consumes the frame.
        if (!frameAvailable) {
            frameAvailable = true;
            frameListener.onFrameAvailable();
        }
    }

    @Override
    public void onAvatarReady() {
        if (readyListener != null) {
            Log.i("GlesBackgroundRenderer", "call avatarReadyCallback.onAvatarReady()!!");
            readyListener.onAvatarReady();
        }
    }

    @Override
    public void onAvatarAnimationEnd() {
        if (readyListener != null) {
            readyListener.onAvatarAnimationEnd();
        }
    }

    public final TextureQuad createQuad(TextureQuad.ShaderProgram shader, float x, float y, float width, float height) {
        // x and y feed the opposite axes. For (−1, −1, 2, 2), left = −1, right = 1, top = 1 and
        // bottom = −1, which gives a square from −1 to 1 built as two triangles.
        final float left = y + 0;
        final float right = y + height;
        final float top = x + width;
        final float bottom = x + 0;
        final float[] vertex = {
                left, bottom, 0,
                left, top, 0,
                right, bottom, 0,
                left, top, 0,
                right, top, 0,
                right, bottom, 0};
        // Texture u falls from 1 at the left edge to 0 at the right, and v from 1 at the bottom to
        // 0 at the top, matching the vertex order above.
        final float[] textureCoord = {
                1, 1,
                1, 0,
                0, 1,
                1, 0,
                0, 0,
                0, 1};
        return new TextureQuad(shader, vertex, textureCoord);
    }

    public void release() {
        shaderProgram.release();
        texture.release();
    }


    public void onDestroy() {

    }

    public AvatarOffScreenView getAvatarView() {
        return avatarView;
    }

    public void setAvatarSource(ResourcePathType type, String folderName) {
        pathType = type;
        avatarFolder = folderName;
        // With no view yet, the new source waits for createAvatarView; with a view, loadAvatar
        // swaps the model now.
        if (avatarView != null) {
            avatarView.loadAvatar(pathType, avatarFolder + "/model.gltf");
        }
    }

    public void setReadyListener(AvatarOffScreenView.AvatarEventListener listener) {
        readyListener = listener;
    }

    public void setLoadModelWhenReady(boolean load) {
        loadModelWhenReady = load;
        // Builds only after create() has created the texture and only when no view exists yet.
        if (loadModelWhenReady && texture != null && avatarView == null) {
            createAvatarView();
        }
    }
}
