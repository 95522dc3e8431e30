/*
 * Java handle for a native light that can cast shadows. Shadow-map resolution and shadow strength
 * are read and written straight through native calls. Shadow casting is switched through static
 * helpers on SXRNode.
 */
package com.samsung.android.sxr;

/**
 * Light with a direction, able to cast shadows through a shadow map.
 */
public class SXRNodeDirectLight extends SXRNodeLight {
  /**
   * Wraps an existing native pointer; this class has no constructor that creates a new native
   * light.
   */
  public SXRNodeDirectLight(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public SXRVector2f getShadowMapResolution() {
    return SXRJNI.SXRNodeDirectLight_getShadowMapResolution(swigCPtr, this);
  }

  public void setShadowMapResolution(float width, float height) {
    SXRJNI.SXRNodeDirectLight_setShadowMapResolution(swigCPtr, this, width, height);
  }

  public float getShadowStrength() {
    return SXRJNI.SXRNodeDirectLight_getShadowStrength(swigCPtr, this);
  }

  public void setShadowStrength(float strength) {
    SXRJNI.SXRNodeDirectLight_setShadowStrength(swigCPtr, this, strength);
  }

  /**
   * Goes through SXRNode's static helper, not a light-specific native call, so lights and other
   * nodes share one switch.
   */
  public void setShadowCasting(boolean enable) {
    SXRNode.setShadowCasting(this, enable);
  }

  public boolean isShadowCastingEnabled() {
    return SXRNode.isShadowCastingEnabled(this);
  }

}
