package com.samsung.android.sxr;

/**
 * A material using the Blinn lighting model, with a specular color or
 * texture, a shininess value and an optional color offset.
 * <p>
 * {@link SXRSceneObject} {@link SXRMesh}
 * 
 */
public class SXRMaterialBlinn extends SXRMaterialCommon
{
    /**
     * All state lives in the impl, and every public method here delegates to it.
     */
    public MaterialBlinnImpl mImpl;

    /**
     * Constructs a Blinn material.
     */
    public SXRMaterialBlinn()
    {
        super(SXRMaterial.Type.Blinn, SXRMaterialCommon.TYPE_BLINN);
        mImpl = new MaterialBlinnImpl(this);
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
        // The clone starts as a fresh material and copies state from this one, before any
        // container is attached.
        SXRMaterialBlinn clone = new SXRMaterialBlinn();
        clone.mImpl.copy(mImpl);
        return clone;
    }

    /**
     * Gets the color offset.
     * @return the color offset, all zero if none is set.
     * @see #setColorOffset(float, float, float)
     */
    public SXRVector3f getColorOffset()
    {
        return mImpl.getColorOffset();
    }

    /**
     * Sets a color offset in RGB. An all-zero offset removes it.
     * @param r red component
     * @param g green component
     * @param b blue component
     * @see #getColorOffset()
     */
    public void setColorOffset(float r, float g, float b)
    {
        mImpl.setColorOffset(r, g, b);
    }

    /**
     * Sets a color offset in RGB from a vector. An all-zero offset removes it.
     * @param offset {@link SXRVector3f} offset.
     * @see #getColorOffset()
     */
    public void setColorOffset(SXRVector3f offset)
    {
        mImpl.setColorOffset(offset.x, offset.y, offset.z);
    }

    /**
     * Sets the shininess.
     * @param exp shininess
     * @see #getShininess()
     */
    public void setShininess(float exp)
    {
        mImpl.setShininess(exp);
    }

    /**
     * Gets the shininess.
     * @see #setShininess(float)
     */
    public float getShininess()
    {
        return mImpl.getShininess();
    }

    /**
    * Sets the specular color.
    * @param color packed color
    */
    public void setSpecular(int color)
    {
        mImpl.setSpecular(color);
    }

    /**
    * Sets the specular color.
    * @param r red component
    * @param g green component
    * @param b blue component
    * @param a alpha (opacity) component
    */
    public void setSpecular(float r, float g, float b, float a)
    {
        mImpl.setSpecular(r, g, b, a);
    }

    /**
     * Sets the specular color.
     * @param color {@link SXRVector4f}.
     */
    public void setSpecular(SXRVector4f color)
    {
        mImpl.setSpecular(color);
    }

    /**
     * Gets the specular color.
     * @return specular color as {@link SXRVector4f}.
     */
    public SXRVector4f getSpecularColor()
    {
        return mImpl.getSpecularColor();
    }

    /**
     * Binds a specular texture to the material.
     * @param texture specular texture.
     */
    public void setSpecular(SXRTexture texture)
    {
        mImpl.setSpecular(texture);
    }

    /**
     * Gets the specular texture for this Blinn material.
     * @return specular {@link SXRTexture} or null if not bound.
     * @see #setSpecular(SXRTexture)
     */
    public SXRTexture getSpecularTexture()
    {
        return mImpl.getSpecularTexture();
    }

    /**
     * Sets the color for the ambient light.
     * @param r red component
     * @param g green component
     * @param b blue component
     */
    public void setAmbient(float r, float g, float b)
    {
        // Alpha is always set to 1 for the ambient color.
        mImpl.setAmbient(r, g, b, 1f);
    }

    /**
    * Sets the color for the ambient light.
    * @param color {@link SXRVector4f}.
    */
    public void setAmbient(SXRVector4f color)
    {
        mImpl.setAmbient(color);
    }

    /**
     * Sets the color for the ambient light using a packed color.
     * @param color packed color.
     */
    public void setAmbient(int color)
    {
        mImpl.setAmbient(color);
    }

    /**
     * Gets the ambient color for this Blinn material.
     * @return ambient color as {@link SXRVector4f}.
     * @see #setAmbient(float, float, float)
     */
    public SXRVector4f getAmbientColor()
    {
        return mImpl.getAmbientColor();
    }

    /**
     * Gets the emissive texture.
     * @return an emissive texture as a {@link SXRTexture} or null.
     * @see #setEmissive(SXRTexture)
     */
    public SXRTexture getEmissiveTexture()
    {
        return mImpl.getEmissiveTexture();
    }

    /**
     * Gets the emissive color for the material.
     * @return emissive color as {@link SXRVector4f}.
     * @see #setEmissive(float, float, float)
     */
    public SXRVector4f getEmissiveColor()
    {
        return mImpl.getEmissiveColor();
    }

    /**
     * Sets an emissive texture to the material.
     * @param texture emissive texture.
     */
    public void setEmissive(SXRTexture texture)
    {
        mImpl.setEmissive(texture);
    }

