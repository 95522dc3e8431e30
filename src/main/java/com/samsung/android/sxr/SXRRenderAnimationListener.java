/*
 * Told when an animation starts and when it ends.
 */
package com.samsung.android.sxr;

public interface SXRRenderAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
