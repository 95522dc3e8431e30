/*
 * Wraps a native scene importer by its pointer. The main constructor builds the native object from
 * a resource provider, a parser listener and an option value, and owns it. load then hands a path
 * to native code. finalize deletes the native object once when it is owned, and zeroes the
 * pointer.
 */
package com.samsung.android.sxr;

public class SXRSceneImporter {
    public long swigCPtr;
    
    public boolean swigCMemOwn;
    
    public SXRSceneImporter(long swigCPtr, boolean swigCMemOwn) { this.swigCMemOwn = swigCMemOwn; this.swigCPtr = swigCPtr; }
    
    
    public static long getCPtr(SXRSceneImporter importer) { return (importer == null) ? 0L : importer.swigCPtr; }
    
    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                SXRJNI.delete_SXRSceneImporter(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }
    
    public void load(String path) { SXRJNI.SXRSceneImporter_load(this.swigCPtr, this, path); }
    
    /**
     * A null provider or listener reaches native code as pointer 0 through getCPtr.
     */
    public SXRSceneImporter(SXRSceneResourceProviderBase resourceProvider, SXRSceneParserListenerBase parserListener, long option) { this(SXRJNI.new_SXRSceneImporter(SXRSceneResourceProviderBase.getCPtr(resourceProvider), resourceProvider, SXRSceneParserListenerBase.getCPtr(parserListener), parserListener, option), true); }
}
