/*
 * Converts a tree of SXRNode scene objects into a tree of Node wrappers, then writes that tree as
 * a glTF file through SXRGlTFModel. Building uses a short-lived SXRGlTFExporter whose maps are
 * keyed by source object, so a material, texture, mesh or skin shared by several nodes becomes one
 * shared wrapper. postProcessTree then folds bare camera children into their parents and runs the
 * filter hooks, and the maps are cleared. Saving uses a separate Exporter. It first resets every
 * serialize index to -1, then walks the tree depth-first, adding nodes and their parts to the
 * model and using an index of -1 to mean "not yet written". Skin joints are added only after every
 * node has an index, and then the file is written.
 */
package com.samsung.android.sxr;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class SXRGlTFExporter
{
    /**
     * These maps cache wrappers by source object for the length of one build call, which clears
     * them when it finishes. A second reference to the same source returns the existing wrapper,
     * and the filter's postProcess hook is not run again for it.
     */
    public Map<SXRMaterial, Material> mMaterials = new ArrayMap<SXRMaterial, Material>();
    public Map<SXRTexture, Texture> mTextures = new ArrayMap<SXRTexture, Texture>();
    public Map<SXRGeometry, Mesh> mMeshes = new ArrayMap<SXRGeometry, Mesh>();
    public Map<SXRSkin, Skin> mSkins = new ArrayMap<SXRSkin, Skin>();
    /**
     * This is an inner instance that shares mTextures and mFilter with this worker. It is handed
     * to NodeFilter.process, so a filter that converts a custom material goes through the same
     * texture cache as the built-in material types.
     */
    public TextureExporter mTextureExporter = new TextureExporter();
    /**
     * This must be non-null before any export runs, because TextureExporter and the export methods
     * call it without a check. The static build method always supplies one.
     */
    public NodeFilter mFilter;

    /**
     * Exporter.save passes only the ordinal of this value to the model. Reordering the constants
     * therefore changes the integer the model receives.
     */
    public enum Storage
    {
        Embedded,
        External,
        Default
    };

    /**
     * The Material constructor picks the value from the source material's blend and alpha-test
     * settings.
     */
    public enum AlphaMode
    {
        Opaque,
        Mask,
        Blend
    }

    /**
     * These settings are read only when Options.mDracoCompression is non-null.
     * mSkipMeshesWithMorphTargets is read only when mEnabled is true.
     */
    static public class DracoCompressionOptions
    {
        public boolean mEnabled = true;
        public boolean mSkipMeshesWithMorphTargets = true;
    }

    /**
     * The same Options object feeds two places: the Exporter constructor reads the metadata
     * strings and compression settings, and Exporter.save reads the buffer storage. Null fields
     * fall back to defaults in both places.
     */
    static public class Options
    {
        public String mExtensions = null;
        public String mExtras = null;
        public String mGenerator = null;
        public String mCopyright = null;
        public Storage mBuffersStorage = Storage.Default;
        public DracoCompressionOptions mDracoCompression = null;
    }

    /**
     * A mutable wrapper for one exported scene node. A filter may edit its fields, attach children
     * or swap its parts before saving. mParent and mChildren are kept consistent by addNode and
     * removeNode.
     */
    static public class Node
    {
        public String mName;
        /**
         * Exporter.prepareForSerialize resets this to -1, and Exporter.addNode sets it to the
         * model's node index. saveAnimations reads it to target node channels, so the node must be
         * added before its animations.
         */
        public int mSerializeIndex = -1;
        public SXRNode mSXRNode;
        public SXRMatrix4f mMatrix;
        public Node mParent;
        public List<Node> mChildren = new ArrayList<Node>();
        public Mesh mMesh;
        public Material mMaterial;
        public Camera mCamera;
        public Skin mSkin;
        /**
         * Maps an animation group name to that group's channels. It is null when the source node
         * has no controller or when no group produced any channel.
         */
        public Map<String, Animation> mAnimations;
        public String mExtensions;
        public String mExtras;
        /**
         * These three flags default to true when the source node does not implement the matching
         * interface. Exporter.addNode packs them into bits 0x1, 0x2 and 0x4.
         */
        public boolean mLightReceiver;
        public boolean mShadowReceiver;
        public boolean mShadowCaster;

        public Node(SXRNode node)
        {
            mName = node.getName();
            mMatrix = node.getLocalTransform();
            mSXRNode = node;
            if (node instanceof SXRLightingInterface)
            {
                mLightReceiver = ((SXRLightingInterface) node).isLightReceivingEnabled();
            }
            else
            {
                mLightReceiver = true;
            }
            if (node instanceof SXRShadowInterface)
            {
                mShadowReceiver = ((SXRShadowInterface) node).isShadowReceivingEnabled();
                mShadowCaster = ((SXRShadowInterface) node).isShadowCastingEnabled();
            }
            else
            {
                mShadowReceiver = true;
                mShadowCaster = true;
            }
        }

        /**
         * Searches only the descendants of node, not node itself. It works depth-first, visiting a
         * child before that child's subtree, and returns the first match. Objects.equals lets a
         * null name match a child whose name is null.
         */
        static public Node findChildNode(Node node, String name)
        {
            for (Node child : node.mChildren)
            {
                if (Objects.equals(child.mName, name))
                {
                    return child;
                }
                Node found = findChildNode(child, name);
                if (found != null)
                {
                    return found;
                }
            }
            return null;
        }

        /**
         * Resets serialize indices across the whole subtree so that indices from an earlier export
         * are not reused with a new model. A material or texture shared by several nodes is simply
         * reset more than once. A null matrix becomes the identity so the model always receives a
         * transform.
         */
        private void prepareForSerialize()
        {
            mSerializeIndex = -1;
            if (mMatrix == null)
            {
                mMatrix = SXRMatrix4f.getIdentity();
            }
            if (mMesh != null)
            {
                mMesh.prepareForSerialize();
            }
            if (mSkin != null)
            {
                mSkin.prepareForSerialize();
            }
            if (mMaterial != null)
            {
                mMaterial.prepareForSerialize();
            }
            if (mCamera != null)
            {
                mCamera.prepareForSerialize();
            }
            for (Node child : mChildren)
            {
                child.prepareForSerialize();
            }
        }

        /**
         * Reparents node under this node. If it is already a child here, the method returns early
         * so the node is not listed twice. Otherwise it is removed from its old parent first, so
         * it never sits in two child lists at once.
         */
        public void addNode(Node node)
        {
            if (node == null)
            {
                throw new IllegalArgumentException("Node can't be null");
            }
            if (node.mParent != null)
            {
                if (node.mParent == this)
                {
                    return;
                }
                node.mParent.removeNode(node);
            }
            node.mParent = this;
            mChildren.add(node);
        }

        /**
         * Checks this node, then every direct child, and only then each child's descendants. A
         * shallow match therefore wins over a deeper one that comes earlier. For example, if the
         * first child has a grandchild named "a" and the second child is also named "a", the
         * second child is returned.
         */
        public Node findNode(String name)
        {
            if (Objects.equals(mName, name))
            {
                return this;
            }
            for (Node child : mChildren)
            {
                if (Objects.equals(child.mName, name))
                {
                    return child;
                }
            }
            for (Node child : mChildren)
            {
                Node found = findChildNode(child, name);
                if (found != null)
                {
                    return found;
                }
            }
            return null;
        }

        /**
         * Visits the tree in preorder: each node is passed to the consumer before its children.
         */
        public void forEach(Consumer<Node> consumer)
        {
            consumer.accept(this);
            for (Node node : mChildren)
            {
                node.forEach(consumer);
            }
        }

        /**
         * Reports every non-null texture slot on each node's material, with no de-duplication. A
         * texture shared by two slots or by several nodes is passed once per reference. Subclasses
         * other than the two handled here contribute only their three base-class textures.
         */
        public void forEachTexture(Consumer<Texture> consumer)
        {
            this.forEach(node ->
                    {
                        if (node.mMaterial == null)
                        {
                            return;
                        }
                        if (node.mMaterial.mNormalTexture != null)
                        {
                            consumer.accept(node.mMaterial.mNormalTexture);
                        }
                        if (node.mMaterial.mOcclusionTexture != null)
                        {
                            consumer.accept(node.mMaterial.mOcclusionTexture);
                        }
                        if (node.mMaterial.mEmissiveTexture != null)
                        {
                            consumer.accept(node.mMaterial.mEmissiveTexture);
                        }
                        if (node.mMaterial instanceof MaterialMetallicRoughness)
                        {
                            MaterialMetallicRoughness material = (MaterialMetallicRoughness) node.mMaterial;
                            if (material.mBaseColorTexture != null)
                            {
                                consumer.accept(material.mBaseColorTexture);
                            }
                            if (material.mMetallicRougnessTexture != null)
                            {
                                consumer.accept(material.mMetallicRougnessTexture);
                            }
                        }
                        if (node.mMaterial instanceof MaterialUnlit)
                        {
                            MaterialUnlit materialUnlit = (MaterialUnlit)node.mMaterial;
                            if (materialUnlit.mBaseColorTexture != null)
                            {
                                consumer.accept(materialUnlit.mBaseColorTexture);
                            }
                            if (materialUnlit.mSubstMaterialMetallicRougnessTexture != null)
                            {
                                consumer.accept(materialUnlit.mSubstMaterialMetallicRougnessTexture);
                            }
                        }
                    }
            );
        }

        /**
         * Returns a copy, so the caller can add or remove children while looping over the result.
         */
        public List<Node> getChildren()
        {
            return new ArrayList<>(mChildren);
        }

        public MaterialMetallicRoughness getMaterialMetallicRoughness()
        {
            return (mMaterial instanceof MaterialMetallicRoughness) ? ((MaterialMetallicRoughness) mMaterial) : null;
        }

        public MaterialUnlit getMaterialUnlit()
        {
            return (mMaterial instanceof MaterialUnlit) ? ((MaterialUnlit) mMaterial) : null;
        }

        public Node getParent()
        {
            return mParent;
        }

        public SXRNode getSXRNode()
        {
            return mSXRNode;
        }

        /**
         * The parent link is cleared only when the node really was a child here, so removing a
         * node that is not a child leaves its parent untouched.
         */
        public void removeNode(Node node)
        {
            if (mChildren.remove(node))
            {
                node.mParent = null;
            }
        }
    }

    /**
     * Splits one animation group into node-targeted channels and material-targeted channels, which
     * saveAnimations and saveMaterialAnimations write separately.
     */
    static public class Animation
    {
        public List<SXRAnimation> mAnimationList = new ArrayList<SXRAnimation>(8);
        public List<SXRAnimation> mMaterialAnimationList = new ArrayList<SXRAnimation>(8);

        static public boolean isEmpty(Animation animation)
        {
            return (animation == null) || (animation.mAnimationList.isEmpty() && animation.mMaterialAnimationList.isEmpty());
        }
    }

    /**
     * Allocates lazily, so exportAnimations creates an Animation only for a group that actually
     * has a channel.
     */
    static public Animation create(Animation animation)
    {
        if (animation == null)
        {
            animation = new Animation();
        }
        return animation;
    }

    /**
     * Has two forms. The first wraps an SXRGeometry. The second holds an explicit base, targets
     * and weights with mGeometry null, and saveMesh writes that form as a morpher.
     */
    static public class Mesh
    {
        public String mName;
        public int mSerializeIndex = -1;
        public SXRGeometry mGeometry;
        public SXRGeometryTarget mBase;
        public SXRGeometryTarget[] mTargets;
        public float[] mWeights;
        public String[] mNames;
        public String mExtensions;
        public String mExtras;
        public boolean mUseSparseAccessor = false;

        /**
         * For a Morpher geometry, the weights and target names are captured when the wrapper is
         * built. Null entries in the names array are then replaced in place with empty strings.
         */
        public Mesh(SXRGeometry geometry)
        {
            mGeometry = geometry;
            mName = geometry.getName();
            if (mGeometry.getType() == SXRGeometry.Type.Morpher)
            {
                SXRGeometryMorpher morpher = (SXRGeometryMorpher) mGeometry;
                mWeights = morpher.getWeights();
                mNames = morpher.getTargetNames();
                if (mNames != null)
                {
                    fixNames();
                }
            }
        }

        private void fixNames()
        {
            for (int i = 0; i < mNames.length; ++i)
            {
                if (mNames[i] == null)
                {
                    mNames[i] = "";
                }
            }
        }

        private void prepareForSerialize()
        {
            mSerializeIndex = -1;
        }

        public SXRGeometry getSXRGeometry()
        {
            return mGeometry;
        }

        public Mesh(SXRGeometryTarget base, SXRGeometryTarget[] targets, float[] weights)
        {
            this(base, targets, weights, null);
        }

        /**
         * Validates and copies the arrays, so later changes by the caller do not reach the
         * wrapper. Names are copied to the target count: with 3 targets and names {"a"}, the copy
         * is padded with nulls and fixNames turns it into {"a", "", ""}. Extra names beyond the
         * target count are dropped.
         */
        public Mesh(SXRGeometryTarget base, SXRGeometryTarget[] targets, float[] weights, String[] names)
        {
            if (base == null)
            {
                throw new IllegalArgumentException("Parameter base can't be null");
            }
            if (targets == null)
            {
                throw new IllegalArgumentException("Parameter targets can't be null");
            }
            if (weights == null)
            {
                throw new IllegalArgumentException("Parameter weights can't be null");
            }
            mBase = base;
            int count = targets.length;
            if (count != weights.length)
            {
                throw new IllegalArgumentException("Number of targets and weights should be the same");
            }
            mTargets = Arrays.copyOf(targets, count);
            mWeights = Arrays.copyOf(weights, count);
            if (names != null)
            {
                mNames = Arrays.copyOf(names, targets.length);
                fixNames();
            }
        }
    }

    /**
     * The constructor leaves mName null, and it is passed as-is to the model's addSkin. A filter's
     * postProcess hook is the place to set it.
     */
    static public class Skin
    {
        public String mName;
        public int mSerializeIndex;
        public SXRSkin mSXRSkin;

        public Skin(SXRSkin skin)
        {
            mSerializeIndex = -1;
            mSXRSkin = skin;
        }

        private void prepareForSerialize()
        {
            mSerializeIndex = -1;
        }

        public SXRSkin getSXRSkin()
        {
            return mSXRSkin;
        }
    }

    static public class Camera
    {
        public String mName;
        public int mSerializeIndex = -1;
        public SXRNodeCamera mSXRCamera;
        public SXRMatrix4f mProjection;
        public String mExtensions;
        public String mExtras;

        public Camera(SXRNodeCamera cameraNode)
        {
            mSXRCamera = cameraNode;
            mName = cameraNode.getName();
            mProjection = cameraNode.getProjection();
        }

        private void prepareForSerialize()
        {
            mSerializeIndex = -1;
        }

        public SXRNodeCamera getSXRCamera()
        {
            return mSXRCamera;
        }
    }

    /**
     * Holds the properties common to every exported material. Subclasses add their own textures
     * and factors, and doSave writes them. Blend factors default to standard source-alpha
     * blending, even for opaque materials.
     */
    static public abstract class Material
    {
        public String mName;
        public int mSerializeIndex = -1;
        public SXRMaterial mSXRMaterial;
        public AlphaMode mAlphaMode;
        public float mAlphaCutoff;
        public float mNormalTextureScale = 1.0f;
        public float mOcclusionTextureStrength = 1.0f;
        public boolean mDoubleSided;
        public SXRVector3f mEmissiveFactor;
        public Texture mNormalTexture;
        public int mNormalTextureCoord;
        public Texture mOcclusionTexture;
        public int mOcclusionTextureCoord;
        public Texture mEmissiveTexture;
        public int mEmissiveTextureCoord;
        public String mExtensions;
        public String mExtras;
        public float mPolygonOffsetFactor;
        public float mPolygonOffsetUnits;
        public SXRMaterialCommon.BlendFactor mAlphaSrcColorFactor;
        public SXRMaterialCommon.BlendFactor mAlphaDstColorFactor;
        public SXRMaterialCommon.BlendFactor mAlphaSrcFactor;
        public SXRMaterialCommon.BlendFactor mAlphaDstFactor;
        public SXRMaterialCommon.BlendEquation mAlphaEquation;
        public SXRMaterialCommon.BlendEquation mAlphaColorEquation;

        /**
         * The alpha mode is derived in a fixed order. If blending is enabled the mode is Blend and
         * all the blend parameters are copied. Otherwise, if the alpha test is GreaterEqual, the
         * mode is Mask and the test value becomes the cutoff. Every other case is Opaque. The
         * cutoff defaults to 1 / 2f, which is 0.5. A null source is allowed and keeps all the
         * defaults.
         */
        public Material(SXRMaterialCommon material)
        {
            mAlphaCutoff = 1 / 2f;
            mAlphaMode = AlphaMode.Opaque;
            mAlphaSrcColorFactor = SXRMaterialCommon.BlendFactor.SrcAlpha;
            mAlphaDstColorFactor = SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha;
            mAlphaEquation = mAlphaColorEquation = SXRMaterialCommon.BlendEquation.Add;
            mAlphaSrcFactor = SXRMaterialCommon.BlendFactor.One;
            mAlphaDstFactor = SXRMaterialCommon.BlendFactor.OneMinusSrcAlpha;
            mPolygonOffsetFactor = 0;
            mPolygonOffsetUnits = 0;
            if (material != null)
            {
                mName = material.getName();
                SXRMaterialCommon.AlphaBlendParams params = material.getAlphaBlendParams();
                if (params.mIsEnabled)
                {
                    mAlphaMode = AlphaMode.Blend;
                    mAlphaSrcColorFactor = params.mSrcFactorColor;
                    mAlphaDstColorFactor = params.mDstFactorColor;
                    mAlphaSrcFactor = params.mSrcFactorAlpha;
                    mAlphaDstFactor = params.mDstFactorAlpha;
                    mAlphaColorEquation = params.mEquationColor;
                    mAlphaEquation = params.mEquationAlpha;
                }
                else if (material.getAlphaTestFunction() == SXRMaterialCommon.ComparisonFunction.GreaterEqual)
                {
                    mAlphaMode = AlphaMode.Mask;
                    mAlphaCutoff = material.getAlphaTestValue();
                }
                else
                {
                    mAlphaMode = AlphaMode.Opaque;
                }
                mDoubleSided = material.isDoubleSided();
                mPolygonOffsetFactor = material.getPolygonOffsetFactor();
                mPolygonOffsetUnits = material.getPolygonOffsetUnits();
            }
            mSXRMaterial = material;
        }

        /**
         * Implementations write their own extra textures, add the material to the model and return
         * the resulting index.
         */
        public abstract int doSave(SXRGlTFModel model);

        /**
         * The base textures are written before doSave adds the material, so they already have
         * indices when the material is recorded. Once mSerializeIndex is set, later calls return
         * the cached index without writing anything.
         */
        private int save(SXRGlTFModel model)
        {
            if (mSerializeIndex < 0)
            {
                if (mNormalTexture != null)
                {
                    mNormalTexture.save(model);
                }
                if (mOcclusionTexture != null)
                {
                    mOcclusionTexture.save(model);
                }
                if (mEmissiveTexture != null)
                {
                    mEmissiveTexture.save(model);
                }
                mSerializeIndex = doSave(model);
            }
            return mSerializeIndex;
        }

        public SXRMaterial getSXRMaterial()
        {
            return mSXRMaterial;
        }

        /**
         * Overrides must call this base method so the three shared texture slots are reset as
         * well.
         */
        public void prepareForSerialize()
        {
            mSerializeIndex = -1;
            if (mNormalTexture != null)
            {
                mNormalTexture.prepareForSerialize();
            }
            if (mOcclusionTexture != null)
            {
                mOcclusionTexture.prepareForSerialize();
            }
            if (mEmissiveTexture != null)
            {
                mEmissiveTexture.prepareForSerialize();
            }
        }
    }

    static public class MaterialMetallicRoughness extends Material
    {
        public float mRoughnessFactor;
        public SXRVector4f mBaseColorFactor;
        public float mMetallicFactor;
        public Texture mBaseColorTexture;
        public int mBaseColorTextureCoord;
        public Texture mMetallicRougnessTexture;
        public int mMetallicRougnessTextureCoord;
        public SXRVector3f mDiffuseColorHSVOffset;
        public SXRBlendMode mBlendMode;

        /**
         * The emissive factor is built as a new three-component vector from the x, y and z of the
         * source emissive color.
         */
        public MaterialMetallicRoughness(SXRMaterialMetalRoughness material)
        {
            super(material);
            if (material != null)
            {
                mBaseColorFactor = material.getDiffuseColor();
                mMetallicFactor = material.getMetallicFactor();
                mRoughnessFactor = material.getRoughnessFactor();
                mOcclusionTextureStrength = material.getOcclusionFactor();
                mNormalTextureScale = material.getNormalFactor();
                mEmissiveFactor = new SXRVector3f(material.getEmissiveColor().x,
                                                  material.getEmissiveColor().y,
                                                  material.getEmissiveColor().z);
                mDiffuseColorHSVOffset = material.getColorOffset();
                mBlendMode = material.getDiffuseColorBlendMode();
            }
        }

        @Override
        public int doSave(SXRGlTFModel model)
        {
            if (mBaseColorTexture != null)
            {
                mBaseColorTexture.save(model);
            }
            if (mMetallicRougnessTexture != null)
            {
                mMetallicRougnessTexture.save(model);
            }
            return model.addMaterial(mName, this, mExtensions, mExtras);
        }

        @Override
        public void prepareForSerialize()
        {
            super.prepareForSerialize();
            if (mBaseColorTexture != null)
            {
                mBaseColorTexture.prepareForSerialize();
            }
            if (mMetallicRougnessTexture != null)
            {
                mMetallicRougnessTexture.prepareForSerialize();
            }
        }
    }

    static public class MaterialUnlit extends Material
    {
        public SXRVector4f mBaseColorFactor;
        public Texture mBaseColorTexture;
        public int mBaseColorTextureCoord;
        public Texture mSubstMaterialMetallicRougnessTexture;
        public int mSubstMaterialMetallicRougnessTextureCoord;
        public float mSubstMaterialRoughnessFactor;
        public float mSubstMaterialMetallicFactor;
        public SXRBlendMode mBlendMode;

        /**
         * The substitute roughness factor is set to 0.9 even when the source is null. The
         * substitute metallic factor keeps Java's default of 0.
         */
        public MaterialUnlit(SXRMaterialImage material)
        {
            super(material);
            if (material != null)
            {
                mBaseColorFactor = material.getColor();
                mBlendMode = material.getColorBlendMode();
            }
            mSubstMaterialRoughnessFactor = 0.9f;
        }

        @Override
        public int doSave(SXRGlTFModel model)
        {
            if (mBaseColorTexture != null)
            {
                mBaseColorTexture.save(model);
            }
            if (mSubstMaterialMetallicRougnessTexture != null)
            {
                mSubstMaterialMetallicRougnessTexture.save(model);
            }
            return model.addMaterial(mName, this, mExtensions, mExtras);
        }

        @Override
        public void prepareForSerialize()
        {
            super.prepareForSerialize();
            if (mBaseColorTexture != null)
            {
                mBaseColorTexture.prepareForSerialize();
            }
            if (mSubstMaterialMetallicRougnessTexture != null)
            {
                mSubstMaterialMetallicRougnessTexture.prepareForSerialize();
            }
        }
    }

    /**
     * Has two forms. The first wraps an SXRTexture. The second carries explicit sampler settings
     * with no SXRTexture behind it. Neither constructor sets mUri, so a caller such as a filter's
     * postProcess must set it before saving.
     */
    static public class Texture
    {
        public String mName;
        public String mUri;
        public SXRTexture.FilterType mMinFilter;
        public SXRTexture.FilterType mMagFilter;
        public SXRTexture.WrapType mWrapS;
        public SXRTexture.WrapType mWrapT;
        public String mExtensions;
        public String mExtras;
        public SXRTexture mSXRTexture;
        public int mSerializeIndex = -1;

        public Texture(SXRTexture texture)
        {
            mName = texture.getName();
            mSXRTexture = texture;
        }

        /**
         * Every sampler value is required, because save passes the ordinal of each one to the
         * model.
         */
        public Texture(SXRTexture.FilterType minFilter, SXRTexture.FilterType magFilter, SXRTexture.WrapType wrapS, SXRTexture.WrapType wrapT)
        {
            if (minFilter == null)
            {
                throw new IllegalArgumentException("Parameter minFilter can't be null");
            }
            if (magFilter == null)
            {
                throw new IllegalArgumentException("Parameter magFilter can't be null");
            }
            if (wrapS == null)
            {
                throw new IllegalArgumentException("Parameter wrapS can't be null");
            }
            if (wrapT == null)
            {
                throw new IllegalArgumentException("Parameter wrapT can't be null");
            }
            mMinFilter = minFilter;
            mMagFilter = magFilter;
            mWrapS = wrapS;
            mWrapT = wrapT;
        }

        private void prepareForSerialize()
        {
            mSerializeIndex = -1;
        }

        /**
         * Returns early once an index is set, so a shared texture is added to the model only once
         * per export. Throws if mUri is null or empty. Without an SXRTexture, the explicit filter
         * and wrap ordinals are sent instead, so the order of those enums is significant.
         */
        private void save(SXRGlTFModel model)
        {
            if (mSerializeIndex >= 0)
            {
                return;
            }
            if ((mUri == null) || mUri.isEmpty())
            {
                throw new IllegalArgumentException("Model data incomplete: texture's URI can't be null or empty");
            }
            if (mSXRTexture == null)
            {
                mSerializeIndex = model.addExternalTexture(mName,
                        mUri,
                        mMinFilter.ordinal(),
                        mMagFilter.ordinal(),
                        mWrapS.ordinal(),
                        mWrapT.ordinal(),
                        mExtensions,
                        mExtras);
            }
            else
            {
                mSerializeIndex = model.addExternalTexture(mName, mUri, mSXRTexture, mExtensions, mExtras);
            }
        }

        /**
         * When an SXRTexture is attached, its live setting takes precedence over the stored field.
         * The same rule applies to all four sampler getters.
         */
        public SXRTexture.FilterType getMagnificationFilter()
        {
            SXRTexture texture = mSXRTexture;
            if (texture != null)
            {
                return texture.getMagnificationFilter();
            }
            return mMagFilter;
        }

        public SXRTexture.FilterType getMinificationFilter()
        {
            SXRTexture texture = mSXRTexture;
            if (texture != null)
            {
                return texture.getMinificationFilter();
            }
            return mMinFilter;
        }

        public SXRTexture getSXRTexture()
        {
            return mSXRTexture;
        }

        public SXRTexture.WrapType getWrapS()
        {
            SXRTexture texture = mSXRTexture;
            if (texture != null)
            {
                return texture.getWrapS();
            }
            return mWrapS;
        }

        public SXRTexture.WrapType getWrapT()
        {
            SXRTexture texture = mSXRTexture;
            if (texture != null)
            {
                return texture.getWrapT();
            }
            return mWrapT;
        }
    }

    public final class TextureExporter
    {
        /**
         * Returns the cached wrapper for a repeated source texture. A new wrapper gets the
         * filter's postProcess hook exactly once, before it is cached.
         */
        public Texture export(SXRTexture sxrTexture)
        {
            if (sxrTexture == null)
            {
                return null;
            }
            Texture texture = mTextures.get(sxrTexture);
            if (texture != null)
            {
                return texture;
            }
            texture = new Texture(sxrTexture);
            mFilter.postProcess(texture);
            mTextures.put(sxrTexture, texture);
            return texture;
        }
    }

    public interface NodeFilter
    {
        /**
         * The defaults keep every node, convert no material types beyond the built-in ones, and
         * leave every wrapper unchanged.
         */
        default boolean shouldProcess(SXRNode node)
        {
            return true;
        }
        default Material process(SXRMaterial material, TextureExporter exporter)
        {
            return null;
        }
        default void postProcess(Node node)
        {
        }
        default void postProcess(Mesh mesh)
        {
        }
        default void postProcess(Skin skin)
        {
        }
        default void postProcess(Texture texture)
        {
        }
        default void postProcess(Material material)
        {
        }
    }

    /**
     * Writes one Node tree into its SXRGlTFModel. mNodes maps each source node to its model index
     * so that saveJoints can resolve bones after the whole tree has been added.
     */
    static public final class Exporter
    {
        public SXRGlTFModel mModel;
        /**
         * Keyed by SXRNode. If two wrappers point at the same source node, the later index
         * replaces the earlier one.
         */
        public Map<SXRNode, Integer> mNodes = new HashMap<SXRNode, Integer>(128);
        public Map<String, Integer> mAnimations = new ArrayMap<String, Integer>();
        /**
         * Collects each distinct skin in the order it is first met, so that its joints can be
         * added after every node has an index.
         */
        public List<Skin> mSkins = new ArrayList<Skin>();

        /**
         * Compression is on only when mDracoCompression is present and enabled. The skip flag is
         * read only in that case. For example, with mEnabled false and mSkipMeshesWithMorphTargets
         * false, the model still receives false and true.
         */
        public Exporter(Options options)
        {
            String generator = null;
            String copyright = null;
            String extensions = null;
            String extras = null;
            boolean dracoCompression = false;
            boolean skipDracoForMorphedMeshes = true;

            if (options != null)
            {
                generator = options.mGenerator;
                copyright = options.mCopyright;
                extensions = options.mExtensions;
                extras = options.mExtras;
                if (options.mDracoCompression != null)
                {
                    dracoCompression = options.mDracoCompression.mEnabled;
                }
                if (dracoCompression)
                {
                    skipDracoForMorphedMeshes = options.mDracoCompression.mSkipMeshesWithMorphTargets;
                }
            }
            mModel = new SXRGlTFModel(generator, copyright, extensions, extras, dracoCompression, skipDracoForMorphedMeshes);
        }

        /**
         * The order of steps matters. The material is saved before the mesh because the mesh needs
         * the material index. The node is added before its animations because they read
         * node.mSerializeIndex. Each child is saved recursively and then linked with addChildNode.
         * A material is written here only when the node also has a mesh.
         */
        private int saveNode(Node node)
        {
            int mesh = -1;
            int skin = -1;
            int camera = -1;
            if (node.mMesh != null)
            {
                int material = -1;
                if (node.mMaterial != null)
                {
                    material = node.mMaterial.save(mModel);
                }
                mesh = saveMesh(node.mMesh, material);
            }
            if (node.mSkin != null)
            {
                if (node.mSkin.mSerializeIndex < 0)
                {
                    node.mSkin.mSerializeIndex = mModel.addSkin(node.mSkin.mName, node.mSkin.getSXRSkin());
                    mSkins.add(node.mSkin);
                }
                skin = node.mSkin.mSerializeIndex;
            }
            if (node.mCamera != null)
            {
                if (node.mCamera.mSerializeIndex < 0)
                {
                    node.mCamera.mSerializeIndex = mModel.addCamera(node.mCamera.mName, node.mCamera.mProjection, node.mCamera.mExtensions, node.mCamera.mExtras);
                }
                camera = node.mCamera.mSerializeIndex;
            }
            int nodeIndex = addNode(node, mesh, skin, camera);
            if (node.mAnimations != null)
            {
                saveAnimations(node);
            }
            for (Node child : node.mChildren)
            {
                int childNodeIndex = saveNode(child);
                mModel.addChildNode(nodeIndex, childNodeIndex);
            }
            return nodeIndex;
        }

        /**
         * Packs the lighting flags into bits. For example, a light receiver that is not a shadow
         * receiver but is a shadow caster gives 0x1 | 0x4 = 5.
         */
        private int addNode(Node node, int mesh, int skin, int camera)
        {
            int flags = 0;

            if (node.mLightReceiver)
            {
                flags |= 0x1;
            }
            if (node.mShadowReceiver)
            {
                flags |= 0x2;
            }
            if (node.mShadowCaster)
            {
                flags |= 0x4;
            }
            int nodeIndex = mModel.addNode(node.mName, node.mMatrix, mesh, skin, camera, flags, node.mExtensions, node.mExtras);
            mNodes.put(node.mSXRNode, nodeIndex);
            node.mSerializeIndex = nodeIndex;
            return nodeIndex;
        }

        /**
         * Groups with the same name on different nodes share one model animation, found through
         * mAnimations, so their channels merge. Empty groups and null names are skipped. Material
         * channels are written only when the node has a material, and they target that material's
         * serialize index.
         */
        private void saveAnimations(Node node)
        {
            for (Map.Entry<String, Animation> entry : node.mAnimations.entrySet())
            {
                Animation animation = entry.getValue();
                if (Animation.isEmpty(animation))
                {
                    continue;
                }
                String name = entry.getKey();
                if (name == null)
                {
                    continue;
                }
                Integer animationIndex = mAnimations.get(name);
                if (animationIndex == null)
                {
                    animationIndex = mModel.addAnimation(name);
                    mAnimations.put(name, animationIndex);
                }
                saveAnimations(animation.mAnimationList, animationIndex, node.mSerializeIndex);
                if (node.mMaterial != null)
                {
                    saveMaterialAnimations(animation.mMaterialAnimationList, animationIndex, node.mMaterial.mSerializeIndex);
                }
            }
        }

        /**
         * Dispatches on the runtime type to the matching addChannel overload. Null entries are
         * skipped. Any other animation type throws and aborts the rest of the export.
         */
        private void saveAnimations(List<SXRAnimation> animations, int animationIndex, int nodeIndex)
        {
            for (SXRAnimation anim: animations)
            {
                if (anim == null)
                {
                    continue;
                }
                else if (anim instanceof SXRFloatAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRFloatAnimation)anim);
                }
                else if (anim instanceof SXRFloatArrayAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRFloatArrayAnimation)anim);
                }
                else if (anim instanceof SXRVector2fAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRVector2fAnimation)anim);
                }
                else if (anim instanceof SXRVector3fAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRVector3fAnimation)anim);
                }
                else if (anim instanceof SXRVector4fAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRVector4fAnimation)anim);
                }
                else if (anim instanceof SXRQuaternionAnimation)
                {
                    mModel.addChannel(animationIndex, nodeIndex, (SXRQuaternionAnimation)anim);
                }
                else
                {
                    throw new UnsupportedOperationException("Unknown anim. instance of " + anim.getClass().getName());
                }
            }
        }

        /**
         * Mirrors the node-channel dispatch, but targets a material index through
         * addMaterialAnimationChannel.
         */
        private void saveMaterialAnimations(List<SXRAnimation> animations, int animationIndex, int materialIndex)
        {
            for (SXRAnimation anim: animations)
            {
                if (anim == null)
                {
                    continue;
                }
                else if (anim instanceof SXRFloatAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRFloatAnimation)anim);
                }
                else if (anim instanceof SXRFloatArrayAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRFloatArrayAnimation)anim);
                }
                else if (anim instanceof SXRVector2fAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRVector2fAnimation)anim);
                }
                else if (anim instanceof SXRVector3fAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRVector3fAnimation)anim);
                }
                else if (anim instanceof SXRVector4fAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRVector4fAnimation)anim);
                }
                else if (anim instanceof SXRQuaternionAnimation)
                {
                    mModel.addMaterialAnimationChannel(animationIndex, materialIndex, (SXRQuaternionAnimation)anim);
                }
                else
                {
                    throw new UnsupportedOperationException("Unknown mat. instance of " + anim.getClass().getName());
                }
            }
        }

        /**
         * Takes one of three paths. With no geometry, the explicit base, targets, weights and
         * names are written as a morpher. A Morpher geometry goes to saveMorpher. Any other
         * geometry is written as a plain mesh.
         */
        private int saveMesh(Mesh mesh, int material)
        {
            if (mesh.mGeometry == null)
            {
                SXRGeometryNative[] targets = new SXRGeometryNative[mesh.mTargets.length];
                for (int index = 0; index < targets.length; ++index)
                {
                    targets[index] = mesh.mTargets[index].mGeometryNative;
                }
                return mModel.addMorpher(mesh.mName,
                        mesh.mBase.mGeometryNative,
                        targets,
                        mesh.mWeights,
                        mesh.mNames,
                        material,
                        mesh.mUseSparseAccessor,
                        mesh.mExtensions,
                        mesh.mExtras);
            }
            if (mesh.mGeometry.getType() == SXRGeometry.Type.Morpher)
            {
                return saveMorpher(mesh, material);
            }
            return mModel.addMesh(mesh.mName, mesh.mGeometry, material, mesh.mExtensions, mesh.mExtras);
        }

        /**
         * A GPU morpher is written from its native base and target geometries. Otherwise the CPU
         * morpher's geometry is passed whole. Both paths use the weights and names captured when
         * the Mesh wrapper was built.
         */
        private int saveMorpher(Mesh mesh, int material)
        {
            SXRGeometryMorpher morpher = (SXRGeometryMorpher) mesh.mGeometry;

            if (morpher.isUseGPU())
            {
                SXRGeometryNative[] nativeTargets = new SXRGeometryNative[morpher.getTargetsCount()];
                for (int i = 0; i < nativeTargets.length; ++i)
                {
                    nativeTargets[i] = morpher.getTargetGeometry(i).mGeometryNative;
                }
                return mModel.addMorpher(mesh.mName,
                        morpher.getBaseGeometry().mGeometryNative,
                        nativeTargets,
                        mesh.mWeights,
                        mesh.mNames,
                        material,
                        mesh.mUseSparseAccessor,
                        mesh.mExtensions,
                        mesh.mExtras);
            }
            return mModel.addCPUMorpher(mesh.mName,
                    morpher.getGeometryCPU(),
                    mesh.mWeights,
                    mesh.mNames,
                    material,
                    mesh.mUseSparseAccessor,
                    mesh.mExtensions,
                    mesh.mExtras);
        }

        /**
         * Must run after the whole tree is saved, because it looks up every bone in mNodes. For
         * example, with a skeleton [A, B] where A has index 3 and B was filtered out, the lookup
         * for B fails and an exception is thrown. A null skeleton or a null bone throws as well.
         */
        private void saveJoints(Skin skin)
        {
            SXRNode[] jointNodes = skin.getSXRSkin().getSkeleton();
            if (jointNodes == null)
            {
                throw new UnsupportedOperationException("Model data incomplete: skeleton can't be null");
            }
            int[] joints = new int[jointNodes.length];
            for (int i = 0; i < joints.length; ++i)
            {
                SXRNode node = jointNodes[i];
                if (node == null)
                {
                    throw new UnsupportedOperationException("Model data incomplete: Node's skin contains empty bone reference");
                }
                Integer index = mNodes.get(node);
                if (index == null)
                {
                    throw new UnsupportedOperationException("Model data incomplete: contains bone outside of exported subtree");
                }
                joints[i] = index.intValue();
            }
            mModel.addJoints(skin.mSerializeIndex, joints);
        }

        /**
         * The reset has to come first so that cached indices from an earlier export are not
         * reused. The scene is added with the root's index. Joints are added last, once every
         * skinned node and bone has an index.
         */
        public void export(Node root)
        {
            root.prepareForSerialize();
            int sceneIndex = saveNode(root);
            mModel.addScene(sceneIndex);
            for (Skin skin : mSkins)
            {
                saveJoints(skin);
            }
        }

        /**
         * A null Options or null storage falls back to Storage.Default. After the file is written,
         * the model is finalized and the maps are cleared.
         */
        public void save(String fileName, Options options)
        {
            int storage;
            if ((options == null) || (options.mBuffersStorage == null))
            {
                storage = Storage.Default.ordinal();
            }
            else
            {
                storage = options.mBuffersStorage.ordinal();
            }
            mModel.save(fileName, storage);
            mModel.finalize();
            mNodes.clear();
            mSkins.clear();
            mAnimations.clear();
        }
    }

    public SXRGlTFExporter(NodeFilter filter)
    {
        mFilter = filter;
    }

    /**
     * Build and save run on the caller's thread. If build returns null because the root is null or
     * filtered out, save still runs and writes a model that has no scene.
     */
    static public void save(SXRNode root, NodeFilter filter, String fileName, Options options)
    {
        Node node = build(root, filter);
        save(node, fileName, options);
    }

    static public Node build(SXRNode root)
    {
        return build(root, null);
    }

    /**
     * A null filter is replaced by one that keeps every node. A rejected root returns null. After
     * the tree is built and post-processed, the worker's caches are cleared, while the returned
     * tree keeps its shared wrappers.
     */
    static public Node build(SXRNode root, NodeFilter filter)
    {
        if (root == null)
        {
            return null;
        }
        if (filter == null)
        {
            filter = new NodeFilter()
                        {
                             public boolean shouldProcess(SXRNode node)
                             {
                                 return true;
                             }
                        };
        }
        if (!filter.shouldProcess(root))
        {
            return null;
        }
        SXRGlTFExporter worker = new SXRGlTFExporter(filter);
        Node rootNode = worker.exportTree(root);
        worker.postProcessTree(rootNode);
        worker.mMaterials.clear();
        worker.mTextures.clear();
        worker.mMeshes.clear();
        worker.mSkins.clear();
        return rootNode;
    }

    /**
     * A null node skips the export step, but the file is still saved.
     */
    static public void save(Node node, String fileName, Options options)
    {
        Exporter worker = new Exporter(options);
        if (node != null)
        {
            worker.export(node);
        }
        worker.save(fileName, options);
    }

    /**
     * The tree is built synchronously on the calling thread. Only the save step runs
     * asynchronously.
     */
    static public CompletableFuture saveAsync(SXRNode root, NodeFilter filter, String fileName, Options options)
    {
        Node node = build(root, filter);
        return saveAsync(node, fileName, options);
    }

    /**
     * supplyAsync with no executor runs the save on the common ForkJoinPool. The future completes
     * with null, or completes exceptionally if the save throws.
     */
    static public CompletableFuture saveAsync(Node node, String fileName, Options options)
    {
        return CompletableFuture.supplyAsync(() ->
                                         {
                                             save(node, fileName, options);
                                             return null;
                                         });
    }

    /**
     * The filter is asked about each child. Rejecting a child drops its whole subtree, because
     * exportTree is never called for it. The root's own check happens in build.
     */
    private Node exportTree(SXRNode root)
    {
        Node node = exportNode(root);
        for (SXRNode child : root.mChildArray)
        {
            if (mFilter.shouldProcess(child))
            {
                node.addNode(exportTree(child));
            }
        }
        return node;
    }

    private void postProcessTree(Node node)
    {
        // A bare camera child with identity transform is folded into its parent node
        if (node.mCamera == null)
        {
            // Only the first matching child is folded, and the loop breaks right after removing
            // it. Continuing the for-each over mChildren after the removal would throw
            // ConcurrentModificationException.
            for (Node child : node.mChildren)
            {
                if ((child.mCamera != null) &&
                    (child.mChildren.size() == 0) &&
                    child.mMatrix.isIdentity() &&
                    (child.mMesh == null) && (child.mSkin == null) && (child.mAnimations == null))
                {
                    node.mCamera = child.mCamera;
                    // The folded camera takes its extensions and extras from the child node,
                    // replacing whatever the camera wrapper held before.
                    node.mCamera.mExtensions = child.mExtensions;
                    node.mCamera.mExtras = child.mExtras;
                    node.removeNode(child);
                    break;
                }
            }
        }
        // Children are processed before their parent, so a filter's node hook sees each subtree
        // already folded and post-processed.
        for (Node child : node.mChildren)
        {
            postProcessTree(child);
        }
        mFilter.postProcess(node);
    }

    /**
     * Mesh nodes get a mesh, a skin and a material. Image nodes get a mesh and a material. Camera
     * nodes get a camera. Animations are gathered for every node, whatever its type.
     */
    private Node exportNode(SXRNode sxrNode)
    {
        Node node = new Node(sxrNode);
        if (sxrNode instanceof SXRNodeMesh)
        {
            SXRNodeMesh nodeMesh = (SXRNodeMesh) sxrNode;
            node.mMesh = exportMesh(nodeMesh.getGeometry());
            node.mSkin = exportSkin(nodeMesh.getSkin());
            node.mMaterial = exportMaterial(nodeMesh.getMaterial());
        }
        else if (sxrNode instanceof SXRNodeImage)
        {
            SXRNodeImage nodeMesh = (SXRNodeImage) sxrNode;
            node.mMesh = exportMesh(nodeMesh.getGeometry());
            node.mMaterial = exportMaterial(nodeMesh.getMaterial());
        }
        else if (sxrNode instanceof SXRNodeCamera)
        {
            node.mCamera = new Camera((SXRNodeCamera) sxrNode);
        }
        node.mAnimations = exportAnimations(sxrNode);
        return node;
    }

    private Skin exportSkin(SXRSkin sxrSkin)
    {
        if (sxrSkin == null)
        {
            return null;
        }
        Skin skin = mSkins.get(sxrSkin);
        if (skin != null)
        {
            return skin;
        }
        skin = new Skin(sxrSkin);
        mFilter.postProcess(skin);
        mSkins.put(sxrSkin, skin);
        return skin;
    }

    private Material exportMaterial(SXRMaterial sxrMaterial)
    {
        if (sxrMaterial == null)
        {
            return null;
        }
        Material material = mMaterials.get(sxrMaterial);
        if (material != null)
        {
            return material;
        }
        // MetalRoughness and Image materials are converted here, and any other type is handed to
        // the filter. A null result from the filter is not cached, so the filter is asked again
        // for each further reference to the same material.
        switch (sxrMaterial.getType())
        {
            case MetalRoughness:
                material = exportMaterialMetallicRoughness((SXRMaterialMetalRoughness) sxrMaterial);
                break;
            case Image:
                material = exportMaterialUnlit((SXRMaterialImage) sxrMaterial);
                break;
            default:
                material = mFilter.process(sxrMaterial, mTextureExporter);
                if (material == null)
                {
                    return null;
                }
                break;
        }
        mFilter.postProcess(material);
        mMaterials.put(sxrMaterial, material);
        return material;
    }

    private MaterialMetallicRoughness exportMaterialMetallicRoughness(SXRMaterialMetalRoughness material)
    {
        MaterialMetallicRoughness result = new MaterialMetallicRoughness(material);
        result.mBaseColorTexture = exportTexture(material.getDiffuseTexture());
        result.mMetallicRougnessTexture = exportTexture(material.getMetallicRoughnessTexture());
        result.mNormalTexture = exportTexture(material.getNormalTexture());
        result.mOcclusionTexture = exportTexture(material.getOcclusionTexture());
        result.mEmissiveTexture = exportTexture(material.getEmissiveTexture());
        return result;
    }

    private MaterialUnlit exportMaterialUnlit(SXRMaterialImage material)
    {
        MaterialUnlit result = new MaterialUnlit(material);
        result.mBaseColorTexture = exportTexture(material.getTexture());
        return result;
    }

    private Texture exportTexture(SXRTexture sxrTexture)
    {
        return mTextureExporter.export(sxrTexture);
    }

    private Mesh exportMesh(SXRGeometry sxrGeometry)
    {
        if (sxrGeometry == null)
        {
            return null;
        }
        Mesh mesh = mMeshes.get(sxrGeometry);
        if (mesh != null)
        {
            return mesh;
        }
        mesh = new Mesh(sxrGeometry);
        mFilter.postProcess(mesh);
        mMeshes.put(sxrGeometry, mesh);
        return mesh;
    }

    /**
     * Sorts each group's animations by channel name into node or material lists. An unknown
     * channel throws and aborts the build. A group that adds no channel gets no entry, and the
     * result stays null when no group has any channel.
     */
    private Map<String, Animation> exportAnimations(SXRNode sxrNode)
    {
        SXRAnimationController controller = sxrNode.mAnimationController;
        if (controller == null)
        {
            return null;
        }
        Map<String, Animation> map = null;
        for (String name : controller.getGroupNames(false))
        {
            Animation animation = null;
            List<SXRAnimation> anims = controller.getGroup(name);

            for (SXRAnimation anim : anims)
            {
                switch (anim.mChannel)
                {
                    case "SGPosition":
                    case "SGRotation":
                    case "SGScale":
                    case "SGMorphTargetWeights":
                    case "SGOpacity":
                        animation = create(animation);
                        animation.mAnimationList.add(anim);
                        break;
                    case "SGTextureScale":
                    case "SGTextureRotation":
                    case "SGTextureOffset":
                    case "SGMetallicFactor":
                    case "SGRoughnessFactor":
                    case "SGColor":
                    case "SGEmissiveColor":
                    case "SGNormalScale":
                    case "SGOcclusionFactor":
                    case "SGAlphaCutoff":
                        animation = create(animation);
                        animation.mMaterialAnimationList.add(anim);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown channel " + anim.mChannel);
                }
            }
            if (animation != null)
            {
                if (map == null)
                {
                    map = new ArrayMap<>();
                }
                map.put(name, animation);
            }
        }
        return map;
    }
}
