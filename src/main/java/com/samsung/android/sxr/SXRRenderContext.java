package com.samsung.android.sxr;

/**
 * Render-thread context handed to render listeners; the surface passes null.
 */
public interface SXRRenderContext {
}
