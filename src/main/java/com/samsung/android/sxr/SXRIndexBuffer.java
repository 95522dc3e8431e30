/*
 * Index buffer wrapper over SXRBuffer; the sizing constructor creates and owns a native buffer,
 * passing usage as its ordinal, so reordering MemoryUsage constants changes the value sent.
 */
package com.samsung.android.sxr;

/** \ingroup api
    Index buffers index into Vertex buffers
*/
public class SXRIndexBuffer extends SXRBuffer {
  
  public SXRIndexBuffer(long cPtr, boolean cMemoryOwn) 
  {
    super(cPtr, cMemoryOwn);
  }
  
  public SXRIndexBuffer(int numVertices, int bytesPerVertex, int alignmentSize, int numSbits, SXRGeometry.MemoryUsage usage) {
    this(SXRJNI.new_SXRIndexBuffer(numVertices, bytesPerVertex, alignmentSize, numSbits, usage.ordinal()), true);
  }

  public void setSize(int size) {
    SXRJNI.SXRIndexBuffer_setSize(swigCPtr, this, size);
  }

  public int getIndexCount() {
    return SXRJNI.SXRIndexBuffer_getIndexCount(swigCPtr, this);
  }

}
