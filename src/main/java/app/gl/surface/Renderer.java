/*
 * Contract for a drawer: frame listener, size, create step and draw step.
 */
package app.gl.surface;

public interface Renderer {

    public interface FrameListener {
        void onFrameAvailable();
    }

    void setFrameListener(FrameListener frameListener);

    void setSize(int width, int height);

    void create();

    void draw();
}
