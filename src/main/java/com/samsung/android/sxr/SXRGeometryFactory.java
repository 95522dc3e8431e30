/*
 * Builds each flat shape as a list of x, y points and hands it to fromOutline. That method turns
 * the points into z = 0 positions plus texture coordinates scaled to a bounding rect. roundOutline
 * supplies the four corner arcs shared by roundRect and roundBorder. The sphere fills an indexed
 * SXRGeometryBuilder directly.
 */
package com.samsung.android.sxr;

import android.graphics.RectF;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Flat shapes in the z = 0 plane and a UV sphere, with positions ("SGPositions"), texture
 * coordinates ("SGTextureCoords", v down) and, for the sphere, normals ("SGNormals").
 */
public final class SXRGeometryFactory {
    private SXRGeometryFactory() {
    }

    public static SXRGeometry rect(RectF rect) {
        // The order top-left, bottom-left, top-right, bottom-right makes the strip's two triangles
        // cover the rect.
        float[] xy = {rect.left, rect.top, rect.left, rect.bottom, rect.right, rect.top, rect.right, rect.bottom};
        return fromOutline(SXRGeometry.PrimitiveType.TriangleStrip, xy, rect);
    }

    /**
     * A fan around the centre over the rounded outline; segments per corner.
     */
    public static SXRGeometry roundRect(RectF rect, float radius, int segments) {
        float[] outline = roundOutline(rect, radius, segments);
        // n outline points become n + 2 fan vertices: the centre, the outline, then the first
        // outline point again to close the fan. With 4 segments: 20 points, 22 vertices.
        int n = outline.length / 2;
        float[] xy = new float[(n + 2) * 2];
        xy[0] = rect.centerX();
        xy[1] = rect.centerY();
        System.arraycopy(outline, 0, xy, 2, outline.length);
        xy[xy.length - 2] = outline[0];
        xy[xy.length - 1] = outline[1];
        return fromOutline(SXRGeometry.PrimitiveType.TriangleFan, xy, rect);
    }

    /**
     * A band of the given width inside the rounded outline.
     */
    public static SXRGeometry roundBorder(RectF rect, float borderWidth, float radius, int segments) {
        float[] outer = roundOutline(rect, radius, segments);
        RectF innerRect = new RectF(rect.left + borderWidth, rect.top + borderWidth, rect.right - borderWidth, rect.bottom - borderWidth);
        // Inset rect and radius reduced by the border width keep the inner corner arcs concentric
        // with the outer ones; the radius is kept at 0 or above.
        float[] inner = roundOutline(innerRect, Math.max(0f, radius - borderWidth), segments);
        int n = outer.length / 2;
        // Both outlines have the same point count. Outer and inner points alternate along the
        // strip, and k = i % n wraps index n back to 0 to close the ring: n + 1 pairs of 4 floats.
        float[] xy = new float[(n + 1) * 4];
        for (int i = 0; i <= n; i++) {
            int k = i % n;
            xy[i * 4] = outer[k * 2];
            xy[i * 4 + 1] = outer[k * 2 + 1];
            xy[i * 4 + 2] = inner[k * 2];
            xy[i * 4 + 3] = inner[k * 2 + 1];
        }
        return fromOutline(SXRGeometry.PrimitiveType.TriangleStrip, xy, rect);
    }

    public static SXRGeometry circle(SXRVector2f center, float radius, int segments) {
        // The centre is followed by segments + 1 rim points; the last, at 2π, repeats the first to
        // close the fan. With 4 segments: 6 vertices.
        float[] xy = new float[(segments + 2) * 2];
        xy[0] = center.x;
        xy[1] = center.y;
        for (int i = 0; i <= segments; i++) {
            double a = 2 * Math.PI * i / segments;
            xy[(i + 1) * 2] = center.x + radius * (float) Math.cos(a);
            xy[(i + 1) * 2 + 1] = center.y + radius * (float) Math.sin(a);
        }
        // Texture coordinates span the circle's bounding square.
        RectF bounds = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        return fromOutline(SXRGeometry.PrimitiveType.TriangleFan, xy, bounds);
    }

