/*
 * Holds the state of a metal-roughness material and exposes it to a property container as
 * key/property pairs. properties() derives those pairs from the current colors, factors and bound
 * textures, and drops a color whenever its texture is bound. containerAdded and containerRemoved
 * walk that derivation. The private setTexture keeps an attached registration in step as textures
 * are bound or unbound. createMaterial makes a new instance with the same values, and LoaderImpl
 * routes the parser's named callbacks to the setters.
 */
package com.samsung.android.sxr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * glTF metal-roughness (PBR) material. The diffuse texture ("SGTexture") replaces the diffuse color
 * ("SGColor") and the emissive texture ("SGEmissiveTexture") the emissive color
 * ("SGEmissiveColor"); factors are float properties, all 1 by default.
 */
public class SXRMaterialMetalRoughness extends SXRMaterialCommon
{
    /**
     * These strings are both the container keys and the names LoaderImpl matches, so changing one
     * changes both.
     */
    public static final String DIFFUSE_COLOR = "SGColor";
    public static final String DIFFUSE_TEXTURE = "SGTexture";
    public static final String EMISSIVE_COLOR = "SGEmissiveColor";
    public static final String EMISSIVE_TEXTURE = "SGEmissiveTexture";
    public static final String METALLIC_FACTOR = "SGMetallicFactor";
    public static final String ROUGHNESS_FACTOR = "SGRoughnessFactor";
    public static final String OCCLUSION_FACTOR = "SGOcclusionFactor";
    public static final String NORMAL_SCALE = "SGNormalScale";
    public static final String METALLIC_ROUGHNESS_TEXTURE = "SGMetallicRoughnessTexture";
    public static final String OCCLUSION_TEXTURE = "SGOcclusionTexture";
    public static final String NORMAL_TEXTURE = "SGNormalTexture";

    public SXRVector4fProperty mDiffuseColor = new SXRVector4fProperty(1, 1, 1, 1);
    /**
     * Emissive starts black with alpha 1; the four factors below start at 1.
     */
    public SXRVector4fProperty mEmissiveColor = new SXRVector4fProperty(0, 0, 0, 1);
    public SXRFloatProperty mMetallicFactor = new SXRFloatProperty(1f);
    public SXRFloatProperty mRoughnessFactor = new SXRFloatProperty(1f);
    public SXRFloatProperty mOcclusionFactor = new SXRFloatProperty(1f);
    public SXRFloatProperty mNormalFactor = new SXRFloatProperty(1f);

    /**
     * Bound textures by key.
     */
    public Map<String, SXRTexture> mTextures = new LinkedHashMap<>();

    public SXRMaterialMetalRoughness()
    {
        super(Type.MetalRoughness, 6);
    }

