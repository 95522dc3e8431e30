/*
 * Keeps an image material's color and optional texture and mirrors them into a property container
 * under "SGColor" and "SGTexture". containerAdded registers the current state, containerRemoved
 * drops both keys, and setTexture swaps the registration while the material is in use.
 */
package com.samsung.android.sxr;

/**
 * Unlit material of image nodes: a color ("SGColor"), multiplied by a texture ("SGTexture") when
 * one is set.
 */
public class SXRMaterialImage extends SXRMaterialCommon
{
    public SXRVector4fProperty mColor;
    public SXRTextureBitmap mTexture;

    public SXRMaterialImage()
    {
        super(Type.Image, 2);
        // Opaque white leaves the texture unchanged.
        mColor = new SXRVector4fProperty(1, 1, 1, 1);
    }

    @Override
    public void containerAdded(PropertyContainer pc)
    {
        addCommonProperties(pc);
        pc.add("SGColor", mColor);
        if (mTexture != null)
        {
            pc.add("SGTexture", mTexture.mImpl);
        }
    }

    @Override
    public void containerRemoved(PropertyContainer pc)
    {
        removeCommonProperties(pc);
        pc.remove("SGColor");
        pc.remove("SGTexture");
    }

    @Override
    public SXRMaterial createMaterial()
    {
        SXRMaterialImage clone = new SXRMaterialImage();
        clone.copyCommonProperties(this);
        clone.mColor.set(mColor);
        // The clone shares the same texture object; it is not a copy.
        clone.mTexture = mTexture;
        return clone;
    }

    /**
     * Packed ARGB color.
     */
    public void setColor(int color)
    {
        mColor.setColor(color);
    }

    public SXRVector4f getColor()
    {
        return mColor.get();
    }

    /**
     * null removes the texture.
     */
    public void setTexture(SXRTextureBitmap texture)
    {
        // The old key goes before the new texture is added, so passing null leaves no texture key
        // behind.
        if (mTexture != null)
        {
            removeProperty("SGTexture");
        }
        mTexture = texture;
        if (texture != null)
        {
            addProperty("SGTexture", texture.mImpl);
        }
    }

    public SXRTexture getTexture()
    {
        return mTexture;
    }

    public SXRBlendMode getColorBlendMode()
    {
        // Always One; no field of this material changes it.
        return SXRBlendMode.One;
    }
}
