/*
 * Java peer of a native collision listener: it holds a native pointer and an ownership flag,
 * passes onCollision to native code, and frees the native object only when it owns it.
 */
package com.samsung.android.sxr;

public abstract class SXRCollisionListenerBase {
   public long swigCPtr;
   public boolean swigCMemOwn;

   public SXRCollisionListenerBase(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(SXRCollisionListenerBase obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   public void finalize() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            // Cleared before the delete call, and the pointer is zeroed after it, so a repeated
            // finalize never frees the native object twice.
            this.swigCMemOwn = false;
            SXRJNI.delete_SXRCollisionListenerBase(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public void onCollision(SXRCollider mine, SXRCollider other, int status) {
      SXRJNI.SXRCollisionListenerBase_onCollision(this.swigCPtr, this, mine, other, status);
   }

   public SXRCollisionListenerBase() {
      this(SXRJNI.new_SXRCollisionListenerBase(), true);
      SXRJNI.SXRCollisionListenerBase_director_connect(this, this.swigCPtr, true, true);
   }
}
