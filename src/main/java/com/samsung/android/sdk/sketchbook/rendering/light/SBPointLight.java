/*
 * Wraps a native point light node and adds range and attenuation controls to the shadow methods
 * inherited from ShadowLight. A new light starts with shadows off and attenuation of quadratic 25,
 * linear 0, constant 1. createDefault then places a white preset light, and the copy constructor
 * carries the settings over through the setters.
 */
package com.samsung.android.sdk.sketchbook.rendering.light;

import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sxr.SXRNodePointLight;

public class SBPointLight extends ShadowLight {
    public static final String DEFAULT_LIGHT_NAME = "default_point_light";
    public final SXRNodePointLight nativeLight;

    public SBPointLight() {
        super(new SXRNodePointLight());
        nativeLight = (SXRNodePointLight) super.nativeLight;
        nativeLight.setShadowCasting(false);
        // The argument order is quadratic, linear, constant, and the copy constructor passes the
        // getters back in that same order.
        setAttenuation(25.f, 0.f, 1.f);
    }

    public static SBPointLight createDefault() {
        SBPointLight light = new SBPointLight();
        light.getTransform().setPosition(0.3f, 1.458f, 1.6224f);
        light.setColor(1.f, 1.f, 1.f, 1.f);

        // This repeats the constructor's shadows-off setting, so the preset does not depend on it.
        light.setShadowCasting(false);

        light.setDistance(20.f);
        light.setIntensity(0.7f);
        light.setName(DEFAULT_LIGHT_NAME);

        return light;
    }

    public float getConstantAttenuation() {
        return nativeLight.getConstantAttenuation();
    }

    public float getDistance() {
        return nativeLight.getDistance();
    }

    public float getLinearAttenuation() {
        return nativeLight.getLinearAttenuation();
    }

    public float getQuadraticAttenuation() {
        return nativeLight.getQuadraticAttenuation();
    }

    public void setAttenuation(float quadraticAtt, float linearAtt, float constAtt) {
        nativeLight.setAttenuation(quadraticAtt, linearAtt, constAtt);
    }

    public void setDistance(float distance) {
        nativeLight.setDistance(distance);
    }

    @Override
    public SBPointLight makeCopy() {
        return new SBPointLight(this);
    }

    public SBPointLight(SBPointLight otherLight) {
        this();
        SBTransform.copy(otherLight.getTransform(), this.getTransform());
        setColor(otherLight.getColor());
        setIntensity(otherLight.getIntensity());
        setDistance(otherLight.getDistance());
        setAttenuation(
                otherLight.getQuadraticAttenuation(),
                otherLight.getLinearAttenuation(),
                otherLight.getConstantAttenuation());
        // The flag is read through the typed field, which is the same node that the inherited
        // isShadowCastingEnabled casts and reads.
        setShadowCasting(otherLight.nativeLight.isShadowCastingEnabled());
        setShadowStrength(otherLight.getShadowStrength());
    }
}