    /**
     * Sets the color for the emissive lighting model.
     * @param r red component
     * @param g green component
     * @param b blue component
     */
    public void setEmissive(float r, float g, float b)
    {
        mImpl.setEmissive(r, g, b);
    }

    /**
     * Sets the color for the emissive lighting model using a packed color.
     * @param color packed color
     */
    public void setEmissive(int color)
    {
        mImpl.setEmissive(color);
    }

    /**
     * Sets the color for the emissive lighting model using a color vector.
     * @param color {@link SXRVector4f}.
     */
    public void setEmissive(SXRVector4f color)
    {
        mImpl.setEmissive(color);
    }

    /**
     * Gets the diffuse texture.
     * @return the diffuse {@link SXRTexture}.
     * @see #setDiffuse(SXRTexture)
     */
    public SXRTexture getDiffuseTexture()
    {
        return mImpl.getDiffuseTexture();
    }

    /**
     * Gets the diffuse color.
     * @return diffuse color as a {@link SXRVector4f}.
     * @see #setDiffuse(float, float, float, float)
     */
    public SXRVector4f getDiffuseColor()
    {
        return mImpl.getDiffuseColor();
    }

    /**
    * Sets the diffuse light to a texture map.
    * @param texture a diffuse texture
    */
    public void setDiffuse(SXRTexture texture)
    {
        mImpl.setDiffuse(texture);
    }

    /**
     * Sets the color for the diffuse lighting model.
     * @param r red component
     * @param g green component
     * @param b blue component
     * @param a alpha (opacity) component
     */
    public void setDiffuse(float r, float g, float b, float a)
    {
        mImpl.setDiffuse(r, g, b, a);
    }

    /**
     * Sets the color for the diffuse lighting model using a packed color.
     * @param color packed color
     */
    public void setDiffuse(int color)
    {
        mImpl.setDiffuse(color);
    }

    /**
     * Sets the color for the diffuse lighting model using a color vector.
     * @param color {@link SXRVector4f}.
     */
    public void setDiffuse(SXRVector4f color)
    {
        mImpl.setDiffuse(color);
    }

    /**
     * Gets the texture coordinate {@link SXRMatrix4f transform} for the
     * diffuse {@link SXRTexture texture}.
     * @return diffuse texture coordinate transform
     * @see SXRMesh
     */
    public SXRMatrix4f getDiffuseTextureTransform()
    {
        return mImpl.getDiffuseTransform();
    }

    /**
     * Sets the texture coordinate {@link SXRMatrix4f transform} for the
     * diffuse {@link SXRTexture texture}.
     * 
     * @param t new texture coordinate transform
     * @see SXRMesh
     */
    public void setDiffuseTextureTransform(SXRMatrix4f t)
    {
        mImpl.setDiffuseTransform(t);
    }

    /**
     * Holds the Blinn-specific state on top of the Lambert state. Either the specular texture or
     * the specular color is registered under its key, never both, and the color offset is
     * registered only while it is non-zero.
     */
    public static class MaterialBlinnImpl extends SXRMaterialLambert.MaterialLambertImpl
    {
        public SXRVector4fProperty mSpecularColor;
        public SXRTexture          mSpecularTexture;
        public SXRFloatProperty    mShininess;
        public SXRVector3fProperty mColorOffset;

        public MaterialBlinnImpl(SXRMaterialCommon holder)
        {
            super(holder);
            // Specular defaults to opaque black, and shininess defaults to 0.
            mSpecularColor = new SXRVector4fProperty(0, 0, 0, 1);
            mShininess = new SXRFloatProperty(0f);
        }

        @Override
        public void containerAdded(PropertyContainer pc)
        {
            super.containerAdded(pc);
            // Shininess is always registered. For specular, the texture key takes precedence over
            // the color key.
            pc.add("SGShininess", mShininess);
            if (mSpecularTexture != null)
            {
                pc.add("SGSpecularTexture", mSpecularTexture.mImpl);
            }
            else
            {
                pc.add("SGSpecularColor", mSpecularColor);
            }
            if (mColorOffset != null)
            {
                // The offset key is added only while an offset is set, that is, while it is
                // non-zero.
                pc.add("SGColorOffset", mColorOffset);
            }
        }

        @Override
        public void containerRemoved(PropertyContainer pc)
        {
            super.containerRemoved(pc);
            pc.remove("SGShininess");
            if (mSpecularTexture != null)
            {
                pc.remove("SGSpecularTexture");
            }
            else
            {
                pc.remove("SGSpecularColor");
            }
            // Unlike the add path, the offset key is removed whether or not an offset is set.
            pc.remove("SGColorOffset");
        }