    @Override
    public void containerAdded(PropertyContainer pc)
    {
        addCommonProperties(pc);
        // Registers exactly the pairs properties() lists now, so a bound diffuse texture is added
        // in place of SGColor.
        for (Map.Entry<String, SXRProperty> entry : properties().entrySet())
        {
            pc.add(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void containerRemoved(PropertyContainer pc)
    {
        removeCommonProperties(pc);
        // Removes the keys of the current state. mTextures is public, so entries changed without
        // setTexture after the add would make this list differ from what containerAdded
        // registered.
        for (String key : properties().keySet())
        {
            pc.remove(key);
        }
    }

    @Override
    public SXRMaterial createMaterial()
    {
        SXRMaterialMetalRoughness clone = new SXRMaterialMetalRoughness();
        clone.copyCommonProperties(this);
        clone.mDiffuseColor.set(mDiffuseColor);
        clone.mEmissiveColor.set(mEmissiveColor);
        clone.mMetallicFactor.set(mMetallicFactor.get());
        clone.mRoughnessFactor.set(mRoughnessFactor.get());
        clone.mOcclusionFactor.set(mOcclusionFactor.get());
        clone.mNormalFactor.set(mNormalFactor.get());
        // Filled directly, with no addProperty or removeProperty calls; the texture objects are
        // shared with this material.
        clone.mTextures.putAll(mTextures);
        return clone;
    }

    /**
     * The properties registered now, by key.
     */
    private Map<String, SXRProperty> properties()
    {
        // LinkedHashMap keeps the order: colors, then the four factors, then textures in binding
        // order. Example: with only a diffuse texture bound, the map drops SGColor and ends with
        // SGTexture, six entries in all.
        Map<String, SXRProperty> map = new LinkedHashMap<>();
        map.put(DIFFUSE_COLOR, mDiffuseColor);
        map.put(EMISSIVE_COLOR, mEmissiveColor);
        map.put(METALLIC_FACTOR, mMetallicFactor);
        map.put(ROUGHNESS_FACTOR, mRoughnessFactor);
        map.put(OCCLUSION_FACTOR, mOcclusionFactor);
        map.put(NORMAL_SCALE, mNormalFactor);
        if (mTextures.containsKey(DIFFUSE_TEXTURE))
        {
            map.remove(DIFFUSE_COLOR);
        }
        if (mTextures.containsKey(EMISSIVE_TEXTURE))
        {
            map.remove(EMISSIVE_COLOR);
        }
        for (Map.Entry<String, SXRTexture> entry : mTextures.entrySet())
        {
            map.put(entry.getKey(), entry.getValue().mImpl);
        }
        return map;
    }

    /**
     * Binds or (with null) unbinds a texture; colorKey, when given, is the color the texture
     * replaces.
     */
    private void setTexture(String key, String colorKey, SXRProperty color, SXRTexture texture)
    {
        // Unbinding acts only if a texture was bound under key; otherwise remove returns null and
        // nothing changes. When one was bound, the color that the texture replaced is registered
        // again.
        if (texture == null)
        {
            if (mTextures.remove(key) != null)
            {
                removeProperty(key);
                if (colorKey != null)
                {
                    addProperty(colorKey, color);
                }
            }
            return;
        }
        // put returns the old texture, so the color is removed only on the first bind. Example:
        // setDiffuse(t1) removes SGColor and adds SGTexture, setDiffuse(t2) just adds SGTexture
        // again with t2, and setDiffuse(null) removes SGTexture and restores SGColor.
        if ((mTextures.put(key, texture) == null) && (colorKey != null))
        {
            removeProperty(colorKey);
        }
        addProperty(key, texture.mImpl);
    }

    public void setDiffuse(float r, float g, float b, float a)
    {
        mDiffuseColor.set(r, g, b, a);
    }

    public void setDiffuse(SXRTexture texture)
    {
        setTexture(DIFFUSE_TEXTURE, DIFFUSE_COLOR, mDiffuseColor, texture);
    }

    public void setEmissive(float r, float g, float b)
    {
        // Alpha is always 1 here, whatever was stored before.
        mEmissiveColor.set(r, g, b, 1);
    }

    public void setEmissive(SXRTexture texture)
    {
        setTexture(EMISSIVE_TEXTURE, EMISSIVE_COLOR, mEmissiveColor, texture);
    }

    public void setMetallicRoughness(SXRTexture texture)
    {
        // This texture replaces no color, so colorKey and color are null.
        setTexture(METALLIC_ROUGHNESS_TEXTURE, null, null, texture);
    }

    public void setOcclusion(SXRTexture texture)
    {
        setTexture(OCCLUSION_TEXTURE, null, null, texture);
    }

    public void setNormal(SXRTexture texture)
    {
        setTexture(NORMAL_TEXTURE, null, null, texture);
    }

    public void setMetallicFactor(float factor)
    {
        mMetallicFactor.set(factor);
    }

    public void setRoughnessFactor(float factor)
    {
        mRoughnessFactor.set(factor);
    }

    public void setOcclusionFactor(float factor)
    {
        mOcclusionFactor.set(factor);
    }

    public void setNormalFactor(float factor)
    {
        mNormalFactor.set(factor);
    }

    /**
     * Nothing sets a color offset on this material: it reads as zero.
     */
    public SXRVector3f getColorOffset()
    {
        return new SXRVector3f(0, 0, 0);
    }

    public SXRVector4f getDiffuseColor() { return mDiffuseColor.get(); }
    public SXRBlendMode getDiffuseColorBlendMode() { return SXRBlendMode.One; }
    public SXRVector4f getEmissiveColor() { return mEmissiveColor.get(); }
    public float getMetallicFactor() { return mMetallicFactor.get(); }
    public float getRoughnessFactor() { return mRoughnessFactor.get(); }
    public float getOcclusionFactor() { return mOcclusionFactor.get(); }
    public float getNormalFactor() { return mNormalFactor.get(); }
    /**
     * Null when nothing is bound under that key.
     */
    public SXRTexture getDiffuseTexture() { return mTextures.get(DIFFUSE_TEXTURE); }
    public SXRTexture getEmissiveTexture() { return mTextures.get(EMISSIVE_TEXTURE); }
    public SXRTexture getMetallicRoughnessTexture() { return mTextures.get(METALLIC_ROUGHNESS_TEXTURE); }
    public SXRTexture getOcclusionTexture() { return mTextures.get(OCCLUSION_TEXTURE); }
    public SXRTexture getNormalTexture() { return mTextures.get(NORMAL_TEXTURE); }

    /**
     * Maps the parser's named textures and properties onto a metal-roughness material. Unknown
     * names are ignored.
     */
    public static class LoaderImpl extends Loader
    {
        /**
         * One material per loader; the callbacks below fill it and getMaterial returns that same
         * instance.
         */
        public SXRMaterialMetalRoughness mMaterial = new SXRMaterialMetalRoughness();

        @Override
        public SXRMaterialCommon getMaterial()
        {
            return mMaterial;
        }

        @Override
        public void onTexture(String name, SXRTexture texture)
        {
            // A switch on a null String throws NullPointerException, so name must not be null. A
            // null texture unbinds through the setter.
            switch (name)
            {
                case DIFFUSE_TEXTURE: mMaterial.setDiffuse(texture); break;
                case EMISSIVE_TEXTURE: mMaterial.setEmissive(texture); break;
                case METALLIC_ROUGHNESS_TEXTURE: mMaterial.setMetallicRoughness(texture); break;
                case OCCLUSION_TEXTURE: mMaterial.setOcclusion(texture); break;
                case NORMAL_TEXTURE: mMaterial.setNormal(texture); break;
                default: break;
            }
        }

        @Override
        public void onProperty(String name, float x, float y, float z, float w)
        {
            if (name.equals(DIFFUSE_COLOR))
            {
                mMaterial.setDiffuse(x, y, z, w);
            }
            else if (name.equals(EMISSIVE_COLOR))
            {
                // w is dropped because setEmissive stores alpha 1.
                mMaterial.setEmissive(x, y, z);
            }
        }

        @Override
        public void onProperty(String name, float value)
        {
            // Names not listed, including the color keys, are ignored by this overload.
            switch (name)
            {
                case METALLIC_FACTOR: mMaterial.setMetallicFactor(value); break;
                case ROUGHNESS_FACTOR: mMaterial.setRoughnessFactor(value); break;
                case OCCLUSION_FACTOR: mMaterial.setOcclusionFactor(value); break;
                case NORMAL_SCALE: mMaterial.setNormalFactor(value); break;
                default: break;
            }
        }
    }
}
