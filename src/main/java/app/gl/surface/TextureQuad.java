/*
 * Draws triangles textured from an external OES texture, such as the one GlesSurfaceTexture fills.
 * ShaderProgram compiles and links a shader pair and caches its uniform and attribute locations.
 * TextureQuad copies positions and texture coordinates into direct buffers. On each drawFrame it
 * pushes the matrices, alpha and buffers into the program, then issues GL_TRIANGLES. drawFrame
 * neither calls program.use() nor binds the texture, so the caller must do both first with a
 * current GL context.
 */
package app.gl.surface;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureQuad {
    public FloatBuffer textureBuffer;
    public FloatBuffer vertexBuffer;
    public int vertexCount;
    public ShaderProgram program;

    /**
     * Transforms positions by uMvpMatrix and texture coordinates by uTexMatrix, and scales the
     * sampled texel's alpha by uAlpha.
     */
    public static class ExternalTextureProgram extends ShaderProgram {
        public ExternalTextureProgram() {
            super(
                    "uniform mat4 uMvpMatrix;\n" +
                            "uniform mat4 uTexMatrix;\n" +
                            "attribute vec4 aPosition;\n" +
                            "attribute vec4 aTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            "void main() {\n" +
                            "    gl_Position = uMvpMatrix * aPosition;\n" +
                            "    textureCoordinate = (uTexMatrix * aTextureCoordinate).xy;" +
                            "}\n",

                    "#extension GL_OES_EGL_image_external : require\n" +
                            "varying highp vec2 textureCoordinate;\n" +
                            "uniform samplerExternalOES texture;\n" +
                            "uniform lowp float uAlpha;\n" +
                            "void main() {\n" +
                            "    gl_FragColor = texture2D(texture, textureCoordinate) * vec4(1.0, 1.0, 1.0, uAlpha);\n" +
                            "}\n"
            );
        }
    }

    /**
     * The cached locations belong to programId and mean nothing after release().
     */
    public static class ShaderProgram {
        /**
         * Shared by all instances and passed by draw() as the texture matrix, so writing into it
         * changes every later draw().
         */
        public static final float[] identityMatrix;
        public int alphaLocation;
        public int mvpMatrixLocation;
        public int positionLocation;
        public int programId;
        public int texCoordLocation;
        public int texMatrixLocation;

        public ShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
            // compileShader throws IllegalStateException if glCreateShader returns 0, aborting
            // before any program is created.
            int vertexShader = TextureQuad.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            int fragmentShader =
                    TextureQuad.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            this.programId = GLES20.glCreateProgram();
            if (this.programId != 0) {
                GLES20.glAttachShader(this.programId, vertexShader);
                GLES20.glAttachShader(this.programId, fragmentShader);
                GLES20.glLinkProgram(this.programId);
                // Looked up after linking because the link assigns them; a name the shaders do not
                // use yields -1, which glUniform* calls silently ignore.
                this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.programId, "uMvpMatrix");
                this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "uTexMatrix");
                this.alphaLocation = GLES20.glGetUniformLocation(this.programId, "uAlpha");
                this.positionLocation = GLES20.glGetAttribLocation(this.programId, "aPosition");
                this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "aTextureCoordinate");
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                // Deleting only flags the shaders; they stay alive while attached and are freed
                // with the program.
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return;
            }
            throw new IllegalStateException("glCreateProgram failed");
        }

        /**
         * glUniform* writes to whichever program is in use, so use() must come first; the buffers
         * are read from their current position, which the TextureQuad constructor resets to 0.
         */
        public void setUniforms(float[] mvpMatrix, float[] texMatrix, float alpha, FloatBuffer vertices, FloatBuffer textureCoords) {
            GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, texMatrix, 0);
            GLES20.glUniform1f(this.alphaLocation, alpha);
            // The stride is the byte size of one vertex.
            GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 12,
                    vertices);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8,
                    textureCoords);
        }

        /**
         * Both arrays are enabled on every call because disableAttributes() may have turned them
         * off since construction.
         */
        public void use() {
            GLES20.glUseProgram(this.programId);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        }

        public void release() {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
        }

        public void disableAttributes() {
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        }

        static {
            float[] matrix = new float[16];
            identityMatrix = matrix;
            Matrix.setIdentityM(matrix, 0);
        }
    }

    public TextureQuad(ShaderProgram shaderProgram, float[] positionVertice, float[] textureCoord) {
        this.program = shaderProgram;
        // A triangle needs 3 vertices of 3 floats (9), and 3 × 2 = 6 texture floats; a quad of two
        // triangles passes 18 and 12, giving vertexCount 18 / 3 = 6.
        if (positionVertice.length % 9 != 0) {
            throw new IllegalArgumentException("must be multiple of VERTICE_PER_TRIANGLE * COORDS_PER_VERTEX coordinates");
        } else if (textureCoord.length % 6 == 0) {
            // Direct, native-order buffers let GL read the floats in place, at 4 bytes per float;
            // position(0) rewinds what put() advanced, otherwise GL would read from the end.
            this.vertexBuffer = ByteBuffer.allocateDirect(positionVertice.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(positionVertice);
            this.vertexBuffer.position(0);
            this.textureBuffer = ByteBuffer.allocateDirect(textureCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoord);
            this.textureBuffer.position(0);
            this.vertexCount = positionVertice.length / 3;
        } else {
            throw new IllegalArgumentException("must be multiple of VERTICE_PER_TRIANGLE * NUM_TEXTURE_COMPONENTS texture coordinates");
        }
    }

    public static int loadShader(int type, String source) {
        return compileShader(type, source);
    }

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
        throw new IllegalStateException("glCreateShader failed");
    }

    /**
     * Untransformed texture coordinates at full opacity.
     */
    public void draw(float[] mvpMatrix) {
        drawFrame(mvpMatrix, ShaderProgram.identityMatrix, 1.0f);
    }

    public void drawFrame(float[] mvpMatrix, float[] texMatrix, float alpha) {
        this.program.setUniforms(mvpMatrix, texMatrix, alpha, this.vertexBuffer, this.textureBuffer);
        // vertexCount counts vertices, not floats or triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
    }
}
