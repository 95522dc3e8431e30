/*
 * Extends the direct light with distance and attenuation, all stored on the native side. Constant,
 * linear and quadratic attenuation are set in one call and read back by three separate getters;
 * distance has its own setter and getter. The no-argument constructor creates a new native point
 * light and passes true as the memory-own flag.
 */
package com.samsung.android.sxr;

public class SXRNodePointLight extends SXRNodeDirectLight {

  public SXRNodePointLight(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }


  public float getConstantAttenuation() {
    return SXRJNI.SXRNodePointLight_getConstantAttenuation(swigCPtr, this);
  }

  public float getLinearAttenuation() {
    return SXRJNI.SXRNodePointLight_getLinearAttenuation(swigCPtr, this);
  }

  public float getQuadraticAttenuation() {
    return SXRJNI.SXRNodePointLight_getQuadraticAttenuation(swigCPtr, this);
  }

  public void setDistance(float distance) {
    SXRJNI.SXRNodePointLight_setDistance(swigCPtr, this, distance);
  }

  public float getDistance() {
    return SXRJNI.SXRNodePointLight_getDistance(swigCPtr, this);
  }

  public void setAttenuation(float constant, float linear, float quadratic) {
    SXRJNI.SXRNodePointLight_setAttenuation(swigCPtr, this, constant, linear, quadratic);
  }

  public SXRNodePointLight() {
    this(SXRJNI.new_SXRNodePointLight(), true);
  }

}
