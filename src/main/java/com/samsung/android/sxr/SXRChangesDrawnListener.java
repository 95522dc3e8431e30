/*
 * Notified when the pending surface changes have been drawn.
 */
package com.samsung.android.sxr;

public interface SXRChangesDrawnListener {
    void onChangesDrawn();
}
