/*
 * Contract for lights whose shadows can be switched and tuned: the casting flag, shadow map width
 * and height, and shadow strength.
 */
package com.samsung.android.sdk.sketchbook.rendering.light;

public interface ShadowCastingAvailable {
    boolean isShadowCastingEnabled();

    void setShadowCasting(boolean enable);

    float[] getShadowMapResolution();

    void setShadowMapResolution(float shadowMapWidth, float shadowMapHeight);

    float getShadowStrength();

    void setShadowStrength(float shadowStrength);
}
