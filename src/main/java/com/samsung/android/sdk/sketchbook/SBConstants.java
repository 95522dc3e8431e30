package com.samsung.android.sdk.sketchbook;

/**
 * SDK-wide constants and the process-wide rendering mode ("full", "lite" or "mass").
 */
public final class SBConstants {
    /**
     * Mesh names of a head asset that get the cornea material.
     */
    public static final String[] CORNEA_GEO_NAMES = {"cornea_l_GEO", "cornea_r_GEO"};

    private static volatile String renderingMode = "full";

    private SBConstants() {
    }

    public static String getRenderingMode() {
        return renderingMode;
    }

    public static void setRenderingMode(String mode) {
        renderingMode = mode;
    }

    public static class DEFAULT_CAMERA_SETTING {
        public static final int SHADOWMAP_W = 1024;
        public static final int SHADOWMAP_H = 1024;
        public static final float[] POSITION = {0.0f, 0.875f, 2.5f};
    }
}
