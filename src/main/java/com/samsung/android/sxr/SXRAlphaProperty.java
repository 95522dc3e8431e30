/*
 * Java handle for a native alpha test property whose function and reference value live on the
 * native side and are always set together in one call.
 */
package com.samsung.android.sxr;

public final class SXRAlphaProperty extends SXRProperty {

    public SXRAlphaProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public int getFunction() {
        return SXRJNI.SXRAlphaProperty_getFunction(this.swigCPtr, this);
    }

    public float getReference() {
        return SXRJNI.SXRAlphaProperty_getReference(this.swigCPtr, this);
    }

    public void setFunction(int function, float referenceValue) {
        SXRJNI.SXRAlphaProperty_setFunction(this.swigCPtr, this, function, referenceValue);
    }

    public SXRAlphaProperty() {
        this(SXRJNI.new_SXRAlphaProperty(), true);
    }
}
