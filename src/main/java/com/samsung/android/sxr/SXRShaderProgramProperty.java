/*
 * Wraps a native shader program made from a vertex and a fragment SXRShaderProperty. A geometry
 * stage, or a tessellation control and evaluation pair, can be added afterwards. Each call passes
 * both the native pointer and the Java object of every shader.
 */
package com.samsung.android.sxr;

public final class SXRShaderProgramProperty extends SXRProperty {
    public SXRShaderProgramProperty(long swigCPtr, boolean swigCMemOwn) { super(swigCPtr, swigCMemOwn); }
    
    public void addGeometryShader(SXRShaderProperty geometryShader) { SXRJNI.SXRShaderProgramProperty_addGeometryShader(this.swigCPtr, this, SXRShaderProperty.getCPtr(geometryShader), geometryShader); }
    
    public void addTessellationShaders(SXRShaderProperty controlShader, SXRShaderProperty evaluationShader) { SXRJNI.SXRShaderProgramProperty_addTessellationShaders(this.swigCPtr, this, SXRShaderProperty.getCPtr(controlShader), controlShader, SXRShaderProperty.getCPtr(evaluationShader), evaluationShader); }
    
    public SXRShaderProgramProperty(SXRShaderProperty vertexShader, SXRShaderProperty fragmentShader) { this(SXRJNI.new_SXRShaderProgramProperty(SXRShaderProperty.getCPtr(vertexShader), vertexShader, SXRShaderProperty.getCPtr(fragmentShader), fragmentShader), true); }
}
