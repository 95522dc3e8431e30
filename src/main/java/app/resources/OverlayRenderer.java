package app.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.surface.Renderer;
import app.gl.surface.TextureQuad;

/**
 * Draws the WatchFace (clock, complications, covers) with its Canvas into a bitmap, uploads that to
 * a GL texture and draws it as a full-screen quad over what is already in the frame. The bitmap is
 * premultiplied, which matches the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blending of the renderers.
 * Widget invalidations mark the bitmap stale and ask the frame listener for a frame. Like
 * GlesBackgroundRenderer, create() makes the GL objects and draw() draws.
 */
public class OverlayRenderer implements Renderer {
    public static final String VERTEX_SHADER =
            "uniform mat4 uMvpMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMvpMatrix * aPosition;\n" +
            "    textureCoordinate = (uTexMatrix * aTextureCoordinate).xy;\n" +
            "}\n";
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D texture;\n" +
            "uniform lowp float uAlpha;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(texture, textureCoordinate) * uAlpha;\n" +
            "}\n";

    public WatchFace watchFace;
    public Renderer.FrameListener frameListener;
    public int width;
    public int height;
    public Bitmap bitmap;
    public Canvas canvas;
    /** The face changed since the bitmap was drawn. */
    public boolean stale = true;
    /** The bitmap changed since it was uploaded. */
    public boolean uploadPending = false;
    public TextureQuad.ShaderProgram shaderProgram;
    public TextureQuad quad;
    public int textureId = 0;

    public OverlayRenderer(WatchFace watchFace, Renderer.FrameListener frameListener, int width, int height) {
        this.watchFace = watchFace;
        this.frameListener = frameListener;
        this.width = width;
        this.height = height;
    }

    /** Makes the bitmap and routes the face's invalidations here. */
    public void initialize() {
        createBitmap(width, height);
        watchFace.setWidgetListener(new Action() {
            @Override
            public void perform() {
                stale = true;
                frameListener.onFrameAvailable();
            }
        });
    }

    public final void createBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        stale = true;
    }

    @Override
    public void create() {
        shaderProgram = new TextureQuad.ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Full screen; bitmap row 0 is the top of the screen.
        quad = new TextureQuad(shaderProgram,
                new float[]{-1, -1, 0, -1, 1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0, 1, -1, 0},
                new float[]{0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 1, 1});
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        uploadPending = true;
    }

    @Override
    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            createBitmap(width, height);
        }
    }

    @Override
    public void setFrameListener(Renderer.FrameListener listener) {
        frameListener = listener;
    }

    /** Redraws the face into the bitmap now. */
    public void refresh() {
        bitmap.eraseColor(0);
        watchFace.draw(canvas);
        stale = false;
        uploadPending = true;
    }

    @Override
    public void draw() {
        if (stale) {
            refresh();
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        if (uploadPending) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploadPending = false;
        }
        shaderProgram.use();
        quad.draw(TextureQuad.ShaderProgram.identityMatrix);
        shaderProgram.disableAttributes();
    }

    /** Needs the GL context; the face's invalidations no longer reach the renderer. */
    public void release() {
        watchFace.setWidgetListener(new WatchFace.DummyUpdateListener());
        if (shaderProgram != null) {
            shaderProgram.release();
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    /** The face as last drawn. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
