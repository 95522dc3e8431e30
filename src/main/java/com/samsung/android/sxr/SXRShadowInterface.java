/*
 * Shadow settings for an object: whether it casts shadows, receives shadows and casts from both
 * faces, plus a fixed and a normal depth bias.
 */
package com.samsung.android.sxr;

public interface SXRShadowInterface {
    void setShadowCasting(boolean enable);

    boolean isShadowCastingEnabled();

    void setShadowReceiving(boolean enable);

    boolean isShadowReceivingEnabled();

    void setDoubleSidedShadow(boolean enable);

    boolean isDoubleSidedShadowEnabled();

    void setShadowDepthBias(float fixed, float normal);

    float getShadowDepthFixedBias();

    float getShadowDepthNormalBias();
}
