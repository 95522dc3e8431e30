/*
 * Wraps one native shader stage built from a type code and source text; TYPE_ constants 0 to 4
 * select vertex, fragment, geometry, tessellation control or tessellation evaluation.
 */
package com.samsung.android.sxr;

public final class SXRShaderProperty extends SXRProperty {
    public SXRShaderProperty(long swigCPtr, boolean swigCMemOwn) { super(swigCPtr, swigCMemOwn); }
    
    /**
     * type takes one of the TYPE_ constants below.
     */
    public SXRShaderProperty(int type, String source) { this(SXRJNI.new_SXRShaderProperty(type, source), true); }

    public static final int TYPE_VERTEX = 0;

    public static final int TYPE_FRAGMENT = 1;

    public static final int TYPE_GEOMETRY = 2;

    public static final int TYPE_TESSELATION_CONTROL = 3;

    public static final int TYPE_TESSELATION_EVALUATION = 4;
}
