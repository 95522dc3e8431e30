/*
 * Declares the callbacks a native scene parser makes into Java through the director link set up by
 * the default constructor. They cover node and material start and end, geometry, skins, pose
 * targets, node and material animations, textures, typed properties, cameras, asset info and blend
 * state. Data arrives as Java values, matrices or native handles passed as longs. A subclass
 * implements each abstract callback.
 */
package com.samsung.android.sxr;

public abstract class SXRSceneParserListenerBase {
    public transient long swigCPtr;
    
    public transient boolean swigCMemOwn;
    
    /**
     * Wraps an existing native pointer; swigCMemOwn decides whether finalize deletes it.
     */
    public SXRSceneParserListenerBase(long swigCPtr, boolean swigCMemOwn) { this.swigCMemOwn = swigCMemOwn; this.swigCPtr = swigCPtr; }
    
    
    /**
     * Returns 0 for a null listener, so native code gets a null pointer instead of the call
     * dereferencing null.
     */
    public static long getCPtr(SXRSceneParserListenerBase listener) { return (listener == null) ? 0L : listener.swigCPtr; }
    
    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        // The native object is deleted only when the pointer is nonzero and swigCMemOwn is set.
        // Zeroing the pointer afterwards makes repeated calls do nothing.
        if (this.swigCPtr != 0L && this.swigCMemOwn) {
            SXRJNI.delete_SXRSceneParserListenerBase(this.swigCPtr);
            this.swigCPtr = 0L;
        }
    }
    
    public abstract boolean onMaterialStart(int materialType, String name, int index, String extensions, String extras);
    
    public abstract void onMaterialEnd();
    
    public abstract boolean onNodeStart(String name, int type, SXRMatrix4f transform, String extensions, String extras);
    
    public abstract void onNodeEnd();
    
    public abstract void onSkin(int[] joints, long skin);
    
    /**
     * This onPoseTargets overload also carries texture and params handles, while the overload at
     * the end takes a boolean instead.
     */
    public abstract void onPoseTargets(String[] names, SXRGeometryNative[] geometries, float[] weights, long texture, long params);
    
    public abstract void onGeometry(long geometry, String name, String extensions, String extras);
    
    /**
     * The node animation callbacks differ only in value type; each receives a type code, a name
     * and a native animation handle as a long.
     */
    public abstract void onVector2fAnimation(int type, String name, long animation);
    
    public abstract void onVector3fAnimation(int type, String name, long animation);
    
    public abstract void onVector4fAnimation(int type, String name, long animation);
    
    public abstract void onFloatArrayAnimation(int type, String name, long animation);
    
    public abstract void onFloatAnimation(int type, String name, long animation);
    
    public abstract void onQuaternionAnimation(int type, String name, long animation);

    /**
     * The material variants take the same parameters as the node animation callbacks above.
     */
    public abstract void onMaterialVector2fAnimation(int type, String name, long animation);


    
    public abstract void onMaterialVector3fAnimation(int type, String name, long animation);


    public abstract void onMaterialVector4fAnimation(int type, String name, long animation);


    public abstract void onMaterialFloatArrayAnimation(int type, String name, long animation);


    public abstract void onMaterialFloatAnimation(int type, String name, long animation);


    public abstract void onMaterialQuaternionAnimation(int type, String name, long animation);


    
    public abstract void onAnimationStart(String name);

    /**
     * This onTexture overload receives a native texture handle; the next one receives a path plus
     * wrap and filter settings as ints.
     */
    public abstract void onTexture(String name, long texture, String extensions, String extras);

    public abstract void onTexture(String name, String path, int wrapS, int wrapT, int minFilter, int magFilter, String extensions, String extras);

    /**
     * onProperty is overloaded by value type: boolean, float, int, four floats and a matrix.
     */
    public abstract void onProperty(String name, boolean value);
    
    public abstract void onProperty(String name, float value);
    
    public abstract void onProperty(String name, int value);
    
    public abstract void onProperty(String name, float x, float y, float z, float w);
    
    public abstract void onProperty(String name, SXRMatrix4f value);
    
    public abstract void onBaseProperty(String name, int value, float value1, float value2);
    
    public abstract void onCamera(String name, int type, SXRMatrix4f projection, SXRMatrix4f world, String extensions, String extras);

    public abstract void onAsset(String generator, String copyright, String extensions, String extras);
    
    public abstract void onAlphaBlend(int srcFactorColor, int dstFactorColor, int srcFactorAlpha, int dstFactorAlpha, int colorEquation, int alphaEquation);

    /**
     * Unlike the abstract callbacks, this one has a body that forwards to the native base
     * implementation; a subclass override replaces that forwarding.
     */
    public void onPolygonOffset(float factor, float units) { SXRJNI.SXRSceneParserListenerBase_onPolygonOffset(this.swigCPtr, this, factor, units); }

    public abstract void onPoseTargets(String[] names, SXRGeometryNative[] geometries, float[] weights, boolean value);

    // Links the native object back to this instance so native callbacks reach the Java overrides.
    public SXRSceneParserListenerBase() { this(SXRJNI.new_SXRSceneParserListenerBase(), true); SXRJNI.SXRSceneParserListenerBase_director_connect(this, this.swigCPtr, true, true); }
}
