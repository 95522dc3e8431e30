/*
 * Notified when a frame has finished drawing.
 */
package com.samsung.android.sxr;

public interface SXRDrawFrameListener {
    void onFrameEnd();
}
