/*
 * Wraps a native cull-face render property whose int value is read and written directly through
 * native calls, with no checks on the Java side.
 */
package com.samsung.android.sxr;

public final class SXRCullFaceProperty extends SXRProperty {
   public SXRCullFaceProperty(long cPtr, boolean cMemoryOwn) {
      super(cPtr, cMemoryOwn);
   }

   public SXRCullFaceProperty() {
      this(SXRJNI.new_SXRCullFaceProperty(), true);
   }

   public int get() {
      return SXRJNI.SXRCullFaceProperty_get(this.swigCPtr, this);
   }

   public void set(int value) {
      SXRJNI.SXRCullFaceProperty_set(this.swigCPtr, this, value);
   }
}
