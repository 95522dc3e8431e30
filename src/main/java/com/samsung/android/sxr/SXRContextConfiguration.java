/*
 * Plain holder of context settings that is passed to the SXRContext attach calls. The defaults ask
 * for 8-bit red, green, blue and alpha with 24-bit depth and 8-bit stencil, texture shadow
 * sampling, up to four light sources and one shadow map.
 */
package com.samsung.android.sxr;

public class SXRContextConfiguration {
    public enum ShadowSamplerType { Auto, Texture, Shadow }

    public SXRContextConfiguration() {
    }

    /**
     * Switches only the colour sizes to 5-6-5 with no alpha; depth and stencil keep their current
     * values.
     */
    public void setRGB565() {
        mRedSize = 5;
        mGreenSize = 6;
        mBlueSize = 5;
        mAlphaSize = 0;
    }

    public int mRedSize = 8;
    public int mGreenSize = 8;
    public int mBlueSize = 8;
    public int mAlphaSize = 8;
    public int mDepthSize = 24;
    public int mStencilSize = 8;

    public int mBackgroundThreadCount = 0;

    public boolean mDirtyBoxVisualization = false;
    public boolean mRecreateSurfaceOnSizeChange = true;
    public boolean mVSync = true;
    public boolean mEnableShaderOptimizer = false;

    public SXRAntiAliasing mAntiAliasing = SXRAntiAliasing.Disabled;

    public ShadowSamplerType mShadowSamplerType = ShadowSamplerType.Texture;
    public boolean mSoftShadows = true;
    public int mMaxLightSourceCount = 4;
    public int mMaxShadowMapCount = 1;
    public int mMaxHemiShadowMapCount = 0;
    public int mMaxOmniShadowMapCount = 0;

    public boolean mSrgbTransform = true;
    public boolean mUseShaderCache = true;
    public boolean mHDRPipeline = false;
}
