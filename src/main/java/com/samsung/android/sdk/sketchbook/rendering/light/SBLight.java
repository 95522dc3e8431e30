package com.samsung.android.sdk.sketchbook.rendering.light;

import android.graphics.Color;

import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sxr.SXRNodeLight;
import com.samsung.android.sxr.SXRVector4f;

/**
 * A wrapper class for {@link SXRNodeLight}.
 */

public class SBLight {
    public static final String DEFAULT_LIGHT_NAME = "default_ambient_light";
    public final SXRNodeLight nativeLight;
    public final SBSceneObject transformObject;

    /**
     * Creates an ambient light.
     */
    public SBLight() {
        this(new SXRNodeLight());
    }

    public static SBLight createDefault() {
        SBLight light = new SBLight();
        // Here getLightContribution gives 0.1 * sqrt(0.64 + 0.81 + 1.0) ≈ 0.157.
        light.setColor(0.8f, 0.9f, 1.f, 1.f);
        light.setIntensity(0.1f);
        light.setName(DEFAULT_LIGHT_NAME);

        return light;
    }

    public int getColor() {
        SXRVector4f color = nativeLight.getColor();
        return Color.toArgb(Color.pack(color.x, color.y, color.z, color.w));
    }

    public float getIntensity() {
        return nativeLight.getIntensity();
    }

    /**
     * Intensity times the length of the RGB vector; alpha is ignored. For example, intensity 1.5
     * with color (1, 1, 0.9) gives 1.5 * sqrt(2.81) ≈ 2.51.
     */
    public double getLightContribution() {
        SXRVector4f color = nativeLight.getColor();
        double intensity = nativeLight.getIntensity();
        float colorValue = color.x * color.x + color.y * color.y + color.z * color.z;
        return intensity * Math.sqrt(colorValue);
    }

    public String getName() {
        return nativeLight.getName();
    }

    public SXRNodeLight getNativeLight() {
        return nativeLight;
    }

    public SBTransform getTransform() {
        return transformObject.getTransform();
    }

    public SBLight makeCopy() {
        return new SBLight(this);
    }

    /**
     * Sets the color of the light
     *
     * @param r Red component
     * @param g Green component
     * @param b Blue component
     * @param a Alpha component
     */
    public void setColor(float r, float g, float b, float a) {
        nativeLight.setColor(r, g, b, a);
    }

    public void setColor(int color) {
        nativeLight.setColor(color);
    }

    /**
     * Sets the intensity of this light
     *
     * @param intensity Intensity value
     */
    public void setIntensity(float intensity) {
        nativeLight.setIntensity(intensity);
    }

    public void setName(String name) {
        nativeLight.setName(name);
    }

    public SBLight(SXRNodeLight light) {
        nativeLight = light;
        // camera visibility mask bits
        nativeLight.setVisibilityMask(17L);
        // The scene object wraps the same native node, keeping that mask, so transform changes
        // move this light.
        transformObject = new SBSceneObject(nativeLight, nativeLight.getVisibilityMask());
    }

    /**
     * Builds a fresh ambient node and copies transform, color and intensity into it.
     */
    public SBLight(SBLight otherLight) {
        this();
        SBTransform.copy(otherLight.getTransform(), this.getTransform());
        this.setColor(otherLight.getColor());
        this.setIntensity(otherLight.getIntensity());
    }

}
