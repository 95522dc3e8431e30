/*
 * Java handle for a native alpha blending property: each getter and setter forwards swigCPtr and
 * this to the matching SXRJNI function, so all state lives on the native side. The no-argument
 * constructor creates a new native object and passes true as the memory-own flag, while the
 * two-argument constructor wraps an existing pointer with the given flag. Blend factors can be set
 * for color and alpha together through setFactors or per channel through setFactorsSeparate, and
 * the blend color can be given as one int or as four floats.
 */
package com.samsung.android.sxr;

public final class SXRAlphaBlendProperty extends SXRProperty {

    public SXRAlphaBlendProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public int getBlendEquationAlpha() {
        return SXRJNI.SXRAlphaBlendProperty_getBlendEquationAlpha(this.swigCPtr, this);
    }

    public int getBlendEquationColor() {
        return SXRJNI.SXRAlphaBlendProperty_getBlendEquationColor(this.swigCPtr, this);
    }

    public int getColor() {
        return SXRJNI.SXRAlphaBlendProperty_getColor(this.swigCPtr, this);
    }

    public SXRVector4f getColor4f() {
        return SXRJNI.SXRAlphaBlendProperty_getColor4f(this.swigCPtr, this);
    }

    public int getDestinationFactor() {
        return SXRJNI.SXRAlphaBlendProperty_getDestinationFactor(this.swigCPtr, this);
    }

    public int getDestinationFactorAlpha() {
        return SXRJNI.SXRAlphaBlendProperty_getDestinationFactorAlpha(this.swigCPtr, this);
    }

    public int getDestinationFactorColor() {
        return SXRJNI.SXRAlphaBlendProperty_getDestinationFactorColor(this.swigCPtr, this);
    }

    public int getSourceFactor() {
        return SXRJNI.SXRAlphaBlendProperty_getSourceFactor(this.swigCPtr, this);
    }

    public int getSourceFactorAlpha() {
        return SXRJNI.SXRAlphaBlendProperty_getSourceFactorAlpha(this.swigCPtr, this);
    }

    public int getSourceFactorColor() {
        return SXRJNI.SXRAlphaBlendProperty_getSourceFactorColor(this.swigCPtr, this);
    }

    public boolean isEnabled() {
        return SXRJNI.SXRAlphaBlendProperty_isEnabled(this.swigCPtr, this);
    }

    public void setBlendEquation(int colorEquation, int alphaEquation) {
        SXRJNI.SXRAlphaBlendProperty_setBlendEquation(this.swigCPtr, this, colorEquation, alphaEquation);
    }

    public void setColor(SXRVector4f color) {
        // Maps x, y, z, w to r, g, b, a and delegates to the float overload; a null color throws
        // NullPointerException.
        this.setColor(color.x, color.y, color.z, color.w);
    }

    public void setEnabled(boolean enabled) {
        SXRJNI.SXRAlphaBlendProperty_setEnabled(this.swigCPtr, this, enabled);
    }

    public void setFactors(int source, int destination) {
        SXRJNI.SXRAlphaBlendProperty_setFactors(this.swigCPtr, this, source, destination);
    }

    public void setFactorsSeparate(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
        SXRJNI.SXRAlphaBlendProperty_setFactorsSeparate(this.swigCPtr, this, sourceColor, destinationColor, sourceAlpha, destinationAlpha);
    }

    public void setFrom(SXRAlphaBlendProperty other) {
        // Passes the native pointer of other, looked up through SXRProperty.getCPtr, together with
        // the object itself.
        SXRJNI.SXRAlphaBlendProperty_setFrom(this.swigCPtr, this, SXRProperty.getCPtr(other), other);
    }

    public SXRAlphaBlendProperty() {
        this(SXRJNI.new_SXRAlphaBlendProperty(), true);
    }

    public void setColor(int color) {
        SXRJNI.SXRAlphaBlendProperty_setColor__SWIG_0(this.swigCPtr, this, color);
    }

    public void setColor(float r, float g, float b, float a) {
        SXRJNI.SXRAlphaBlendProperty_setColor__SWIG_1(this.swigCPtr, this, r, g, b, a);
    }
}
