package com.samsung.android.sxr;

import android.util.Pair;

import java.util.Arrays;
import java.util.Objects;

/**
 * <p>
 *     Use for Geometry Morphing
 * </p>
 */
public class SXRGeometryMorpher extends SXRGeometry implements Cloneable
{

    /**
     * The base geometry's target.
     */
    public SXRGeometryTarget mBaseGeometry;

    /**
     * The original geometry's target.
     */
    public SXRGeometryTarget mOriginalGeometry;

    /**
     * Array of geometry targets to use for morphing
     */
    public SXRGeometryTarget[] mGeometryTargets;

    public boolean             mGPU;           // Is the morpher going to use GPU ?
    public SXRFloatArrayProperty mWeights;
    public String[]                mTargetNames;
    public SXRProperty             mTexture;          // GPU texture
    public SXRProperty             mOffsets;          // GPU offsets
    public boolean                 mDiff;
    public SXRGeometryDynamic      mBaseGeometryGPU;
    public SXRGeometryDynamic      mBaseGeometryCPU;
    public SXRNodeMesh             mNode;
    public SXRGeometryUpdateCallback mUpdateListener;
    public SXRSurface.GeometryUpdater mUpdater;

    public static final String SXRMorphTargetWeights = "SGMorphTargetWeights";
    public static final String SXRMorphTargetTexture = "SGMorphTargetTexture";
    public static final String SXRMorphTargetTextureParams = "SGMorphTargetTextureParams";

    /**
     * Sizes everything by targets.length, so a null targets array throws here. The weights
     * property gets one slot per target.
     */
    public SXRGeometryMorpher(String[] names, SXRGeometryTarget[] targets, boolean useGPU)
    {
        super(0, false);
        this.mType = Type.Morpher;
        mGPU = useGPU;
        int count = targets.length;
        if (names != null)
        {
            // Arrays.copyOf fits the names to the target count: extra names are dropped and
            // missing ones become null. With 3 targets and 2 names, slot 2 is null.
            mTargetNames = Arrays.copyOf(names, count);
        }
        // Keeps the caller's array itself, so later changes to that array are seen here.
        mGeometryTargets = targets;
        mWeights = new SXRFloatArrayProperty(count);
    }

    /**
     * Gets the base geometry of the morph target.
     *
     * If no original geometry is available, it will return the {@link #getCurrentGeometry() current geometry}.
     *
     * @return  The base geometry of the morph target.
     */
    public SXRGeometryTarget getBaseGeometry()
    {
        // initCPU fills in mOriginalGeometry from the first CPU generator it builds. Until then,
        // this falls back to the current base.
        return (mOriginalGeometry == null) ? mBaseGeometry : mOriginalGeometry;
    }

    /**
     * Gets the current geometry of the morph target.
     *
     * @return  The current geometry of the morph target.
     */
    public SXRGeometryTarget getCurrentGeometry()
    {
        return mBaseGeometry;
    }

    /**
     * Gets morph target geometry
     *
     * @param index index of the target
     */
    public SXRGeometryTarget getTargetGeometry(int index)
    {
        return mGeometryTargets[index];
    }

    /**
     * Sets the name of a morph target
     *
     * @param index index of the target
     * @param name  name of the target
     */
    public void setTargetName(int index, String name)
    {
        if (mTargetNames == null)
        {
            // Created on first use with one null slot per target, so other indices stay unnamed.
            mTargetNames = new String[mGeometryTargets.length];
        }
        mTargetNames[index] = name;
    }

    /**
     * Gets the number of morph targets
     */
    public int getTargetsCount() { return mGeometryTargets.length; }

    /**
     * Gets the name of a morph target
     */
    public String getTargetName(int index)
    {
        if (mTargetNames == null)
        {
            return null;
        }
        return mTargetNames[index];
    }

    /**
     * Gets an array of all the morph target names
     */
    public String[] getTargetNames()
    {
        if (mTargetNames == null)
        {
            return null;
        }
        // Returns a copy, so callers cannot change the stored names.
        return Arrays.copyOf(mTargetNames, mGeometryTargets.length);
    }