    /**
     * segments rings from pole to pole and 2 x segments slices.
     */
    public static SXRGeometry sphere(int segments, float radius) {
        // With segments 8: 8 rings, 16 slices, 9 x 17 = 153 vertices and 8 x 16 x 6 = 768 indices.
        // Indices are cast to short, so the vertex count must stay within 16-bit range.
        int rings = segments;
        int slices = segments * 2;
        int vertexCount = (rings + 1) * (slices + 1);
        SXRGeometryBuilder builder = new SXRGeometryBuilder(SXRGeometry.PrimitiveType.Triangles, rings * slices * 6, vertexCount);
        FloatBuffer positions = builder.addBuffer(SXRGeometry.BUFFER_POSITIONS, 3);
        FloatBuffer normals = builder.addBuffer(SXRGeometry.BUFFER_NORMALS, 3);
        FloatBuffer uvs = builder.addBuffer(SXRGeometry.BUFFER_TEXTURE_COORDS, 2);
        for (int r = 0; r <= rings; r++) {
            // theta goes from 0 at the top pole (y = radius) to π at the bottom. phi goes round
            // the y axis, and s = slices repeats s = 0 so u reaches 1 at the seam.
            double theta = Math.PI * r / rings;
            for (int s = 0; s <= slices; s++) {
                double phi = 2 * Math.PI * s / slices;
                float nx = (float) (Math.sin(theta) * Math.cos(phi));
                float ny = (float) Math.cos(theta);
                float nz = (float) (Math.sin(theta) * Math.sin(phi));
                // On a unit sphere the direction is its own normal, so the position is that normal
                // scaled by radius.
                positions.put(nx * radius).put(ny * radius).put(nz * radius);
                normals.put(nx).put(ny).put(nz);
                uvs.put((float) s / slices).put((float) r / rings);
            }
        }
        ShortBuffer indices = builder.getIndexBuffer();
        for (int r = 0; r < rings; r++) {
            for (int s = 0; s < slices; s++) {
                // Rows are slices + 1 vertices apart. a is slice s on ring r and b the same slice
                // on the next ring; each quad a, a+1, b, b+1 becomes two triangles.
                short a = (short) (r * (slices + 1) + s);
                short b = (short) (a + slices + 1);
                indices.put(a).put(b).put((short) (a + 1));
                indices.put((short) (a + 1)).put(b).put((short) (b + 1));
            }
        }
        return builder.build();
    }

    private static float[] roundOutline(RectF rect, float radius, int segments) {
        // The radius is capped at half the shorter side, e.g. a 100 x 40 rect with radius 30 uses
        // 20.
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2);
        // Corner centres are listed bottom-right, bottom-left, top-left, top-right. Corner c
        // sweeps c·90° to (c+1)·90°, which with y growing downward traces each corner's outer arc.
        float[][] centers = {{rect.right - r, rect.bottom - r}, {rect.left + r, rect.bottom - r},
                {rect.left + r, rect.top + r}, {rect.right - r, rect.top + r}};
        // Each corner gives segments + 1 points, both ends included, and neighbouring corners join
        // by a straight edge.
        float[] xy = new float[4 * (segments + 1) * 2];
        int k = 0;
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i <= segments; i++) {
                double a = Math.PI / 2 * (c + (double) i / segments);
                xy[k++] = centers[c][0] + r * (float) Math.cos(a);
                xy[k++] = centers[c][1] + r * (float) Math.sin(a);
            }
        }
        return xy;
    }

    /**
     * The points become vertices in order, without indices. u and v are each point's position
     * across bounds, e.g. x 50 in a rect from 0 to 200 gives u 0.25. A side of zero size gives 0.
     */
    private static SXRGeometry fromOutline(SXRGeometry.PrimitiveType type, float[] xy, RectF bounds) {
        int count = xy.length / 2;
        SXRGeometryBuilder builder = new SXRGeometryBuilder(type, count);
        FloatBuffer positions = builder.addBuffer(SXRGeometry.BUFFER_POSITIONS, 3);
        FloatBuffer uvs = builder.addBuffer(SXRGeometry.BUFFER_TEXTURE_COORDS, 2);
        for (int i = 0; i < count; i++) {
            float x = xy[i * 2];
            float y = xy[i * 2 + 1];
            positions.put(x).put(y).put(0f);
            uvs.put((bounds.width() == 0) ? 0 : (x - bounds.left) / bounds.width());
            uvs.put((bounds.height() == 0) ? 0 : (y - bounds.top) / bounds.height());
        }
        return builder.build();
    }
}
