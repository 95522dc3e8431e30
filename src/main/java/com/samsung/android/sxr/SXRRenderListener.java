/*
 * Told at the start and end of rendering, with a context.
 */
package com.samsung.android.sxr;

public interface SXRRenderListener {
    void onRenderStart(SXRRenderContext context);

    void onRenderEnd(SXRRenderContext context);
}
