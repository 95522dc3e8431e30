package app.resources.util;

/**
 * A rectangle given by its left-top corner and its size, in face pixels.
 */
public class Geometry {
    public int x;
    public int y;
    public int width;
    public int height;

    public Geometry(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
