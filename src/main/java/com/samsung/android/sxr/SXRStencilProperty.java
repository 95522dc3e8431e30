/*
 * Wraps a native stencil state: an enabled flag, a function with reference and mask, a separate
 * global mask, and three operations. Each getter and setter is a direct native call on swigCPtr.
 */
package com.samsung.android.sxr;

public final class SXRStencilProperty extends SXRProperty {
    public SXRStencilProperty(long swigCPtr, boolean swigCMemOwn) { super(swigCPtr, swigCMemOwn); }
    
    public SXRStencilProperty() { this(SXRJNI.new_SXRStencilProperty(), true); }
    
    public int getFunction() { return SXRJNI.SXRStencilProperty_getFunction(this.swigCPtr, this); }
    
    public int getGlobalMask() { return SXRJNI.SXRStencilProperty_getGlobalMask(this.swigCPtr, this); }
    
    public int getMask() { return SXRJNI.SXRStencilProperty_getMask(this.swigCPtr, this); }
    
    public int getOperationDepthFail() { return SXRJNI.SXRStencilProperty_getOperationDepthFail(this.swigCPtr, this); }
    
    public int getOperationDepthPass() { return SXRJNI.SXRStencilProperty_getOperationDepthPass(this.swigCPtr, this); }
    
    public int getOperationStencilFail() { return SXRJNI.SXRStencilProperty_getOperationStencilFail(this.swigCPtr, this); }
    
    public int getReference() { return SXRJNI.SXRStencilProperty_getReference(this.swigCPtr, this); }
    
    public boolean isEnabled() { return SXRJNI.SXRStencilProperty_isEnabled(this.swigCPtr, this); }
    
    public void setEnabled(boolean enabled) { SXRJNI.SXRStencilProperty_setEnabled(this.swigCPtr, this, enabled); }
    
    /**
     * Copies state from stencilProperty into this native object through its pointer.
     */
    public void setFrom(SXRStencilProperty stencilProperty) { SXRJNI.SXRStencilProperty_setFrom(this.swigCPtr, this, getCPtr(stencilProperty), stencilProperty); }
    
    /**
     * Sets function, reference and mask together; they are read back one at a time by getFunction,
     * getReference and getMask.
     */
    public void setFunction(int function, int reference, int mask) { SXRJNI.SXRStencilProperty_setFunction(this.swigCPtr, this, function, reference, mask); }
    
    /**
     * This global mask is stored apart from the mask given to setFunction.
     */
    public void setGlobalMask(int mask) { SXRJNI.SXRStencilProperty_setGlobalMask(this.swigCPtr, this, mask); }
    
    /**
     * The argument order matches getOperationStencilFail, getOperationDepthFail and
     * getOperationDepthPass.
     */
    public void setStencilOperation(int stencilFail, int depthFail, int depthPass) { SXRJNI.SXRStencilProperty_setStencilOperation(this.swigCPtr, this, stencilFail, depthFail, depthPass); }
}
