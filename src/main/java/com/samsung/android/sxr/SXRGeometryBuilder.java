/*
 * Collects named vertex attribute buffers and an optional index buffer, which the caller writes
 * through the returned views. It then assembles them into an SXRGeometryNative with primitive
 * type, counts and a bounding box. build wraps the result in a static geometry generator, and
 * buildTarget wraps it in an SXRGeometryTarget. The box is computed from the position data during
 * build, so positions must be written before either build call.
 */
package com.samsung.android.sxr;

import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a geometry from float vertex attributes and optional 16-bit indices. The caller fills the
 * buffers that addBuffer and getIndexBuffer return, then calls build or buildTarget.
 */
public class SXRGeometryBuilder {
    private final SXRGeometry.PrimitiveType mPrimitiveType;

    private final int mVertexCount;

    /**
     * Holds 2-byte indices, or null when the builder was made without them.
     */
    private final SXRIndexBuffer mIndexBuffer;

    /**
     * Attributes by name in insertion order, which is also the order they are added to the native
     * geometry.
     */
    private final Map<String, SXRVertexBuffer> mBuffers = new LinkedHashMap<>();

    public SXRGeometryBuilder(SXRGeometry.PrimitiveType type, int vertexCount) {
        this(type, 0, vertexCount);
    }

    /**
     * An indexCount of 0 builds a geometry without indices.
     */
    public SXRGeometryBuilder(SXRGeometry.PrimitiveType type, int indexCount, int vertexCount) {
        mPrimitiveType = type;
        mVertexCount = vertexCount;
        // The element size of 2 matches the ShortBuffer view from getIndexBuffer; a negative
        // indexCount also means no indices.
        mIndexBuffer = (indexCount > 0) ? new SXRIndexBuffer(indexCount, 2, 0, 0, SXRGeometry.MemoryUsage.GPUCPU) : null;
    }

    /**
     * Adds (or replaces) the attribute and returns its vertexCount x components floats.
     */
    public FloatBuffer addBuffer(String name, int components) {
        // put replaces any earlier buffer under the same name, so only the latest one reaches
        // build.
        SXRVertexBuffer buffer = new SXRVertexBuffer(mVertexCount, components, SXRGeometry.MemoryUsage.GPUCPU);
        mBuffers.put(name, buffer);
        // Each call makes a new float view in native byte order, starting at position 0, over the
        // buffer's bytes.
        return buffer.getByteBuffer().order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * null when the builder was made without indices.
     */
    public ShortBuffer getIndexBuffer() {
        return (mIndexBuffer == null) ? null : mIndexBuffer.getByteBuffer().order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public SXRGeometry build() {
        return SXRGeometryGeneratorFactory.createStaticGeometryGenerator(buildNative());
    }

    public SXRGeometryTarget buildTarget() {
        return new SXRGeometryTarget(buildNative());
    }

    /**
     * The bounding box comes from "SGPositions" when present.
     */
    private SXRGeometryNative buildNative() {
        // Indexed geometry is created from the index buffer, otherwise from the vertex count.
        SXRGeometryNative geometry = (mIndexBuffer != null) ? new SXRGeometryNative(mIndexBuffer) : new SXRGeometryNative(mVertexCount);
        geometry.setVertexCount(mVertexCount);
        if (mIndexBuffer != null) {
            geometry.setIndexCount(mIndexBuffer.getIndexCount());
        }
        // The primitive type is sent as its enum ordinal, so the Java enum order must match what
        // native expects.
        SXRJNI.SXRGeometryNative_setPrimitiveType(geometry.swigCPtr, geometry, mPrimitiveType.ordinal());
        for (Map.Entry<String, SXRVertexBuffer> entry : mBuffers.entrySet()) {
            geometry.addBuffer(entry.getKey(), entry.getValue());
        }
        SXRVertexBuffer positions = mBuffers.get(SXRGeometry.BUFFER_POSITIONS);
        // No box is set when there are no positions or no vertices; the count check also guards
        // the division below.
        if (positions != null && mVertexCount > 0) {
            FloatBuffer p = positions.getByteBuffer().order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Components per vertex come from the buffer size, e.g. 12 floats over 4 vertices
            // gives 3.
            int components = p.capacity() / mVertexCount;
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            // -Float.MAX_VALUE is the lowest finite float, so the first value read replaces it.
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int v = 0; v < mVertexCount; v++) {
                // Only x, y and z feed the box; any further component is skipped.
                for (int c = 0; c < Math.min(3, components); c++) {
                    float value = p.get(v * components + c);
                    min[c] = Math.min(min[c], value);
                    max[c] = Math.max(max[c], value);
                }
            }
            // Axes that the positions lack collapse to 0, e.g. 2-component positions give a box
            // with z from 0 to 0.
            for (int c = components; c < 3; c++) {
                min[c] = max[c] = 0f;
            }
            geometry.setBoundingBox(new SXRBox3f(min[0], min[1], min[2], max[0], max[1], max[2]));
        }
        return geometry;
    }
}
