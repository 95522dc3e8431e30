/*
 * Java handle for a native animation, holding its native pointer and whether this object owns it.
 * Timing, repeat, direction and fill settings are read and written on the native object through
 * SXRJNI, while the channel and timing function are kept only in Java fields. Equality and hashing
 * go through the native handle, so two objects with the same handle compare equal, and finalize
 * frees the native object once if it is owned.
 */
package com.samsung.android.sxr;

public class SXRAnimation {
    /**
     * Native pointer; finalize sets it to 0 after releasing.
     */
    public long swigCPtr;

    /**
     * True when finalize must delete the native object.
     */
    public boolean swigCMemOwn;

    public SXRAnimationTimingFunction mTimingFunction;
    public SXRValueInterpolatorHolder mValueInterpolatorHolder;
    public String mChannel;

    /**
     * The channel is stored only here and returned by getChannel; the other constructor leaves it
     * null.
     */
    public SXRAnimation(long value, String channel, boolean memoryOwn) {
        this.swigCMemOwn = memoryOwn;
        this.swigCPtr = value;
        this.mChannel = channel;
        mValueInterpolatorHolder = null;
        mTimingFunction = null;
    }

    public SXRAnimation(long value, boolean memoryOwn) {
        this.swigCMemOwn = memoryOwn;
        this.swigCPtr = value;
        mValueInterpolatorHolder = null;
        mTimingFunction = null;
    }

    public static long getCPtr(SXRAnimation item) {
        // A null animation maps to pointer 0.
        return item == null ? 0L : item.swigCPtr;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof SXRAnimation) {
            SXRAnimation animation = (SXRAnimation)obj;

            // getHandle is a native call on each side, so equality follows the native handle
            // rather than Java identity.
            return animation.getHandle() == getHandle();
        }
        return false;

    }

    @Override
    public void finalize() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // The flag is cleared before deleting, so a second finalize call cannot delete the
                // same object twice.
                swigCMemOwn = false;
                SXRJNI.delete_SXRAnimation(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public int getBlendingDuration() {
        return SXRJNI.SXRAnimation_getBlendingDuration(this.swigCPtr, this);
    }

    public String getChannel() {
        return mChannel;
    }

    public int getDuration() {
        return SXRJNI.SXRAnimation_getDuration(this.swigCPtr, this);
    }

    public FillAfterMode getFillAfterMode() {
        // The native int indexes the enum constants directly, so enum order must match the native
        // numbering; a value outside 0..2 throws ArrayIndexOutOfBoundsException.
        return FillAfterMode.class.getEnumConstants()[SXRJNI.SXRAnimation_getFillAfterMode(this.swigCPtr, this)];
    }
    public int getFpsLimit() {
        return SXRJNI.SXRAnimation_getFpsLimit(this.swigCPtr, this);
    }

    public long getHandle() {
        return SXRJNI.SXRAnimation_getHandle(this.swigCPtr, this);
    }

    public int getOffset() {
        return SXRJNI.SXRAnimation_getOffset(this.swigCPtr, this);
    }

    public SXRAnimation.SuspendBehaviour getOnSuspendBehaviour() {
        // Same index lookup as getFillAfterMode, valid for 0..3.
        return SXRAnimation.SuspendBehaviour.class.getEnumConstants()[SXRJNI.SXRAnimation_getOnSuspendBehaviour(this.swigCPtr, this)];
    }

    public int getRepeatCount() {
        return SXRJNI.SXRAnimation_getRepeatCount(this.swigCPtr, this);
    }

    public SXRAnimationTimingFunction getTimingFunction() {
        // Returns the Java field set by setTimingFunction; nothing is read from the native side.
        return mTimingFunction;
    }

    @Override
    public int hashCode() {
        long handle = getHandle();

        // Folds the 64-bit handle to an int: the low 32 bits, plus 1 when any high bit is set,
        // e.g. 0x1_0000_0005 gives 6 and 0x5 gives 5; equal handles give equal hashes, as equals
        // needs.
        return (handle >>> 32) > 0 ? (int) handle + 1 : (int) handle;
    }

    public boolean isAutoReverseEnabled() {
        return SXRJNI.SXRAnimation_isAutoReverseEnabled(this.swigCPtr, this);
    }

    public boolean isDeferredStartEnabled() {
        return SXRJNI.SXRAnimation_isDeferredStartEnabled(this.swigCPtr, this);
    }

    public boolean isDirectionForward() {
        return SXRJNI.SXRAnimation_isDirectionForward(this.swigCPtr, this);
    }

    public boolean isFillBeforeEnabled() {
        return SXRJNI.SXRAnimation_isFillBeforeEnabled(this.swigCPtr, this);
    }

    public void setAutoReverseEnabled(boolean enable) {
        SXRJNI.SXRAnimation_setAutoReverseEnabled(this.swigCPtr, this, enable);
    }

    public void setBlendingDuration(int duration) {
        SXRJNI.SXRAnimation_setBlendingDuration(this.swigCPtr, this, duration);
    }

    public void setDeferredStartEnabled(boolean enable) {
        SXRJNI.SXRAnimation_setDeferredStartEnabled(this.swigCPtr, this, enable);
    }

    public void setDirection(boolean forward) {
        SXRJNI.SXRAnimation_setDirection(this.swigCPtr, this, forward);
    }

    public void setDuration(int duration) {
        SXRJNI.SXRAnimation_setDuration(this.swigCPtr, this, duration);
    }

    public void setFillAfterMode(FillAfterMode mode) {
        SXRJNI.SXRAnimation_setFillAfterMode(this.swigCPtr, this, SXRJNI.getData(mode));
    }

    public void setFillBeforeEnabled(boolean enable) {
        SXRJNI.SXRAnimation_setFillBeforeEnabled(this.swigCPtr, this, enable);
    }

    public void setFpsLimit(int fpsLimit) {
        SXRJNI.SXRAnimation_setFpsLimit(this.swigCPtr, this, fpsLimit);
    }

    public void setOffset(int offset) {
        SXRJNI.SXRAnimation_setOffset(this.swigCPtr, this, offset);
    }

    public void setOnSuspendBehaviour(SXRAnimation.SuspendBehaviour behaviour) {
        SXRJNI.SXRAnimation_setOnSuspendBehaviour(this.swigCPtr, this, SXRJNI.getData(behaviour));
    }

    public void setRepeatCount(int repeatCount) {
        SXRJNI.SXRAnimation_setRepeatCount(this.swigCPtr, this, repeatCount);
    }

    public void setTimingFunction(SXRAnimationTimingFunction function) {
        mTimingFunction = function;
    }

    public static enum SuspendBehaviour {
        None,
        Pause,
        Cancel,
        Finish;

        private SuspendBehaviour() {
        }
    }

    public static enum FillAfterMode {
        Current,
        Start,
        End;

        private FillAfterMode() {
        }
    }


}
