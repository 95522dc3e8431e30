/*
 * Wraps a native skin made of skeleton nodes and bind-pose matrices, each read and replaced as a
 * whole array through native calls.
 */
package com.samsung.android.sxr;

public class SXRSkin implements Cloneable {
    public long swigCPtr;

    public boolean swigCMemOwn;

    public SXRSkin(long swigCPtr, boolean swigCMemOwn) { this.swigCMemOwn = swigCMemOwn; this.swigCPtr = swigCPtr; }


    public static long getCPtr(SXRSkin skin) { return (skin == null) ? 0L : skin.swigCPtr; }

    @SuppressWarnings("deprecation")
    @Override
    public void finalize() {
        // Clearing swigCMemOwn before the delete and zeroing the pointer afterwards makes repeat
        // calls do nothing.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                SXRJNI.delete_SXRSkin(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public SXRSkin(SXRNode[] skeleton, SXRMatrix4f[] bindposes) { this(SXRJNI.new_SXRSkin(skeleton, bindposes), true); }

    public SXRMatrix4f[] getBindPoses() { return SXRJNI.SXRSkin_getBindPoses(this.swigCPtr, this); }

    public SXRNode[] getSkeleton() { return SXRJNI.SXRSkin_getSkeleton(this.swigCPtr, this); }

    public void setBindPoses(SXRMatrix4f[] bindPoses) { SXRJNI.SXRSkin_setBindPoses(this.swigCPtr, this, bindPoses); }

    public void setSkeleton(SXRNode[] jointBones) { SXRJNI.SXRSkin_setSkeleton(this.swigCPtr, this, jointBones); }

    @Override
    public SXRSkin clone() { return new SXRSkin(SXRJNI.SXRSkin_clone(this.swigCPtr, this), true); }

}
