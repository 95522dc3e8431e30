package com.samsung.android.sxr;

public enum SXRCollisionStatus {
    /**
     * Collision has just started
     */
    New,
    /**
     * Collision still in progress
     */
    Continue,
    /**
     * Collision has finished
     */
    Ended;

    /**
     * Filled lazily on first use. Concurrent first calls at worst build the array twice with equal
     * contents.
     */
    public static SXRCollisionStatus[] mCachedValues = null;

    /**
     * @hide
     *
     * @param ordinal index of enum value
     * @return enum value
     */
    public static SXRCollisionStatus fromInt(int ordinal) {
        if (mCachedValues == null)
            mCachedValues = values();
        return mCachedValues[ordinal];
    }
}
