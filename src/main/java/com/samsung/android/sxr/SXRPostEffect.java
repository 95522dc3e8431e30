/*
 * Wraps a native post effect reached through swigCPtr, forwarding viewport and handle calls to
 * SXRJNI. The material holder and render target are also kept on the Java side, so their getters
 * answer without a native call. Equality and hashing use the native handle, so two wrappers of one
 * native effect compare equal.
 */
package com.samsung.android.sxr;

public class SXRPostEffect {
  public long swigCPtr;
  public boolean swigCMemOwn;

  public SXRPostEffect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SXRPostEffect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    // Clearing swigCMemOwn and swigCPtr makes a second finalize do nothing, so the native object
    // is deleted at most once and only when this wrapper owns it.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SXRJNI.delete_SXRPostEffect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getHandle() {
    return SXRJNI.SXRPostEffect_getHandle(swigCPtr, this);
  }

  public SXRMaterialCommon getMaterial() {
    // The holder stays null until setMaterial is first called.
    if (mMaterialHolder == null) {
      return null;
    }
    SXRMaterialCommon mat = mMaterialHolder.getMaterial();
    
    return mat;
  }

  public SXRRenderTarget getRenderTarget() {
    return mRenderTarget;
  }

  public SXRVector2f getViewportPosition() {
    return SXRJNI.SXRPostEffect_getViewportPosition(swigCPtr, this);
  }

  public SXRVector2f getViewportSize() {
    return SXRJNI.SXRPostEffect_getViewportSize(swigCPtr, this);
  }

  public void resetViewport() {
    SXRJNI.SXRPostEffect_resetViewport(swigCPtr, this);
  }

  public void setMaterial(final SXRMaterialCommon material) {
	  if (material == null)
	  {
		throw new java.lang.IllegalArgumentException("Material can't be null");
	  }
    // The first call creates a holder and binds its native material to the effect; later calls
    // only swap the material inside that holder, so the native binding is made once.
    if (mMaterialHolder == null)
    {
    	mMaterialHolder = new SXRMaterialCommon.Holder("default", material);
    	setMaterial(mMaterialHolder.getMaterialNative());
    }
    else
    {
    	mMaterialHolder.setMaterial(material);
    }
    return;
  }

  private void setMaterial(SXRMaterialNative material) {
    SXRJNI.SXRPostEffect_setMaterial(swigCPtr, this, SXRMaterialNative.getCPtr(material), material);
  }

  public void setRenderTarget(SXRRenderTarget renderTarget) {
    // Stored here too so getRenderTarget returns the same object that was passed in.
    this.mRenderTarget = renderTarget;
    SXRJNI.SXRPostEffect_setRenderTarget(swigCPtr, this, SXRRenderTarget.getCPtr(renderTarget), renderTarget);
  }

  public void setViewport(float x, float y, float width, float height) {
    SXRJNI.SXRPostEffect_setViewport(swigCPtr, this, x, y, width, height);
  }

  public SXRPostEffect() {
    this(SXRJNI.new_SXRPostEffect(), true);
  }

  public boolean equals(Object obj)
  {
      return (obj != null) && (obj instanceof SXRPostEffect) && (((SXRPostEffect) obj).getHandle() == getHandle());
  }

  public int hashCode()
  {
      long handle = getHandle();
      // A handle with any upper 32 bits set gets 1 added before truncation, e.g. 0x100000000
      // becomes 0x100000001 and hashes to 1; smaller handles are just cast.
      return (int)(((handle >>> 32) > 0) ? handle + 1 : handle);
	}
  public SXRMaterialCommon.Holder mMaterialHolder;
  public SXRRenderTarget mRenderTarget;
}
