/*
 * Told when a pick ends and whether it was handled.
 */
package com.samsung.android.sxr;

public interface SXRPickCompletedCallback {
    void onPickCompleted(boolean handled);
}
