package com.samsung.android.sxr;

/**
 * A constant material with an ambient color and an emissive color or texture.
 * <p>
 * {@link SXRSceneObject} {@link SXRMesh}
 * 
 */
public class SXRMaterialConstant extends SXRMaterialCommon
{
    public MaterialConstImpl mImpl;

    /**
     * Constructs a constant material.
     */
    public SXRMaterialConstant()
    {
        super(Type.Constant, SXRMaterialCommon.TYPE_CONSTANT);
        mImpl = new MaterialConstImpl(this);
    }

    @Override
    public void containerAdded(PropertyContainer pc)
    {
        mImpl.containerAdded(pc);
    }

    @Override
    public void containerRemoved(PropertyContainer pc)
    {
        mImpl.containerRemoved(pc);
    }

    @Override
    public SXRMaterial createMaterial()
    {
        SXRMaterialConstant clone = new SXRMaterialConstant();
        clone.mImpl.copy(mImpl);
        return clone;
    }

    /**
     * Sets the ambient light.
     * @param color Must be a color vector of (r, g, b, a).
     */
    public void setAmbient(SXRVector4f color)
    {
        mImpl.setAmbient(color);
    }

    /**
     * Gets the ambient light color.
     * @return ambient light color as a {@link SXRVector4f}.
     */
    public SXRVector4f getAmbientColor()
    {
        return mImpl.getAmbientColor();
    }

    /**
     * Gets the emissive channel {@link SXRTexture texture} or
     * null if using color.
     * @return emissive texture or null
     * @see #setEmissive(SXRTexture)
     */
    public SXRTexture getEmissiveTexture()
    {
        return mImpl.getEmissiveTexture();
    }

    /**
     * Gets the emissive intensity
     * @return emissive color as an {@link SXRVector4f}.
     * @see #setEmissive(float, float, float)
     */
    public SXRVector4f getEmissiveColor()
    {
        return mImpl.getEmissiveColor();
    }

    /**
     * Sets the ambient light color.
     * @param r red component 0-1
     * @param g green component 0-1
     * @param b blue component 0-1
     */
    public void setAmbient(float r, float g, float b)
    {
        // Alpha is always set to 1 for the ambient color.
        mImpl.setAmbient(r, g, b, 1f);
    }

    /**
     * Binds an emissive texture to the material.
     * @param texture emissive texture to bind to this material
     */
    public void setEmissive(SXRTexture texture)
    {
        mImpl.setEmissive(texture);
    }

    /**
     * Sets the emissive intensity
     * @param r red component 0-1
     * @param g green component 0-1
     * @param b blue component 0-1
     */
    public void setEmissive(float r, float g, float b)
    {
        mImpl.setEmissive(r, g, b);
    }

    /**
     * Sets the ambient light using a packed color
     * @param color packed color value
     */
    public void setAmbient(int color)
    {
        mImpl.setAmbient(color);
    }

    /** 
     * Sets the emissive intensity
     * using a packed RGB color.
     * A value of 0 = black.
     * @param color packed RGB 8-bit color
     */
    public void setEmissive(int color)
    {
        // Red comes from bits 16 to 23, green from 8 to 15 and blue from 0 to 7, and the top byte
        // is dropped. Masking after the shift discards sign-extended bits. For example, 0xFF8000
        // gives (1.0, 0.502, 0.0).
        int r = (color >> 16) & 0x00FF;
        int g = (color >> 8) & 0x00FF;
        int b = (color & 0x00FF);
        mImpl.setEmissive(r / 255.0f, g / 255.0f, b / 255.0f);
    }

    /** 
     * Sets the emissive intensity
     * using a color vector.
     * A value of 0 = black.
     * @param color {@link SXRVector4f} color with alpha ignored
     */
    public void setEmissive(SXRVector4f color)
    {
        // Only x, y and z are used, and the impl stores alpha as 1.
        mImpl.setEmissive(color);
    }

    /**
     * Loader that fills a constant material from named
     * ambient and emissive properties and textures.
     */
    public static class LoaderImpl extends Loader
    {
        public SXRMaterialConstant mMaterial;

        public LoaderImpl()
        {
            mMaterial = new SXRMaterialConstant();
        }

        @Override
        public SXRMaterialCommon getMaterial()
        {
            return mMaterial;
        }

        @Override
        public void onTexture(String texname, SXRTexture texture)
        {
            if (texname.equals("SGEmissiveTexture"))
            {
                mMaterial.setEmissive(texture);
            }
        }

