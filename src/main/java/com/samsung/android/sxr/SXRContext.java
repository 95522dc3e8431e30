/*
 * Owns a native rendering context and binds it to surfaces and threads through native calls.
 * Construction takes an Android Context, an optional shader cache directory and a large-heap flag.
 * The two-argument constructor creates the cache directory only when largeHeap is true. Attach and
 * detach calls pass both the native pointer and the Java object of each surface, and a null
 * surface is passed as pointer 0.
 */
package com.samsung.android.sxr;

import android.content.Context;
import android.view.Surface;

import java.io.File;

public final class SXRContext {
   public long swigCPtr;
   public boolean swigCMemOwn;

   public SXRContext(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(SXRContext obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   public void finalize() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            SXRJNI.delete_SXRContext(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public void attachCurrentThread() {
      SXRJNI.SXRContext_attachCurrentThread(this.swigCPtr, this);
   }

   public boolean attachToNativeWindow(SXRSurface surface, Surface nativeSurface, SXRContextConfiguration contextConfig) {
      return SXRJNI.SXRContext_attachToNativeWindow__SWIG_1(this.swigCPtr, this, SXRSurface.getCPtr(surface), surface, nativeSurface, contextConfig);
   }

   public boolean attachToNativeWindow(SXRSurface surface, Surface nativeSurface, SXRContextConfiguration contextConfig, boolean confirmEglVersion) {
      return SXRJNI.SXRContext_attachToNativeWindow__SWIG_0(this.swigCPtr, this, SXRSurface.getCPtr(surface), surface, nativeSurface, contextConfig, confirmEglVersion);
   }

   public void attachToSurface(SXRSurface actual, SXRSurface stereo, int width, int height, SXRContextConfiguration contextConfig) {
      // Sizes are checked in Java before the native call, width first, so a call where both are
      // negative reports the width.
      if(width < 0) {
         throw new IllegalArgumentException("Negative width argument");
      } else if(height < 0) {
         throw new IllegalArgumentException("Negative height argument");
      } else {
         SXRJNI.SXRContext_attachToSurface__SWIG_0(this.swigCPtr, this, SXRSurface.getCPtr(actual), actual, SXRSurface.getCPtr(stereo), stereo, width, height, contextConfig);
      }
   }

   public void attachToSurface(SXRSurface actual, int width, int height, SXRContextConfiguration contextConfig) {
      if(width < 0) {
         throw new IllegalArgumentException("Negative width argument");
      } else if(height < 0) {
         throw new IllegalArgumentException("Negative height argument");
      } else {
         SXRJNI.SXRContext_attachToSurface__SWIG_1(this.swigCPtr, this, SXRSurface.getCPtr(actual), actual, width, height, contextConfig);
      }
   }

   public void detachCurrentThread() {
      SXRJNI.SXRContext_detachCurrentThread(this.swigCPtr, this);
   }

   public void detachFromNativeWindow(SXRSurface surface) {
      SXRJNI.SXRContext_detachFromNativeWindow(this.swigCPtr, this, SXRSurface.getCPtr(surface), surface);
   }

   public SXRContext(Context context, String shaderCacheDirectory, boolean largeHeap) {
      this(SXRJNI.new_SXRContext(context, shaderCacheDirectory, largeHeap), true);
   }

   public SXRContext(Context context, boolean largeHeap) {
      // With largeHeap false the cache path is null. With largeHeap true it is the SXR-Shaders
      // directory, or null if that directory cannot be made.
      this(context, largeHeap ? initShaderCacheDirectory(context) : null, largeHeap);
   }

   public static String initShaderCacheDirectory(Context context) {

      // A null context gives no cache directory rather than an exception.
      if (context == null)
         return null;

      File cacheDir = context.getCodeCacheDir();
      File dir = new File(cacheDir, "SXR-Shaders");
      try {
         // An existing entry is reused. Otherwise mkdir must succeed, so a missing parent
         // directory also gives null.
         if (dir.exists() || dir.mkdir()) {
            String absPath = dir.getAbsolutePath();

            return absPath;
         }
      }
      catch (SecurityException ex) {
         return null;
      }

      return null;
   }
}
