/*
 * Wraps a native material through a raw pointer and an ownership flag, and forwards handle, id and
 * property calls to SXRJNI, passing itself along with the pointer.
 */
package com.samsung.android.sxr;

public
final class SXRMaterialNative 
{
  public long swigCPtr;
  public boolean swigCMemOwn;
  
  public SXRMaterialNative(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(SXRMaterialNative obj)
  {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean equals(Object obj) 
  {
    if ((obj != null) && (obj instanceof SXRMaterialNative)) 
    {
      SXRMaterialNative other = (SXRMaterialNative) obj;
      // Equality goes by the native handle, not by the stored pointer, so two wrappers are equal
      // when the native side reports the same handle.
      return (other.getHandle() == getHandle());
    }
    return false;
  }

  public void finalize() 
  {
    if (swigCPtr != 0) 
    {
      if (swigCMemOwn) 
      {
        // The flag is cleared before the delete and the pointer is zeroed after it, so a second
        // finalize deletes nothing; wrappers that do not own the memory only drop the pointer.
        swigCMemOwn = false;
        SXRJNI.delete_SXRMaterialNative(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public long getHandle() 
  { 
	  return SXRJNI.SXRMaterialNative_getHandle(swigCPtr, this); 
  }
  
  public int getId() 
  { 
	  return SXRJNI.SXRMaterialNative_getId(swigCPtr, this); 
  }
  
  public int hashCode() 
  {
    long h = getHandle();
    // Handles with any of the upper 32 bits set are shifted by one
    if ((h >>> 32) > 0)
    {
      // Example: handle 0x100000005 truncates to 5 and hashes to 6, while handle 5 hashes to 5.
      return (int) h + 1;
    }
    return (int) h;
  }
  
  public void removeProperty(String name) 
  { 
	  SXRJNI.SXRMaterialNative_removeProperty(swigCPtr, this, name); 
  }

  public SXRMaterialNative(String mtype) 
  {
    // Materials built from a type string own their native object and free it in finalize.
    this(SXRJNI.new_SXRMaterialNative(mtype), true);
  }

  public void setProperty(String name, SXRProperty Value) 
  { 
	  SXRJNI.SXRMaterialNative_setProperty(swigCPtr, this, name, SXRProperty.getCPtr(Value), Value); 
  }

}