        @Override
        public void onProperty(String key, float r, float g, float b, float a)
        {
            if (key.equals("SGAmbientColor"))
            {
                mMaterial.setAmbient(r, g, b);
            }
            else if (key.equals("SGEmissiveColor"))
            {
                mMaterial.setEmissive(r, g, b);
            }
        }
    }

    /**
     * Ambient and emissive properties of a constant material.
     */
    public static class MaterialConstImpl
    {
        /**
         * Exactly one of the emissive texture or the emissive color is registered under its key,
         * depending on whether mEmissiveTexture is set.
         */
        public SXRVector4fProperty mEmissiveColor;
        public SXRVector4fProperty mAmbientColor;
        public SXRMaterialCommon   mMaterial;
        public SXRTexture          mEmissiveTexture;

        public MaterialConstImpl(SXRMaterialCommon mtl)
        {
            mMaterial = mtl;
            // Both colors default to opaque black.
            mAmbientColor = new SXRVector4fProperty(0, 0, 0, 1);
            mEmissiveColor = new SXRVector4fProperty(0, 0, 0, 1);
        }

        public void containerAdded(PropertyContainer pc)
        {
            // Common properties are registered first, and containerRemoved removes them in the
            // same order.
            mMaterial.addCommonProperties(pc);
            pc.add("SGAmbientColor", mAmbientColor);
            // The emissive texture key takes precedence over the color key.
            if (mEmissiveTexture != null)
            {
                pc.add("SGEmissiveTexture", mEmissiveTexture.mImpl);
            }
            else
            {
                pc.add("SGEmissiveColor", mEmissiveColor);
            }
        }

        public void containerRemoved(PropertyContainer pc)
        {
            mMaterial.removeCommonProperties(pc);
            pc.remove("SGAmbientColor");
            if (mEmissiveTexture != null)
            {
                pc.remove("SGEmissiveTexture");
            }
            else
            {
                pc.remove("SGEmissiveColor");
            }
        }

        /**
         * Copies state from the given impl into this one. The emissive texture reference is
         * shared, and no property is added or removed.
         */
        public void copy(MaterialConstImpl clone)
        {
            mMaterial.copyCommonProperties(clone.mMaterial);
            mAmbientColor.set(clone.mAmbientColor);
            mEmissiveColor.set(clone.mEmissiveColor);
            mEmissiveTexture = clone.mEmissiveTexture;
        }

        public void setAmbient(int color)
        {
            mAmbientColor.setColor(color);
        }

        public void setAmbient(float r, float g, float b, float a)
        {
            mAmbientColor.set(r, g, b, a);
        }

        public void setAmbient(SXRVector4f color)
        {
            mAmbientColor.set(color);
        }

        public void setEmissive(SXRVector4f color)
        {
            // Alpha is forced to 1, whatever color.w holds.
            mEmissiveColor.set(color.x, color.y, color.z, 1);
        }

        public void setEmissive(float r, float g, float b)
        {
            mEmissiveColor.set(r, g, b, 1);
        }

        public void setEmissive(int color)
        {
            // Masking before the shift clears the high byte, so a packed color with alpha set
            // still gives 0 to 1 channels. For example, 0x336699 gives (0.2, 0.4, 0.6).
            mEmissiveColor.set(  ((color & 0x00FF0000) >> 16) / 255.0f, ((color & 0x0000FF00) >> 8) / 255.0f,
                    ((color & 0x000000FF)) / 255.0f, 1);
        }

        /**
         * Switches between the texture and color keys. A null texture restores the color only if a
         * texture was bound.
         */
        public void setEmissive(SXRTexture texture)
        {
            if (texture == null)
            {
                if (mEmissiveTexture != null)
                {
                    mMaterial.removeProperty("SGEmissiveTexture");
                    mMaterial.addProperty("SGEmissiveColor", mEmissiveColor);
                    mEmissiveTexture = null;
                }
            }
            else
            {
                // This check must run before mEmissiveTexture is overwritten, because the old
                // value tells whether the color key is registered.
                if (mEmissiveTexture == null)
                {
                    mMaterial.removeProperty("SGEmissiveColor");
                }
                mEmissiveTexture = texture;
                mMaterial.addProperty("SGEmissiveTexture", texture.mImpl);
            }
        }

        public SXRVector4f getAmbientColor()
        {
            return mAmbientColor.get();
        }

        public SXRVector4f getEmissiveColor()
        {
            return mEmissiveColor.get();
        }

        public SXRTexture getEmissiveTexture()
        {
            return mEmissiveTexture;
        }
    }

}
