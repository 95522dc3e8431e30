/*
 * Keeps each uniform both in mProperties and in the material's own property set, through
 * addProperty and removeProperty. containerAdded and containerRemoved copy those entries into or
 * out of a property container. Setters update an existing property of the matching kind in place,
 * or replace it through put. A texture is stored as its SXRTexture in mTextures and as its mImpl
 * in mProperties; createMaterial uses that pairing to tell shared textures from values to copy.
 */
package com.samsung.android.sxr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A shader material: its own program ("SGProgram") and named uniforms. Each setter creates or
 * updates the uniform's property; textures are bound by their property.
 */
public class SXRMaterialCustom extends SXRMaterialCommon
{
    /**
     * Stored under PROP_PROGRAM as its mImpl, apart from mProperties.
     */
    public SXRShaderProgram mProgram;

    /**
     * Uniforms in the order they were first set.
     */
    public Map<String, SXRProperty> mProperties = new LinkedHashMap<>();

    /**
     * Texture objects by uniform name; a name may remain here after a setter has replaced its
     * property.
     */
    public Map<String, SXRTexture> mTextures = new LinkedHashMap<>();

    public SXRMaterialCustom()
    {
        super(Type.Custom, 0);
    }

    @Override
    public void containerAdded(PropertyContainer pc)
    {
        // Common properties go in first, then the program, then the uniforms in first-set order.
        addCommonProperties(pc);
        if (mProgram != null)
        {
            pc.add(PROP_PROGRAM, mProgram.mImpl);
        }
        for (Map.Entry<String, SXRProperty> entry : mProperties.entrySet())
        {
            pc.add(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void containerRemoved(PropertyContainer pc)
    {
        removeCommonProperties(pc);
        // PROP_PROGRAM is removed even when no program is set.
        pc.remove(PROP_PROGRAM);
        for (String key : mProperties.keySet())
        {
            pc.remove(key);
        }
    }

    /**
     * The clone shares the program and textures and gets its own copies of the other uniforms.
     */
    @Override
    public SXRMaterial createMaterial()
    {
        SXRMaterialCustom clone = new SXRMaterialCustom();
        clone.copyCommonProperties(this);
        clone.mProgram = mProgram;
        for (Map.Entry<String, SXRProperty> entry : mProperties.entrySet())
        {
            SXRTexture texture = mTextures.get(entry.getKey());
            // A texture is shared only while the name still holds that texture's mImpl; after
            // another setter replaced it, the current value is copied instead.
            if (texture != null && texture.mImpl == entry.getValue())
            {
                // setTexture also records the texture in the clone's mTextures.
                clone.setTexture(entry.getKey(), texture);
            }
            else
            {
                // copyOf gives a fresh property for the known value kinds and returns any other
                // kind itself.
                clone.mProperties.put(entry.getKey(), copyOf(entry.getValue()));
            }
        }
        return clone;
    }

    /**
     * null removes the program.
     */
    public void setProgram(SXRShaderProgram program)
    {
        // The old program property is removed only when one was set, before the field changes.
        if (mProgram != null)
        {
            removeProperty(PROP_PROGRAM);
        }
        mProgram = program;
        if (program != null)
        {
            addProperty(PROP_PROGRAM, program.mImpl);
        }
    }

    /**
     * null removes the texture.
     */
    public void setTexture(String name, SXRTexture texture)
    {
        // A texture is also a uniform in mProperties, so remove and containerAdded handle it like
        // any other.
        if (texture == null)
        {
            remove(name);
            return;
        }
        mTextures.put(name, texture);
        // Replaces whatever property the name held, of any kind.
        put(name, texture.mImpl);
    }

    public void setBool(String name, boolean value)
    {
        SXRProperty p = mProperties.get(name);
        // instanceof is false for null and for other kinds, so a new name or a name of another
        // type gets a new property; a same-kind property is updated in place.
        if (p instanceof SXRBoolProperty)
        {
            ((SXRBoolProperty) p).set(value);
        }
        else
        {
            put(name, new SXRBoolProperty(value));
        }
    }

    public void setInt(String name, int value)
    {
        SXRProperty p = mProperties.get(name);
        // Same reuse rule as setBool.
        if (p instanceof SXRIntProperty)
        {
            ((SXRIntProperty) p).set(value);
        }
        else
        {
            put(name, new SXRIntProperty(value));
        }
    }

    public void setFloat(String name, float value)
    {
        SXRProperty p = mProperties.get(name);
        // Same reuse rule as setBool.
        if (p instanceof SXRFloatProperty)
        {
            ((SXRFloatProperty) p).set(value);
        }
        else
        {
            put(name, new SXRFloatProperty(value));
        }
    }

    /**
     * Arrays, 2-component vectors, matrices (16 floats, column-major) and quaternions (x, y, z, w)
     * are float array uniforms.
     */
    public void setFloatArray(String name, float[] values)
    {
        SXRProperty p = mProperties.get(name);
        // Reused only at equal length, e.g. a 2-float vector set on a name holding a 16-float
        // matrix replaces the property.
        if ((p instanceof SXRFloatArrayProperty) && ((SXRFloatArrayProperty) p).get().length == values.length)
        {
            ((SXRFloatArrayProperty) p).set(values);
        }
        else
        {
            put(name, new SXRFloatArrayProperty(values));
        }
    }

    public void setVector2f(String name, float x, float y)
    {
        // Stored as a 2-element float array, so it shares the reuse rule of setFloatArray.
        setFloatArray(name, new float[] {x, y});
    }

    public void setVector2f(String name, SXRVector2f value)
    {
        setVector2f(name, value.x, value.y);
    }

    public void setVector3f(String name, float x, float y, float z)
    {
        SXRProperty p = mProperties.get(name);
        // Same reuse rule as setBool, with its own vector property kind.
        if (p instanceof SXRVector3fProperty)
        {
            ((SXRVector3fProperty) p).set(x, y, z);
        }
        else
        {
            put(name, new SXRVector3fProperty(x, y, z));
        }
    }

    public void setVector3f(String name, SXRVector3f value)
    {
        setVector3f(name, value.x, value.y, value.z);
    }

    public void setVector4f(String name, float x, float y, float z, float w)
    {
        SXRProperty p = mProperties.get(name);
        // Same reuse rule as setBool, with its own vector property kind.
        if (p instanceof SXRVector4fProperty)
        {
            ((SXRVector4fProperty) p).set(x, y, z, w);
        }
        else
        {
            put(name, new SXRVector4fProperty(x, y, z, w));
        }
    }

    public void setVector4f(String name, SXRVector4f value)
    {
        setVector4f(name, value.x, value.y, value.z, value.w);
    }

    public void setMatrix4f(String name, SXRMatrix4f value)
    {
        // A matrix goes through the float-array path, so it reuses a property only when the
        // element count matches.
        setFloatArray(name, value.getElements());
    }

    public void setQuaternion(String name, SXRQuaternion value)
    {
        // A 4-float array, so it can reuse only a 4-float property under the same name.
        setFloatArray(name, new float[] {value.x, value.y, value.z, value.w});
    }

    /**
     * The uniform's property, or null when it is not set.
     */
    public SXRProperty getProperty(String name)
    {
        return mProperties.get(name);
    }

    public void remove(String name)
    {
        mTextures.remove(name);
        // The material property is removed only when a uniform existed, so an unknown name changes
        // nothing beyond mTextures.
        if (mProperties.remove(name) != null)
        {
            removeProperty(name);
        }
    }

    private void put(String name, SXRProperty property)
    {
        // The map and the material's property set change together, keeping containerAdded and
        // containerRemoved in step.
        mProperties.put(name, property);
        addProperty(name, property);
    }

    private static SXRProperty copyOf(SXRProperty p)
    {
        if (p instanceof SXRBoolProperty)
            return new SXRBoolProperty(((SXRBoolProperty) p).get());
        if (p instanceof SXRIntProperty)
            return new SXRIntProperty(((SXRIntProperty) p).get());
        if (p instanceof SXRFloatProperty)
            return new SXRFloatProperty(((SXRFloatProperty) p).get());
        if (p instanceof SXRFloatArrayProperty)
            return new SXRFloatArrayProperty(((SXRFloatArrayProperty) p).get());
        if (p instanceof SXRVector3fProperty)
            return new SXRVector3fProperty(((SXRVector3fProperty) p).get());
        if (p instanceof SXRVector4fProperty)
        {
            SXRVector4f v = ((SXRVector4fProperty) p).get();
            return new SXRVector4fProperty(v.x, v.y, v.z, v.w);
        }
        // Other kinds, texture properties among them, are returned as is, so the clone shares
        // them.
        return p;
    }
}
