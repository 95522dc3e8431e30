/*
 * Wraps a native colour-mask render property whose int mask is read and written through native
 * calls and is built from the bit flags below.
 */
package com.samsung.android.sxr;

public class SXRColorMaskProperty extends SXRProperty {
    public SXRColorMaskProperty(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public SXRColorMaskProperty() {
        this(SXRJNI.new_SXRColorMaskProperty(), true);
    }

    public int getMask() {
        return SXRJNI.SXRColorMaskProperty_getMask(this.swigCPtr, this);
    }

    public void setMask(int mask) {
        SXRJNI.SXRColorMaskProperty_setMask(this.swigCPtr, this, mask);
    }

    /**
     * Flags combine with bitwise OR: enabled plus red and alpha writes gives 0x1 | 0x2 | 0x10 =
     * 0x13.
     */
    public final static int COLOR_MASK_ENABLED =           0x1;
    public final static int COLOR_MASK_WRITE_RED =         0x2;
    public final static int COLOR_MASK_WRITE_GREEN =       0x4;
    public final static int COLOR_MASK_WRITE_BLUE =        0x8;
    public final static int COLOR_MASK_WRITE_ALPHA =       0x10;
}