    /**
     * Finds the index of the target with the specified name
     *
     * @return index of the morph target, or -1 if no morph target with that name is found.
     */
    public int findTarget(String name)
    {
        if (mTargetNames == null)
        {
            return -1;
        }
        int n = mTargetNames.length;
        for (int i = 0; i < n; ++i)
        {
            // Objects.equals lets a null name match the first unnamed slot. With duplicate names,
            // the lowest index wins.
            if (Objects.equals(mTargetNames[i], name))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the weight for the given morph target
     *
     * @param index index of the target
     * @param weight The normalized morphing weight.
     */
    public void setWeight(int index, float weight)
    {
        SXRNodeMesh.setWeight(mNode, mWeights, weight, index);
    }

    /**
     * Sets the named morph target weight.
     *
     * If not found, no changes will be made.
     *
     * @param name      Name of the morphing target.
     * @param weight    Target's weight.
     */
    public void setWeight(String name, float weight)
    {
        int index = findTarget(name);
        if (index >= 0)
        {
            setWeight(index, weight);
        }
    }

    /**
     * Sets weights for all morph targets
     *
     * @param weights normalized weights in an array of size {@link #getTargetsCount()}
     */
    public void setWeights(float[] weights) { SXRNodeMesh.setWeights(mNode, mWeights, weights); }

    /**
     *  Gets the array of weights of all the morph targets
     */
    public float[] getWeights()
    {
        // Sized to the target count, matching the weights property built in the constructor.
        float[] weights = new float[mGeometryTargets.length];
        SXRNodeMesh.getWeights(mNode, mWeights, weights);
        return weights;
    }

    /**
     *  Determines if this morpher is using the GPU or CPU
     * @return true if using GPU, false if CPU
     */
    public boolean isUseGPU()
    {
        return mGPU;
    }

    /**
     * Switches between GPU and CPU shaders for animation.
     * @param enable   true for GPU, false for CPU
     */
    public void setUseGPU(boolean enable)
    {
        // Returns early when the mode is unchanged, so the generators are not rebuilt or detached.
        if (mGPU == enable)
        {
            return;
        }
        mGPU = enable;
        // When no node is attached, only the flag changes. The generator for the new mode is built
        // on the next attachToNode or attachToRender.
        if (mNode == null)
        {
            return;
        }
        if (enable)
        {
            // The generator, texture and offsets must exist before they are handed to the node.
            initGPU();
            mNode.setGeometryGenerator(mBaseGeometryGPU);
            mNode.setProperty(SXRMorphTargetTexture, mTexture);
            mNode.setProperty(SXRMorphTargetTextureParams, mOffsets);
            if (mBaseGeometryCPU != null)
            {
                mBaseGeometryCPU.detachFromRenderIfAttached();
            }
            // The CPU generator is dropped. Switching back makes initCPU build a new one.
            mBaseGeometryCPU = null;
        }
        else
        {
            initCPU();
            mNode.setGeometryGenerator(mBaseGeometryCPU);
            mNode.removeProperty(SXRMorphTargetTexture);
            mNode.removeProperty(SXRMorphTargetTextureParams);
            if (mBaseGeometryGPU != null)
            {
                mBaseGeometryGPU.detachFromRenderIfAttached();
            }
            mBaseGeometryGPU = null;
        }
    }

    /**
     * Used for initializing the geometry morpher
     * @param morphTarget  base geometry used for morphing.
     * @param geometryTargets geometries to use as morphing targets.
     */
    public SXRGeometryMorpher(String[] targetNames, SXRGeometryTarget morphTarget, SXRGeometryTarget[] geometryTargets, boolean useGPU)
    {
        // Names are checked against the caller's array, because the delegating constructor has
        // already fitted its copy to the target count.
        this(targetNames, geometryTargets, useGPU);
        int n = geometryTargets.length;
        if ((targetNames != null) && (n != targetNames.length))
        {
            throw new IllegalArgumentException("Length of targetNames and geometryTargets array should be the same");
        }
        mBaseGeometry = morphTarget;
        // Replaces the array stored by the delegating constructor with a private copy.
        mGeometryTargets = Arrays.copyOf(geometryTargets, n);
    }

    /**
     * Used for initializing the geometry morpher
     * @param baseGeometryNative base geometry used by morpher
     * @param targets geometries to use as morphing targets
     * @param wasRelative  true if the morph targets are relative to the base. false if absolute.
     */
    public SXRGeometryMorpher(String[] targetNames, SXRGeometryTarget[] targets, SXRGeometryNative baseGeometryNative, boolean wasRelative)
    {
        this(targetNames, targets, false);
        mBaseGeometry = new SXRGeometryTarget(baseGeometryNative);
        mDiff = wasRelative;
        // Building the CPU generator now also records mOriginalGeometry.
        initCPU();
    }

    /**
     * Used for initializing the GPU geometry morpher
     * @param baseGeometryNative base geometry used by morpher
     * @param targets geometries to use as morphing targets
     * @param texture texture containing morph target data
     * @param offsets offsets into texture for each target
     */
    public SXRGeometryMorpher(String[] targetNames, SXRGeometryTarget[] targets, SXRGeometryNative baseGeometryNative, SXRProperty texture, SXRProperty offsets)
    {
        this(targetNames, targets, true);
        mBaseGeometry = new SXRGeometryTarget(baseGeometryNative);
        mTexture = texture;
        mOffsets = offsets;
        mDiff = true;
        // mOriginalGeometry stays null here until a CPU generator is built.
        mBaseGeometryGPU = SXRGeometryGeneratorFactory.createStaticGeometryGenerator(baseGeometryNative);
    }

    private SXRGeometryNative[] getTargetsNative()
    {
        int n = mGeometryTargets.length;
        SXRGeometryNative[] targets = new SXRGeometryNative[n];

        for (int i = 0; i < n; ++i)
        {
            // Index i of the result matches target i. A null target element throws here.
            targets[i] = mGeometryTargets[i].mGeometryNative;
        }
        return targets;
    }

    private void initCPU()
    {
        // Builds the generator only once. setUseGPU(true) clears it, so the next call rebuilds it.
        if (mBaseGeometryCPU == null)
        {
            mBaseGeometryCPU = SXRGeometryGeneratorFactory.createMorphGeometryGenerator(mBaseGeometry.mGeometryNative, getTargetsNative(), mDiff);
            // The original geometry is taken only from the first CPU generator and kept
            // afterwards. getBaseGeometry and initGPU prefer it.
            if (mOriginalGeometry == null)
            {
                mOriginalGeometry = new SXRGeometryTarget(SXRGeometryGeneratorFactory.getBaseGeometry(mBaseGeometryCPU));
            }
            // If already attached to a render surface, a newly built generator is attached at
            // once.
            if (mUpdater != null)
            {
                mBaseGeometryCPU.attachToRender(mUpdater);
            }
            mBaseGeometryCPU.setUpdateCallback(mUpdateListener);
        }
    }

    private void initGPU()
    {
        if (mBaseGeometryGPU == null)
        {
            mBaseGeometryGPU = SXRGeometryGeneratorFactory.createStaticGeometryGenerator(mOriginalGeometry == null ? mBaseGeometry.mGeometryNative : mOriginalGeometry.mGeometryNative);
            if (mUpdater != null)
            {
                mBaseGeometryGPU.attachToRender(mUpdater);
            }
            mBaseGeometryGPU.setUpdateCallback(mUpdateListener);
        }
        // Targets are packed only once. A texture passed to the constructor or copied from another
        // morpher is reused as is.
        if (mTexture == null)
        {
            Pair<SXRProperty, SXRProperty> r = SXRGeometryNative.packMorphTargets(getTargetsNative());
            mTexture = r.first;
            mOffsets = r.second;
        }
    }

    public void attachToNode(SXRNodeMesh node)
    {
        // Attaching the same node again does nothing. Passing null detaches from the current node.
        if (mNode == node)
        {
            return;
        }
        if (mNode != null)
        {
            // A morpher serves one node at a time. Pass null first to move it to another node.
            if (node != null)
            {
                throw new UnsupportedOperationException("This morpher object already attached to another node");
            }
            // Removes the GPU properties whatever the current mode, since removing an absent one
            // is part of normal detach.
            mNode.removeProperty(SXRMorphTargetWeights);
            mNode.setGeometryGenerator(null);
            mNode.removeProperty(SXRMorphTargetTextureParams);
            mNode.removeProperty(SXRMorphTargetTexture);
        }
        if (node != null)
        {
            // The node receives this morpher's own weights property, which setWeight later writes
            // through mNode.
            node.setProperty(SXRMorphTargetWeights, mWeights);
            if (mGPU)
            {
                initGPU();
                node.setGeometryGenerator(mBaseGeometryGPU);
                node.setProperty(SXRMorphTargetTexture, mTexture);
                node.setProperty(SXRMorphTargetTextureParams, mOffsets);
            }
            else
            {
                initCPU();
                node.setGeometryGenerator(mBaseGeometryCPU);
            }
        }
        mNode = node;
    }

    public final void attachToRender(SXRSurface surface)
    {
        // The updater is stored before initCPU or initGPU run, so they attach any generator they
        // create.
        mUpdater = surface.getUpdater();
        // Each target's use count goes up here. detachFromRender must be called once for each
        // attach to bring it back down.
        for (SXRGeometryTarget target : mGeometryTargets)
        {
            target.onAttachToSurface(surface);
        }
        mBaseGeometry.onAttachToSurface(surface);
        if (mGPU)
        {
            initGPU();
            mBaseGeometryGPU.attachToRender(mUpdater);
        }
        else
        {
            if (mBaseGeometryCPU == null)
            {
                initCPU();
            }
            mBaseGeometryCPU.attachToRender(mUpdater);
        }
    }

    public SXRGeometryUpdater createUpdater()
    {
        return new SXRGeometryUpdater(mBaseGeometry.mGeometryNative, null);
    }

    public final void detachFromRender()
    {
        for (SXRGeometryTarget target : mGeometryTargets)
        {
            target.onDetachFromSurface();
        }
        mBaseGeometry.onDetachFromSurface();
        // Every generator that exists is detached, whatever the current mode.
        if (mBaseGeometryGPU != null)
        {
            mBaseGeometryGPU.detachFromRenderIfAttached();
        }
        if (mBaseGeometryCPU != null)
        {
            mBaseGeometryCPU.detachFromRenderIfAttached();
        }
        // Cleared so generators built later are not attached to the old surface.
        mUpdater = null;
    }

    public SXRGeometryMorpher(SXRGeometryMorpher other)
    {
        // The targets array and names come from the other morpher. The weight count follows its
        // target count.
        this(other.mTargetNames, other.mGeometryTargets, other.mGPU);
        // The base gets its own native copy, while mOriginalGeometry is shared with the other
        // morpher.
        mBaseGeometry = other.mBaseGeometry.clone();
        mOriginalGeometry = other.mOriginalGeometry;
        mWeights.getBuffer().put(other.mWeights.getBuffer());

        // Texture and offsets are shared. Generators, node and updater are not copied, so the copy
        // starts detached and builds generators on demand.
        mTexture = other.mTexture;
        mOffsets = other.mOffsets;
        mDiff = other.mDiff;
        setName(other.getName());
    }

    public final SXRGeometryDynamic getGeometryCPU()
    {
        // Builds a CPU generator on demand, even in GPU mode.
        initCPU();
        return mBaseGeometryCPU;
    }

    /**
     * Set a callback to update geometry.
     *
     * @param listener User callback
     */
    public void setUpdateCallback(SXRGeometryUpdateCallback listener)
    {
        // Stored so generators built later also receive it.
        mUpdateListener = listener;
        if (mBaseGeometryGPU != null)
        {
            mBaseGeometryGPU.setUpdateCallback(mUpdateListener);
        }
        if (mBaseGeometryCPU != null)
        {
            mBaseGeometryCPU.setUpdateCallback(mUpdateListener);
        }
    }

    @Override
    public SXRGeometryMorpher clone()
    {
        return new SXRGeometryMorpher(this);
    }
}
