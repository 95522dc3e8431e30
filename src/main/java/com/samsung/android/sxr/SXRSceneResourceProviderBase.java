package com.samsung.android.sxr;

public abstract class SXRSceneResourceProviderBase {
    public transient long swigCPtr;
    
    public transient boolean swigCMemOwn;
    
    public SXRSceneResourceProviderBase(long swigCPtr, boolean swigCMemOwn) { this.swigCMemOwn = swigCMemOwn; this.swigCPtr = swigCPtr; }
    
    
    public static long getCPtr(SXRSceneResourceProviderBase provider) { return (provider == null) ? 0L : provider.swigCPtr; }
    
    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        // The native object is deleted only when the pointer is nonzero and swigCMemOwn is set.
        // The pointer is then zeroed so later calls do nothing.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                SXRJNI.delete_SXRSceneResourceProviderBase(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Implementations may return null, as SXRSceneResourceProviderHolder does for a missing
     * resource or after an earlier failure.
     */
    public abstract SXRDataReaderBase getStream(String name);
    
    // Links the native object back to this instance so native callbacks reach the Java overrides.
    public SXRSceneResourceProviderBase() { this(SXRJNI.new_SXRSceneResourceProviderBase(), true); SXRJNI.SXRSceneResourceProviderBase_director_connect(this, this.swigCPtr, true, true); }
}
