package com.samsung.android.sxr;

/**
 * Point light narrowed to a cone. The falloff angle and exponent are set together and read back
 * separately.
 */
public class SXRNodeSpotLight extends SXRNodePointLight {

  public SXRNodeSpotLight(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }


  public void setFalloff(float angle, float exponent) {
    SXRJNI.SXRNodeSpotLight_setFalloff(swigCPtr, this, angle, exponent);
  }

  public float getFalloffAngel() {
    return SXRJNI.SXRNodeSpotLight_getFalloffAngel(swigCPtr, this);
  }

  public float getFalloffExponent() {
    return SXRJNI.SXRNodeSpotLight_getFalloffExponent(swigCPtr, this);
  }

  public SXRNodeSpotLight() {
    this(SXRJNI.new_SXRNodeSpotLight(), true);
  }

}
