package com.samsung.android.sdk.sketchbook.rendering.light;

import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sxr.SXRNodeSpotLight;

public class SBSpotLight extends ShadowLight {
    public final SXRNodeSpotLight nativeLight;

    public SBSpotLight() {
        super(new SXRNodeSpotLight());
        nativeLight = (SXRNodeSpotLight) super.nativeLight;
        // Spot lights start with shadow casting off.
        nativeLight.setShadowCasting(false);
    }

    @Override
    public SBSpotLight makeCopy() {
        return new SBSpotLight(this);
    }

    /**
     * Starts from a new spot light with shadows off and takes over the other light's transform,
     * color and intensity.
     */
    public SBSpotLight(SBSpotLight otherLight) {
        this();
        SBTransform.copy(otherLight.getTransform(), this.getTransform());
        setColor(otherLight.getColor());
        setIntensity(otherLight.getIntensity());
    }
}
