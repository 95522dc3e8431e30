/*
 * Switches whether an object receives lighting, and reports the current setting.
 */
package com.samsung.android.sxr;

public interface SXRLightingInterface {
    void setLightReceiving(boolean enabled);

    boolean isLightReceivingEnabled();
}
