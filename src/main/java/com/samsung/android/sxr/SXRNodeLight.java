/*
 * Wraps a native light node whose color and intensity are stored on the native side; each color
 * setter ends in the four-float call.
 */
package com.samsung.android.sxr;

public class SXRNodeLight extends SXRNode {

  public SXRNodeLight(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public void setColor(SXRVector4f color) {
	    setColor(color.x,color.y,color.z,color.w);
	  }

	  public SXRVector4f getColor() {
	    return SXRJNI.SXRNodeLight_getColor(swigCPtr, this);
	  }

  // Unpacks an ARGB color into normalized components.
  public void setColor(int color) {
	        // Each channel is shifted down and masked to 0..255 before dividing, so the sign of
	        // the int does not matter. For example, 0x80FF0000 gives red 1.0, green 0, blue 0 and
	        // alpha 128/255, about 0.502.
	        float red_f = ((color >> 16) & 0xff) / 255.0f;
	        float green_f = ((color >> 8) & 0xff) / 255.0f;
	        float blue_f = (color & 0xff) / 255.0f;
	        float alpha_f = ((color >> 24) & 0xff) / 255.0f;
	        setColor(red_f, green_f, blue_f, alpha_f);
	 }

  public void setColor(float red, float green, float blue, float alpha) {
    SXRJNI.SXRNodeLight_setColor(swigCPtr, this, red, green, blue, alpha);
  }


	 public void setIntensity(float intensity) {
  SXRJNI.SXRNodeLight_setIntensity(swigCPtr, this, intensity);
}

  public float getIntensity() {
    return SXRJNI.SXRNodeLight_getIntensity(swigCPtr, this);
  }

  public SXRNodeLight() {
    this(SXRJNI.new_SXRNodeLight(), true);
  }

}
