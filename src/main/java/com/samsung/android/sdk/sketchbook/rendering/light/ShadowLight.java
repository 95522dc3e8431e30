/*
 * Base class for lights whose native node must be an SXRNodeDirectLight. Both constructors throw
 * IllegalArgumentException otherwise, after the SBLight setup has already run. Every shadow method
 * casts the node to SXRNodeDirectLight and forwards the call, relying on that constructor check.
 */
package com.samsung.android.sdk.sketchbook.rendering.light;

import com.samsung.android.sxr.SXRNodeDirectLight;
import com.samsung.android.sxr.SXRNodeLight;
import com.samsung.android.sxr.SXRVector2f;

public class ShadowLight extends SBLight implements ShadowCastingAvailable {
    public ShadowLight() {
        super();
        if (nativeLight instanceof SXRNodeDirectLight) {
            return;
        }
        throw new IllegalArgumentException("ShadowLight needs SXRNodeDirectionalLight");
    }

    public ShadowLight(SXRNodeLight light) {
        super(light);
        // The check runs after super has set the visibility mask and built the transform object,
        // so a rejected node has already been changed.
        if (nativeLight instanceof SXRNodeDirectLight) {
            return;
        }
        throw new IllegalArgumentException("ShadowLight needs SXRNodeDirectionalLight");
    }

    @Override
    public boolean isShadowCastingEnabled() {
        return ((SXRNodeDirectLight) nativeLight).isShadowCastingEnabled();
    }

    @Override
    public void setShadowCasting(boolean enable) {
        ((SXRNodeDirectLight) nativeLight).setShadowCasting(enable);
    }

    @Override
    public float[] getShadowMapResolution() {
        SXRVector2f vec = ((SXRNodeDirectLight) nativeLight).getShadowMapResolution();
        // A new two-element array {width, height} is returned on each call, so changing it does
        // not alter the light.
        return new float[]{vec.x, vec.y};
    }

    @Override
    public void setShadowMapResolution(float shadowMapWidth, float shadowMapHeight) {
        ((SXRNodeDirectLight) nativeLight).setShadowMapResolution(shadowMapWidth, shadowMapHeight);
    }

    @Override
    public float getShadowStrength() {
        return ((SXRNodeDirectLight) nativeLight).getShadowStrength();
    }

    @Override
    public void setShadowStrength(float shadowStrength) {
        ((SXRNodeDirectLight) nativeLight).setShadowStrength(shadowStrength);
    }
}
