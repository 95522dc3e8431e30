package app.resources.util;

/**
 * Told when the face's widgets have all their resources ready to draw.
 */
public interface ResourceListener {
    void onResourceReady();
}
