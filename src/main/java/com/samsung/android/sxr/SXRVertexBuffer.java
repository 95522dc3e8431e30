package com.samsung.android.sxr;

/**
 * Native buffer of float vertex attributes: numVertices x components floats.
 */
public class SXRVertexBuffer extends SXRBuffer {
  public SXRVertexBuffer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRVertexBuffer(int numVertices, int components, SXRGeometry.MemoryUsage usage) {
    this(SXRJNI.new_SXRVertexBuffer(numVertices, components, usage.ordinal()), true);
  }

}
