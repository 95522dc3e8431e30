/*
 * Wraps a native directional light node and adds direction control on top of the shadow handling
 * inherited from ShadowLight. Direction exists only as the node's rotation: setDirection turns an
 * identity rotation toward a vector, and getDirection reads that vector back. createDefault builds
 * a preset shadow-casting light, and the copy constructor rebuilds another light through the same
 * setters.
 */
package com.samsung.android.sdk.sketchbook.rendering.light;

import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.rendering.component.SBTransform;
import com.samsung.android.sxr.SXRNodeDirectionalLight;
import com.samsung.android.sxr.SXRQuaternion;
import com.samsung.android.sxr.SXRVector3f;

public class SBDirectionalLight extends ShadowLight implements ShadowCastingAvailable {

    public static final float SHADOW_STRENGTH = 0.4f;
    public static final String DEFAULT_LIGHT_NAME = "default_directional_light";
    public final SXRNodeDirectionalLight nativeLight;

    public SBDirectionalLight() {
        super(new SXRNodeDirectionalLight());
        // This is a typed view of the same node the superclass holds, so direction calls need no
        // cast.
        nativeLight = (SXRNodeDirectionalLight) super.nativeLight;
    }

    public static SBDirectionalLight createDefault() {
        SBDirectionalLight light = new SBDirectionalLight();
        light.setDirection(5.f, -50.f, -90.f);
        light.setIntensity(1.5f);
        light.setColor(1.f, 1.f, 0.9f, 1.f);

        light.setShadowCasting(true);
        light.setShadowMapResolution(
                SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_W,
                SBConstants.DEFAULT_CAMERA_SETTING.SHADOWMAP_H);
        light.setShadowStrength(SHADOW_STRENGTH);
        light.setName(DEFAULT_LIGHT_NAME);
        return light;
    }

    public float[] getDirection() {
        float[] direction = new float[3];
        // Each component calls getRotation again, so the three values describe one rotation only
        // if nothing changes it between the reads.
        direction[0] = nativeLight.getRotation().getDirection().x;
        direction[1] = nativeLight.getRotation().getDirection().y;
        direction[2] = nativeLight.getRotation().getDirection().z;
        return direction;
    }

    public void setDirection(float x, float y, float z) {
        SXRVector3f vector3f = new SXRVector3f(x, y, z);
        // Starting from identity replaces the whole rotation, so any earlier rotation set through
        // the transform is discarded rather than combined.
        nativeLight.setRotation(SXRQuaternion.getIdentity().setDirection(vector3f));
    }

    @Override
    public SBDirectionalLight makeCopy() {
        return new SBDirectionalLight(this);
    }

    /**
     * Starts from a default directional node, then takes the other light's transform, color,
     * intensity, direction, shadow flag, shadow map size and shadow strength.
     */
    public SBDirectionalLight(SBDirectionalLight otherLight) {
        this();
        SBTransform.copy(otherLight.getTransform(), this.getTransform());
        setColor(otherLight.getColor());
        setIntensity(otherLight.getIntensity());
        // This runs after the transform copy, so the rotation is rebuilt from the other light's
        // direction vector and overrides the copied rotation.
        float[] direction = otherLight.getDirection();
        setDirection(direction[0],direction[1],direction[2]);
        setShadowCasting(otherLight.isShadowCastingEnabled());
        // The array is {width, height}, which matches the setter's argument order.
        float[] shadowMap = otherLight.getShadowMapResolution();
        setShadowMapResolution(shadowMap[0],shadowMap[1]);
        setShadowStrength(otherLight.getShadowStrength());
    }
}
