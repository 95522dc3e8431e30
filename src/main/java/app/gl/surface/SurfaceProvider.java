/*
 * Lets a holder hand out its Renderer instance to callers.
 */
package app.gl.surface;

public interface SurfaceProvider {
    Renderer getRenderer();
}
