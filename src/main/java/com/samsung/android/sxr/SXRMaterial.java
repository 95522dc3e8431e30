package com.samsung.android.sxr;

import java.util.ArrayList;

/**
 * This base class represents a set of property values that describe 
 * the look of a mesh, that is, the way it interacts with the scene.
 * 
 * A material holds a type, a name, a tag and the list 
 * of containers where the material properties are stored.
 * 
 * This class is pure abstract, {@link #createMaterial()}, 
 * {@link #containerAdded(SXRMaterial.PropertyContainer)} and
 * {@link #containerRemoved(SXRMaterial.PropertyContainer)}
 * must be overriden when deriving.
 * 
 */
abstract public class SXRMaterial {
    public enum Type {
        Base,
        Image,
        MetalRoughness,
        Blinn,
        Phong,
        Constant,
        Lambert,
        Custom,
        Composit
    }

    public interface PropertyContainer {
        void add(String key, SXRProperty property);
        void remove(String key);
        void add(SXRMaterialNative nativeMaterial);
        void remove(SXRMaterialNative nativeMaterial);
        void setBlendMode(int blendMode);
        void setColor(float r, float g, float b, float a);
    }

    /**
     * Property, color, blend mode and native material changes fan out to every container in this
     * list, in insertion order.
     */
    public ArrayList<PropertyContainer> mContainers;
    public Type mType;
    public String mName;
    public Object mTag;

    /**
     * This class must be pure abstract, you cannot instantiate it directly.
     *
     */
    public SXRMaterial(Type type) {
        // Name and tag start as null.
        mType = type;
        mContainers = new ArrayList<>();
    }

    /**
     * Get the material type
     * 
     * @return material type (Base, Image, MetalRoughness, Blinn, Phong, Constant, 
     *                          Lambert, Custom, Composit).
     */
    public Type getType() {
        return mType;
    }

    /**
     * Get the name, if any, assigned to this SXRenGine material
     * @return name of SXRenGine material or null if none
     */
    public String getName() {
        return mName;
    }

    /**
     * Assign a name to this SXRenGine material
     * @param name name to use for SXRenGine material
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Get the tag, if any, assigned to this SXRenGine material
     * @return user-defined tag
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Assign a tag to this SXRenGine material.
     * A tag can be used by applications to match materials with for example
     * textures read from a database of any kind.
     * @param tag user-defined tag for SXRenGine material
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Simply add the specified container to the list of containers
     * and call {@link #containerAdded(SXRMaterial.PropertyContainer)}.
     */
    public final void addContainer(PropertyContainer container) {
      // Added before the callback, so containerAdded already sees it in mContainers. Adding the
      // same container twice gives two entries and doubles each fan-out.
      mContainers.add(container);
      containerAdded(container);
    }

    /**
     * Simply add the specified property to all the containers.
     */
    public final void addProperty(String key, SXRProperty property) {
      // With no containers nothing happens. Containers added later do not receive the property.
      for (PropertyContainer pc : mContainers)
        pc.add(key, property);
    }

    /**
     * Simply add the specified native material to all the containers.
     */
    public final void addMaterialNative(SXRMaterialNative material) {
        for (PropertyContainer pc : mContainers) {
            pc.add(material);
        }
    }

    /**
     * Simply remove the specified container from the list of containers
     * and call {@link #containerRemoved(SXRMaterial.PropertyContainer)}.
     */
    public final void removeContainer(PropertyContainer container) {
      // Only the first equal entry is removed. containerRemoved is called even when the container
      // was not in the list.
      mContainers.remove(container);
      containerRemoved(container);
    }

    /**
     * Simply remove the property associated with "key" from all the containers.
     */
    public final void removeProperty(String key) {
      for (PropertyContainer pc : mContainers)
        pc.remove(key);
    }

    /**
     * Simply removes the specified native material from all the containers.
     */
    public final void removeMaterialNative(SXRMaterialNative material) {
        for (PropertyContainer pc : mContainers) {
            pc.remove(material);
        }
    }

    /**
     * Add all the containers of this material to the specified material.
     * @param material material receiving the containers
     */
    public final void addMaterial(SXRMaterial material) {
        // Containers are shared, not copied, so a change made through either material reaches
        // them. Passing this material itself with any container throws
        // ConcurrentModificationException while the list grows during iteration.
        for (PropertyContainer pc : mContainers) {
            material.addContainer(pc);
        }
    }

    public final void removeMaterial(SXRMaterial material) {
        for (PropertyContainer pc : mContainers) {
            material.removeContainer(pc);
        }
    }

    public final void setColorProperty(int color) {
        // Reads packed ARGB. 0x80FF0000 gives r = 1, g = 0, b = 0, a = 128 / 255 ≈ 0.502. The &
        // 255 removes sign extension from the shift of a negative color.
        float r = ((color >> 16) & 255) / 255.0f;
        float g = ((color >> 8) & 255) / 255.0f;
        float b = (color & 255) / 255.0f;
        float a = ((color >> 24) & 255) / 255.0f;

        setColorProperty(r, g, b, a);
    }
    public final void setColorProperty(float r, float g, float b, float a) {
        for (PropertyContainer pc : mContainers)
            pc.setColor(r, g, b, a);
    }

    public final void setBlendModeProperty(int blendMode) {
        for (PropertyContainer pc : mContainers) {
            pc.setBlendMode(blendMode);
        }
    }

    /**
     * Called when a container is added to or removed from this material.
     */
    public abstract void containerAdded(PropertyContainer container);
    public abstract void containerRemoved(PropertyContainer container);

    /**
     * Method that creates the correct subclass of SXRMaterial.
     */
    public abstract SXRMaterial createMaterial();

    /**
     * Clone this material
     * @return a new material from {@link #createMaterial()} with the same name and tag
     */
    @Override
    public SXRMaterial clone() {
        // Only name and tag are carried over; the tag is shared, not copied. Type and containers
        // come from createMaterial().
        SXRMaterial copy = createMaterial();
        copy.mName = mName;
        copy.mTag = mTag;
        return copy;
    }

}
