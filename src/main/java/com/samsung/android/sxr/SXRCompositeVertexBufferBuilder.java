/*
 * Collects named vertex buffers in a native builder, then builds them into a native geometry for a
 * compiled vertex shader and a memory usage. Each call passes the native pointer, and the memory
 * usage is sent as its enum ordinal. Identity for equals and hashCode comes from the handle that
 * native code reports, not from the swigCPtr field.
 */
package com.samsung.android.sxr;

public final class SXRCompositeVertexBufferBuilder {
   public long swigCPtr;
   public boolean swigCMemOwn;

   public SXRCompositeVertexBufferBuilder(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(SXRCompositeVertexBufferBuilder obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   public void finalize() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            SXRJNI.delete_SXRCompositeVertexBufferBuilder(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public void addBuffer(String name, SXRVertexBuffer buffer) {
      SXRJNI.SXRCompositeVertexBufferBuilder_addBuffer(this.swigCPtr, this, name, SXRBuffer.getCPtr(buffer), buffer);
   }

   public void build(SXRGeometryNative geometryNative, int compiledVertexShader, SXRGeometry.MemoryUsage usage) {
      SXRJNI.SXRCompositeVertexBufferBuilder_build(this.swigCPtr, this, SXRGeometryNative.getCPtr(geometryNative), geometryNative, compiledVertexShader, usage.ordinal());
   }

   public boolean equals(Object obj) {
      boolean res = false;
      if (obj != null && obj instanceof SXRCompositeVertexBufferBuilder) {
         // Equal only when both native handles match, and each side of the comparison costs a
         // native call.
         res = (((SXRCompositeVertexBufferBuilder) obj).getHandle() == getHandle());
      }

      return res;
   }

   public int hashCode() {
      long hc = getHandle();
      // Handles with any upper 32 bits set get 1 added before truncation: 0x100000005 becomes
      // 0x100000006 and hashes to 6, while a handle of 5 hashes to 5.
      if ((hc >>> 32) > 0)
      {
         hc = hc+1;
      }
      return (int) hc;
   }

   /**
    * Get the native (C runtime) handle of the object.
    * @return {@code long} handle to the native object
    *
    * @hide
    */
   public long getHandle() {
      return SXRJNI.SXRCompositeVertexBufferBuilder_getHandle(this.swigCPtr, this);
   }

   public SXRCompositeVertexBufferBuilder() {
      this(SXRJNI.new_SXRCompositeVertexBufferBuilder(), true);
   }
}
