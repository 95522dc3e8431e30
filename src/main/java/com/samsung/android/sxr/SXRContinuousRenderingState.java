package com.samsung.android.sxr;

public enum SXRContinuousRenderingState {
    /**
     * Let Scene Renderer decide whether continuous rendering should be enabled
     */
    Auto,
    /**
     * Disable continuous rendering
     */
    Disabled,
    /**
     * Force enabling of continuous rendering even when scene contains no animated objects
     */
    Enabled
}
