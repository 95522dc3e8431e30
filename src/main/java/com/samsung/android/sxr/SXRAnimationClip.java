/*
 * Java handle for a native animation clip created with a duration; it follows the same pointer,
 * ownership and cleanup scheme as SXRAnimation and compares and hashes by the native handle.
 */
package com.samsung.android.sxr;

public class SXRAnimationClip {
    public long swigCPtr;

    public boolean swigCMemOwn;

    public SXRAnimationClip(long value, boolean memoryOwn) {
        this.swigCMemOwn = memoryOwn;
        this.swigCPtr = value;
    }

    public SXRAnimationClip(int duration) {
        // Creates a new native clip and marks it owned, so finalize will delete it.
        this(SXRJNI.new_SXRAnimationClip(duration), true);
    }

    public static long getCPtr(SXRAnimationClip item) {
        return item == null ? 0L : item.swigCPtr;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof SXRAnimationClip) {
            SXRAnimationClip clip = (SXRAnimationClip)obj;

            return clip.getHandle() == getHandle();
        }
        return false;

    }

    @Override
    public void finalize() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                SXRJNI.delete_SXRAnimationClip(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public int getDuration() {
        return SXRJNI.SXRAnimationClip_getDuration(this.swigCPtr, this);
    }

    public long getHandle() {
        return SXRJNI.SXRAnimationClip_getHandle(this.swigCPtr, this);
    }

    @Override
    public int hashCode() {
        long handle = getHandle();

        // Same folding as SXRAnimation: the low 32 bits, plus 1 if any upper bit is set.
        return (handle >>> 32) > 0 ? (int) handle + 1 : (int) handle;
    }
}