        /**
         * Copies state from the given impl into this one, even though the parameter is named
         * clone. Fields are assigned directly, without addProperty or removeProperty, so this is
         * meant for an impl with no container attached yet, as in createMaterial. containerAdded
         * later registers whatever the fields hold.
         */
        public void copy(MaterialBlinnImpl clone)
        {
            super.copy(clone);
            mShininess.set(clone.mShininess.get());
            mSpecularColor.set(clone.mSpecularColor);
            // The texture reference is shared with the source, not duplicated.
            mSpecularTexture = clone.mSpecularTexture;
            // If the source has no offset, any offset already on this impl is left as it is.
            if (clone.mColorOffset != null)
            {
                // A new property object, so the two materials never share one offset property.
                mColorOffset = new SXRVector3fProperty(clone.mColorOffset.get());
            }
        }

        /**
         * Switches between the texture and color keys. A null texture falls back to the color only
         * if a texture was bound. Replacing one texture with another leaves the color key alone,
         * because it was already removed.
         */
        public void setSpecular(SXRTexture texture)
        {
            if (texture == null)
            {
                if (mSpecularTexture != null)
                {
                    // The texture key is removed before the color key is added, so the two keys
                    // are never registered together.
                    mMaterial.removeProperty("SGSpecularTexture");
                    mMaterial.addProperty("SGSpecularColor", mSpecularColor);
                    mSpecularTexture = null;
                }
            }
            else
            {
                // This check must run before mSpecularTexture is overwritten, because the old
                // value tells whether the color key is currently registered.
                if (mSpecularTexture == null)
                {
                    mMaterial.removeProperty("SGSpecularColor");
                }
                mSpecularTexture = texture;
                mMaterial.addProperty("SGSpecularTexture", texture.mImpl);
            }
        }

        public void setSpecular(int color)
        {
            mSpecularColor.setColor(color);
        }
        
        public void setSpecular(float r, float g, float b, float a)
        {
            mSpecularColor.set(r, g, b, a);
        }

        public void setSpecular(SXRVector4f color)
        {
            mSpecularColor.set(color);
        }

        public void setShininess(float exp)
        {
            mShininess.set(exp);
        }

        @Override
        public void setColorOffset(float r, float g, float b)
        {
            // Exact comparison: -0f counts as zero, while any NaN component keeps the offset.
            if ((r == 0) && (g == 0) && (b == 0))
            {
                if (mColorOffset != null)
                {
                    mMaterial.removeProperty("SGColorOffset");
                    mColorOffset = null;
                }
            }
            else
            {
                // The first non-zero offset creates and registers the property. The early return
                // skips set(), since the constructor already holds the values.
                if (mColorOffset == null)
                {
                    mColorOffset = new SXRVector3fProperty(r, g, b);
                    mMaterial.addProperty("SGColorOffset", mColorOffset);
                    return;
                }
                mColorOffset.set(r, g, b);
             }
        }

        @Override
        public void setColorOffset(SXRVector3f offset)
        {
            setColorOffset(offset.x, offset.y, offset.z);
        }

        @Override
        public SXRVector3f getColorOffset()
        {
            if (mColorOffset != null)
            {
                return mColorOffset.get();
            }
            // A fresh zero vector is returned when no offset is set. This matches the rule that an
            // all-zero offset is never stored.
            return new SXRVector3f(0, 0, 0);
        }
        
        public float getShininess()
        {
            return mShininess.get();
        }

        public SXRTexture getSpecularTexture() { return mSpecularTexture; }
        public SXRVector4f getSpecularColor() { return mSpecularColor.get(); }
    }

    /**
     * Maps named textures and properties from a loader onto a Blinn material. Names it does not
     * recognise are ignored.
     */
    public static class LoaderImpl extends Loader
    {
        public SXRMaterialBlinn mMaterial;

        public LoaderImpl()
        {
            mMaterial = new SXRMaterialBlinn();
        }

        @Override
        public SXRMaterialCommon getMaterial()
        {
            return mMaterial;
        }

        @Override
        public void onTexture(String texname, SXRTexture texture)
        {
            // texname and key must be non-null, because equals is called on them. A null texture
            // is passed through, and it clears that channel.
            if (texname.equals("SGTexture"))
            {
                mMaterial.setDiffuse(texture);
            }
            else if (texname.equals("SGEmissiveTexture"))
            {
                mMaterial.setEmissive(texture);
            }
            else if (texname.equals("SGSpecularTexture"))
            {
                mMaterial.setSpecular(texture);
            }
        }

        @Override
        public void onProperty(String key, float r, float g, float b, float a)
        {
            if (key.equals("SGAmbientColor"))
            {
                // The alpha value a is not passed on for ambient or emissive. Only diffuse and
                // specular use it.
                mMaterial.setAmbient(r, g, b);
            }
            else if (key.equals("SGColor"))
            {
                mMaterial.setDiffuse(r, g, b, a);
            }
            else if (key.equals("SGEmissiveColor"))
            {
                mMaterial.setEmissive(r, g, b);
            }
            else if (key.equals("SGSpecularColor"))
            {
                mMaterial.setSpecular(r, g, b, a);
            }
        }

        @Override
        public void onProperty(String key, float f)
        {
            // Only shininess is read from scalar properties.
            if (key.equals("SGShininess"))
            {
                mMaterial.setShininess(f);
            }
        }
    }
}
