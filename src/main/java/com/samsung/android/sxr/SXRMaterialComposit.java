package com.samsung.android.sxr;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A material that holds a separate material for each render pass.
 * Use {@link #setMaterial(String, SXRMaterialCommon)} to
 * associate a material with an arbitrary render pass name.
 * The pass name "default" sets the default material.
 * <p>
 * {@link SXRMesh}
 */
public class SXRMaterialComposit extends SXRMaterial
{
    /**
     * A blank constructor.
     * You must set a material to an appropriate render pass
     * before the material is effective.
     */
    public SXRMaterialComposit()
	{
        super(Type.Composit);
    }

    @Override
    public void containerAdded(PropertyContainer pc)
    {
        // The default material is attached through addContainer. Pass materials are added to the
        // container as native materials instead.
        if (mDefaultMaterial != null)
        {
            mDefaultMaterial.addContainer(pc);
        }
        for (Map.Entry<String, SXRMaterialCommon.Holder> e : mMaterials.entrySet())
        {
            pc.add(e.getValue().getMaterialNative());
        }
    }

    @Override
    public void containerRemoved(PropertyContainer pc)
    {
        if (mDefaultMaterial != null)
        {
            mDefaultMaterial.removeContainer(pc);
        }
        // This mirrors containerAdded, so each material is detached the same way it was attached.
        for (Map.Entry<String, SXRMaterialCommon.Holder> e : mMaterials.entrySet())
        {
            pc.remove(e.getValue().getMaterialNative());
        }
    }

    @Override
    public SXRMaterial createMaterial()
    {
        SXRMaterialComposit clone = new SXRMaterialComposit();
        if (mDefaultMaterial != null)
        {
            // Each material is cloned, so the copy owns materials separate from this one.
            clone.setMaterial("default", (SXRMaterialCommon) mDefaultMaterial.clone());
        }
        for (Map.Entry<String, SXRMaterialCommon.Holder> e : mMaterials.entrySet())
        {
            // setMaterial registers a new native holder for each pass on the clone.
            clone.setMaterial(e.getKey(), (SXRMaterialCommon) e.getValue().getMaterial().clone());        	
        }
        return clone;
    }

    /**
     * Gets the material for a render pass.
     * @param pass the requested rendering pass
     * @return the material for render pass pass
     */
    public SXRMaterialCommon getMaterial(String pass)
    {
        if (pass == null)
        {
        	throw new IllegalArgumentException("Render pass name can't be null");
        }
        // This may return null when no default is set, and it returns null for an unknown pass.
        if (pass.equals("default"))
        {
            return mDefaultMaterial;
        }
        SXRMaterialCommon.Holder hold = mMaterials.get(pass);
        if (hold == null)
        {
            return null;
        }
        return hold.getMaterial();
    }

    /**
     * Assign a material to a render pass.
     * 
     * The pass name "default" sets the default material; any other
     * {@link String} names a custom render pass.
     * 
     * @param pass  the name of the render pass you care about
     * @param mtl   material to apply for that pass.
     */
    public void setMaterial(String pass, SXRMaterialCommon mtl)
    {
        if (pass == null)
        {
        	throw new IllegalArgumentException("Render pass name can't be null");
        }
        if (mtl == null)
        {
        	throw new IllegalArgumentException("Material can't be null");
        }
        if (pass.equals("default"))
        {
            // Setting the same instance again does nothing, which avoids detaching and
            // re-attaching it.
            if (mDefaultMaterial == mtl)
            {
                return;
            }
            if (mDefaultMaterial != null)
            {
                // The old default is detached before the new one is attached.
                removeMaterial(mDefaultMaterial);
            }
            mDefaultMaterial = mtl;
            addMaterial(mtl);
            return;
        }
        SXRMaterialCommon.Holder mat = mMaterials.get(pass);
        // An existing holder is reused with its material swapped. Otherwise a new holder's native
        // material is registered before it is put in the map.
        if (mat != null)
        {
            mat.setMaterial(mtl);
        }
        else
        {
            mat = new SXRMaterialCommon.Holder(pass, mtl);
            addMaterialNative(mat.getMaterialNative());
            mMaterials.put(pass, mat);
        }
    }

    /**
     * Gets the render pass names associated with this material.
     */
    public List<String> getRenderPassNames()
    {
        // "default" is listed first when set. The other passes follow in the map's iteration
        // order.
        List<String> names = new ArrayList<String>(8);
        if (mDefaultMaterial != null)
        {
            names.add("default");
        }
        for (Map.Entry<String, SXRMaterialCommon.Holder> e : mMaterials.entrySet())
        {
            names.add(e.getKey());
        }
        return names;
    }

    /**
     * Removes a render pass.
     * @param pass the pass to remove
     */
    public void removeMaterial(String pass)
    {
        if (pass == null)
        {
        	throw new IllegalArgumentException("Render pass name can't be null");
        }
        // Removing "default" when none is set just leaves it null.
        if (pass.equals("default"))
        {
            if (mDefaultMaterial != null)
            {
                removeMaterial(mDefaultMaterial);
            }
            mDefaultMaterial = null;
            return;
        }
        // The holder's native material is unregistered and then recycled. An unknown pass does
        // nothing.
        SXRMaterialCommon.Holder mat = mMaterials.remove(pass);
        if (mat != null)
        {
            removeMaterialNative(mat.getMaterialNative());
            mat.recycle();
        }
    }

    /**
     * Keys are pass names other than "default". setMaterial keeps "default" in mDefaultMaterial,
     * so it never appears here.
     */
    public Map<String, SXRMaterialCommon.Holder> mMaterials = new ArrayMap<String, SXRMaterialCommon.Holder>();
    public SXRMaterialCommon                mDefaultMaterial;
}
