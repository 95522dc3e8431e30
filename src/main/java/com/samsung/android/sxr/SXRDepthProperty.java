/*
 * Wraps a native depth render property with three separately set values: whether depth testing is
 * enabled, whether depth writes are enabled, and an int depth function type. Each getter and
 * setter is a single native call on swigCPtr, with no range checks in Java.
 */
package com.samsung.android.sxr;

public final class SXRDepthProperty extends SXRProperty {
   public SXRDepthProperty(long cPtr, boolean cMemoryOwn) {
      super(cPtr, cMemoryOwn);
   }

   public SXRDepthProperty() {
      this(SXRJNI.new_SXRDepthProperty(), true);
   }

   public int getDepthFunctionType() {
      return SXRJNI.SXRDepthProperty_getDepthFunctionType(this.swigCPtr, this);
   }

   public boolean isEnabled() {
      return SXRJNI.SXRDepthProperty_isEnabled(this.swigCPtr, this);
   }

   public boolean isWriteEnabled() {
      return SXRJNI.SXRDepthProperty_isWriteEnabled(this.swigCPtr, this);
   }

   public void setDepthFunctionType(int value) {
      SXRJNI.SXRDepthProperty_setDepthFunctionType(this.swigCPtr, this, value);
   }

   public void setEnabled(boolean value) {
      SXRJNI.SXRDepthProperty_setEnabled(this.swigCPtr, this, value);
   }

   public void setWriteEnabled(boolean value) {
      SXRJNI.SXRDepthProperty_setWriteEnabled(this.swigCPtr, this, value);
   }
}
