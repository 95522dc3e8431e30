/*
 * Loads glTF and GLB scenes into an intermediate Scene of Node, Geometry, Material, Texture and
 * Camera records, and builds SXR node graphs from that Scene on request. Each static load method
 * picks a ResourceProvider for the data source and wraps it in a new loader. getScene then runs
 * SXRSceneImporter with a listener holder that shares the provider and the loader's TextureCache,
 * and takes the filled Scene from the listener. Scene.build walks the Node tree with a fresh
 * BuildContext, which clones materials and morphing geometry, shares one skin clone per source
 * skin, and binds skeletons only after every node of that build exists. The async variants run the
 * same load in CompletableFuture.supplyAsync and expose the result through a ScenePromise.
 */
package com.samsung.android.sxr;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Loader for 3D scenes (glTF / GLB). It runs the scene importer and
 * keeps its output in a form that can be built into SXR scene graph objects.
 */
public final class SXRSceneLoader {
    /**
     * Wraps the caller's provider; getScene hands this same holder to both the importer and the
     * listener, and calls its onLoadStart and onLoadEnd around the import.
     */
    public SXRSceneResourceProviderHolder mResourceProvider;
    /**
     * Each loader owns one cache, given to every listener getScene creates; getScene empties it
     * after each import unless mIsPersistentCache is set.
     */
    public TextureCache mTextureCache;
    public boolean mIsPersistentCache = false;
    /**
     * One shared executor for posting work to the main looper; its Handler is created on the first
     * execute call.
     */
    public static UiThreadExecutor UIExecutor = new UiThreadExecutor();
    public String mFolder;

    /**
     * With the defaults only GPU morphing is on, so getScene passes flags value 1 to the importer;
     * mThrownOnMissedResource goes to onLoadStart, and the shadow and fallback settings are copied
     * onto the Scene after loading.
     */
    public final static class Options {
        public boolean mGPUMorphingEnabled = true;
        public boolean mGenerateMorphTargetNormals = false;
        public boolean mGenerateMorphTargetTangents = false;
        public boolean mThrownOnMissedResource = false;
        public boolean mUseFallbackMaterials = false;
        public Shadow mShadowType = Shadow.DoubleSided;
    }

    /**
     * Links a background load to its result: the load task stores mScene before it returns, so
     * mScene is set by the time mFuture completes.
     */
    public static class ScenePromise
    {
        public Scene mScene;
        public CompletableFuture<ScenePromise> mFuture;

        /**
         * Returns at once when the scene is already stored; otherwise it waits on mFuture and then
         * reads mScene. A load that threw completes the returned future exceptionally too.
         */
        public CompletableFuture<Scene> getScene()
        {
            if (mScene != null)
                return CompletableFuture.completedFuture(mScene);
            return mFuture.thenApply((scene) -> { return mScene; });
        }

        /**
         * thenApplyAsync with no executor runs the build on CompletableFuture's default
         * asynchronous executor, not on the main thread; UIExecutor would have to be passed for
         * that.
         */
        public CompletableFuture<SXRNode> build()
        {
            return mFuture.thenApplyAsync((scene) -> { return mScene.build(); });
        }

        /**
         * Same as build() but passes the listener to Scene.build, so scene, texture, node, camera,
         * geometry and material extension callbacks run on that background thread.
         */
        public CompletableFuture<SXRNode> build(SXRSceneExtensionListener extlistener)
        {
            return mFuture.thenApplyAsync((scene) -> { return mScene.build(extlistener); });
        }
    }

    /**
     * The private constructor limits instances to UIExecutor. execute is synchronized, so
     * concurrent first calls still create just one Handler.
     */
    public static class UiThreadExecutor implements Executor {
        public Handler mHandler;

        private UiThreadExecutor() {}

        @Override
        synchronized public void execute(Runnable command) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(command);
        }
    }

    /**
     * Bits OR-ed together by getScene; for example GPU morphing plus morph normals gives 1 | 2 =
     * 3, and all three give 7.
     */
    public static final int OPT_ENABLE_GPUMORPHING = 1;
    public static final int OPT_GENERATE_MORPH_NORMALS = 2;
    public static final int OPT_GENERATE_MORPH_TANGENTS = 4;

    /**
     * Interface to callback methods to retrieve models from the
     * application's resource database.
     */
    public static interface ResourceProvider {
        /**
         * Get the contents of a resource given its name.
         * @param resourceName name of resource to open
         * @return a SXRDataReader instance for reading the data
         */
        SXRDataReader getStream(String resourceName);

        /**
         * Get the contents of a texture given its resource name.
         * @param texResourceName name of texture resource to open
         * @return a SXRTexture instance representing the texture
         */
        SXRTexture getTexture(String texResourceName);

        /**
         * Called before the model loader starts reading in a model.
         * @param modelName name of the model being read
         */
        default void onLoadStart(String modelName) {}

        /**
         * Called after the model loader finishes reading in a model.
         */
        default void onLoadEnd() {}
    }

    /**
     * Resolves names from one of three sources: Android resources when mResources is set,
     * otherwise assets when mAssetManager is set, otherwise plain files. getStream checks them in
     * that order.
     */
    public static class DefaultResourceProvider implements ResourceProvider {
        public String mPackageName;
        public Resources mResources;
        public AssetManager mAssetManager;
        /**
         * When set through setDefaultFolder with a non-empty value it ends in '/'; when null,
         * getStream fills it from the first name that contains a slash, so later relative names
         * resolve next to that first file.
         */
        public String mDefaultFolder;

        public DefaultResourceProvider(AssetManager mgr, String defaultFolder)
        {
            mAssetManager = mgr;
            setDefaultFolder(defaultFolder);
        }

        /**
         * A null or empty folder leaves mDefaultFolder null and mAssetManager null, so getStream
         * reads plain files and learns the folder from the first path it sees.
         */
        public DefaultResourceProvider(String defaultFolder)
        {
            if ((defaultFolder != null) && !defaultFolder.isEmpty())
            {
                setDefaultFolder(defaultFolder);
            }
        }

        public DefaultResourceProvider(AssetManager mgr)
        {
            mAssetManager = mgr;
        }

        /**
         * Also takes the asset manager from res, so texture names not starting with "R." are read
         * from assets.
         */
        public DefaultResourceProvider(Resources res, String packageName)
        {
            mPackageName = packageName;
            mResources = res;
            mAssetManager = mResources.getAssets();
        }

        /**
         * A name like "R.drawable.wood" is split at its last dot into type "drawable" and name
         * "wood" and looked up in mPackageName; every other name is treated as a path. Failures
         * are logged and return null rather than throw.
         */
        public SXRTexture getTexture(String texResourceName)
        {
            SXRTextureBitmap texture = null;
            String errormessage = null;

            if ((texResourceName == null) || texResourceName.isEmpty())
            {
                throw new IllegalArgumentException("Parameter fileName can't be null or empty");
            }
            // Without mResources, a name starting with "R." falls through to the path branch and
            // is read as a relative path.
            if (texResourceName.startsWith("R.") && (mResources != null))
            {
                int dot = texResourceName.lastIndexOf(".");
                String type = texResourceName.substring(2, dot);
                String filename = texResourceName.substring(dot + 1);
                int resid = mResources.getIdentifier(filename, type, mPackageName);
                if (resid != 0)
                {
                    texture = SXRTextureFactory.decodeTexture(mResources, resid);
                }
                if (texture == null)
                {
                    errormessage = "Can't load resource " + texResourceName;
                }
            }
            else
            {
                // Only relative names get the folder; for folder "models/" the name "wood.png"
                // becomes "models/wood.png", while "/data/wood.png" is used unchanged.
                if ((texResourceName.charAt(0) != '/') && (mDefaultFolder != null))
                {
                    texResourceName = mDefaultFolder + texResourceName;
                }
                // Asset lookup wins over the file system whenever an asset manager was supplied.
                if (mAssetManager != null )
                {
                    texture = SXRTextureFactory.decodeTexture(mAssetManager, texResourceName);
                    if (texture == null)
                    {
                        errormessage = "Can't load asset " + texResourceName;
                    }
                } else {
                    texture = SXRTextureFactory.decodeTexture(texResourceName);
                    if (texture == null)
                    {
                        errormessage = "Can't load file " + texResourceName;
                    }
                }
            }
            if (errormessage != null)
            {
                Log.e("SXR", errormessage);
            }
            return texture;
        }

        /**
         * With resources, the part before the last dot must be a numeric resource id or a raw
         * resource name: "42.glb" gives id 42, and "Duck.gltf" looks up raw resource "duck". A
         * name without a dot returns null. The asset and file branches prefix relative names with
         * the default folder once it is known.
         */
        @Override
        public SXRDataReader getStream(String resourceName)
        {
            if ((resourceName == null) || resourceName.isEmpty())
            {
                throw new IllegalArgumentException("Parameter name can't be null or empty");
            }
            if (mResources != null)
            {
                int lastDot = resourceName.lastIndexOf(".");
                int resid = 0;
                if (lastDot < 0)
                {
                    return null;
                }
                String resourceID = resourceName.substring(0, lastDot);
                try
                {
                    // Numeric ids are used directly, which matches the "<id>.<ext>" names built by
                    // loadResource.
                    resid = Integer.parseInt(resourceID);
                }
                catch (NumberFormatException nfe)
                {
                    // The lookup is lowercased because the name is matched against raw resource
                    // names; id 0 means not found.
                    resid = mResources.getIdentifier(resourceID.toLowerCase(), "raw", mPackageName);
                    if (resid == 0)
                    {
                        Log.e("SXR", "Error: Can't parse resource " + resourceName);
                        return null;
                    }
                }
                return new SXRAssetDataReader(mResources, resid);
            }
            // File branch. A known folder is prefixed to relative names; an unknown one is
            // captured from this name, e.g. "dir/scene.gltf" records "dir/", so a later
            // "scene.bin" opens "dir/scene.bin".
            if (mAssetManager == null)
            {
                String fileLocation = null;
                if (mDefaultFolder != null )
                {
                    if (resourceName.charAt(0) != '/')
                        fileLocation = mDefaultFolder + resourceName;
                } else {
                    int slash = resourceName.lastIndexOf('/');
                    if (slash >= 0)
                    {
                        mDefaultFolder = resourceName.substring(0, slash + 1);
                    }
                }
                String filename = (fileLocation != null) ? fileLocation : resourceName;
                try
                {
                    // FileNotFoundException is an IOException, so a missing file is logged and
                    // yields null rather than an exception.
                    return new SXRFileDataReader(new FileInputStream(filename));
                }
                catch (IOException ex)
                {
                    Log.e("SXR", "Error: Can't load resource " + filename);
                    return null;
                }
            } else
            {
                // Same folder capture as the file branch. Relative names get the default folder
                // prepended once it is known.
                if (mDefaultFolder == null)
                {
                    int slash = resourceName.lastIndexOf('/');
                    if (slash >= 0)
                    {
                        mDefaultFolder = resourceName.substring(0, slash + 1);
                    }
                }
                else if (resourceName.charAt(0) != '/')
                {
                    resourceName = mDefaultFolder + resourceName;
                }
                // The asset manager receives the possibly prefixed name; whether it exists is only
                // found out when the reader opens it.
                return new SXRAssetDataReader(mAssetManager, resourceName);
            }
        }

        /**
         * Appends a trailing '/' so plain concatenation builds a path: "models" becomes "models/".
         * An empty string stays empty and prefixes nothing, and null clears the folder.
         */
        public final void setDefaultFolder(String folder)
        {
            mDefaultFolder = folder;
            if (mDefaultFolder != null)
            {
                final int len = mDefaultFolder.length();
                if (len > 0)
                {
                    if (mDefaultFolder.charAt(len - 1) != '/')
                        mDefaultFolder += "/";
                }
            }
        }
    }

    /**
     * Serves the single buffer for every stream name and no textures, so any name the importer
     * asks for gets a reader over the same bytes.
     */
    public static final class ByteBufferResourceProvider implements SXRSceneLoader.ResourceProvider {
        public ByteBuffer mByteBuffer;

        public ByteBufferResourceProvider(ByteBuffer data)
        {
            if (data == null)
            {
                throw new IllegalArgumentException("ByteBuffer can't be null");
            }
            mByteBuffer = data;
        }

        /**
         * Texture requests always yield null from this provider.
         */
        public SXRTexture getTexture(String texResourceName)
        {
            return null;
        }

        @Override
        public SXRDataReader getStream(String resourceName)
        {
            return new SXRByteBufferDataReader(mByteBuffer);
        }
    }

    /**
     * Like the ByteBuffer provider but fed by a stream; the stream is not closed here and stays
     * owned by the caller.
     */
    public final static class StreamResourceProvider implements SXRSceneLoader.ResourceProvider {
        public InputStream mStream;

        public StreamResourceProvider(InputStream input)
        {
            if (input == null)
            {
                throw new IllegalArgumentException("Input stream can't be null");
            }
            mStream = input;
        }

        public SXRTexture getTexture(String texResourceName)
        {
            return null;
        }

        public SXRDataReader getStream(String resourceName)
        {
            // An asset stream is handed to the reader as is; any other stream is first read fully
            // into memory.
            if (mStream instanceof AssetManager.AssetInputStream)
            {
                return new SXRAssetDataReader((AssetManager.AssetInputStream) mStream);
            }
            try
            {
                return new SXRByteBufferDataReader(copyToByteBuffer(mStream));
            }
            catch (IOException ex)
            {
                // A read failure is reported as null rather than thrown.
                return null;
            }
        }

        /**
         * available() only sizes the first allocation. read blocks until at least one byte arrives
         * or returns -1 at end of stream, so the loop ends exactly at end of stream. Data is
         * copied in 16 KB chunks.
         */
        public static ByteBuffer copyToByteBuffer(InputStream is) throws IOException
        {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(is.available());
            byte[] buffer = new byte[16384];
            int length;

            while ((length = is.read(buffer, 0, buffer.length)) > 0)
            {
                byteBuffer.write(buffer, 0, length);
            }
            // The wrapped buffer starts at position 0 with its limit at the total byte count.
            return ByteBuffer.wrap(byteBuffer.toByteArray());
        }
    }

    /**
     * Each loader gets its own empty texture cache; the static load methods build a new loader per
     * call.
     */
    public SXRSceneLoader(SXRSceneLoader.ResourceProvider provider) {
        mTextureCache = new TextureCache();
        mResourceProvider = new SXRSceneResourceProviderHolder(provider);
    }

    /**
     * Null options fall back to the defaults. The listener's prepare runs before onLoadStart and
     * the import; the cache is cleared before onLoadEnd, and listener.done() yields the Scene,
     * which then receives the shadow type and fallback flag.
     */
    private Scene getScene(String filePath, Options options)
    {
        if (options == null)
        {
            options = new Options();
        }
        int flags = 0;
        if (options.mGPUMorphingEnabled)
            flags |= OPT_ENABLE_GPUMORPHING;
        if (options.mGenerateMorphTargetNormals)
            flags |= OPT_GENERATE_MORPH_NORMALS;
        if (options.mGenerateMorphTargetTangents)
            flags |= OPT_GENERATE_MORPH_TANGENTS;
        SXRSceneBuilderListenerHolder listener = new SXRSceneBuilderListenerHolder(mResourceProvider, mTextureCache);
        SXRSceneImporter importer = new SXRSceneImporter(mResourceProvider, listener, flags);
        listener.prepare();
        mResourceProvider.onLoadStart(filePath, options.mThrownOnMissedResource);
        importer.load(filePath);
        // Keeps textures from outliving this load unless persistent caching is on.
        if (!mIsPersistentCache)
            mTextureCache.clear();
        mResourceProvider.onLoadEnd();
        Scene scene = listener.done();
        // BuildContext later turns this into the double-sided flag set on each mesh.
        scene.mShadowType = options.mShadowType;
        scene.mUseFallbackMaterials = options.mUseFallbackMaterials;
        return scene;
    }

    /**
     * String-keyed texture store. getKey folds four indices into one decimal number: (1, 2, 3, 4)
     * gives 1234 and the key "texture: 1234" followed by the name; each index fills its own digit
     * only while it is below 10.
     */
    public static final class TextureCache {
        public Map<String, SXRTexture> mCache = new ArrayMap<>(32);

        public void put(String key, SXRTexture texture)
        {
            mCache.put(key, texture);
        }
        public SXRTexture get(String key)
        {
            return mCache.get(key);
        }
        public void clear()
        {
            mCache.clear();
        }
        public String getKey(String name, int i, int j, int k, int l)
        {
            int id = 1000 * i + 100 * j + 10 * k + l;
            return "texture: " + id + name;
        }
    }

    /**
     * Intermediate node record. mId is the key a BuildContext uses to map skeleton bone ids to
     * built nodes; mMaterialId and mGeometryId start at -1 until set.
     */
    public static final class Node {
        public String mName;
        public int mId;
        /**
         * Node ids of the bones; BuildContext.completeBuild turns them into built SXRNodes.
         */
        public int[] mSkeleton;
        public int mMaterialId;
        /**
         * Native geometry handle, used as the key into Scene.mGeometries; assigned by completed.
         */
        public long mGeometryId;
        public List<Node> mChildren;
        public List<Camera> mCamerasList;
        public SXRMatrix4f mTransform;
        public SXRSkin mSkin;
        /**
         * Set only by completed; createSXRNode builds a mesh node exactly when this is non-null.
         */
        public SXRGeometry mGeometry;
        /**
         * Native geometry waiting for completed, which converts it and then sets this back to
         * null.
         */
        public SXRGeometryNative mGeometryNative;
        public String[] mTargetNames;
        public float[] mWeights;
        public SXRGeometryTarget[] mTargetGeometries;
        /**
         * Passed to the morpher only when no morph texture was supplied.
         */
        public boolean mGeometryDiff;
        public SXRProperty mMorpherTexture;
        public SXRProperty mMorpherParams;
        /**
         * Copied onto the mesh as properties when the node is built as a mesh.
         */
        public Map<String,SXRProperty> mSystemProperties;
        public List<Animation> mAnimationList;
        public List<Animation> mMaterialAnimationList;
        public String mExtras;
        public String mExtensions;

        /**
         * A null name becomes "" so findNode can call equals on it, and a null matrix becomes
         * identity so setLocalTransform always gets a matrix.
         */
        public Node(String name, int id, SXRMatrix4f mtx, String extensions, String extras)
        {
            mMaterialId = -1;
            mGeometryId = -1;
            if (name != null)
                mName = name;
            else
                mName = "";
            mExtras = extras;
            mExtensions = extensions;
            mId = id;
            if (mtx != null)
                mTransform = mtx;
            else
                mTransform = SXRMatrix4f.getIdentity();
        }

        public SXRGeometry getGeometry() { return mGeometry; }
        public int[] getSkeleton() { return mSkeleton; }
        public SXRSkin getSkin() { return mSkin; }
        public String getName() { return mName; }
        public int getId() { return mId; }
        public List<Node> getChildren() { return mChildren; }
        public List<Camera> getCameras() { return mCamerasList; }
        public SXRMatrix4f getTransform() { return mTransform; }
        public int getMaterialId() { return mMaterialId; }
        public List<Animation> getAnimationList()
        {
            return mAnimationList;
        }

        public List<Animation> getMaterialAnimationList()
        {
            return mMaterialAnimationList;
        }

        /**
         * Only stores the native geometry; completed must run before build, or the node is built
         * as a plain SXRNode.
         */
        public void setGeometry(SXRGeometryNative geomNative) { mGeometryNative = geomNative; }

        public void setSkin(int[] skeleton, SXRSkin skin) {
            mSkeleton = skeleton;
            mSkin = skin;
        }

        public void setMaterial(int id) { mMaterialId = id; }

        public void addChild(Node child)
        {
            if (mChildren == null)
            {
                mChildren = new ArrayList<>(16);
            }
            mChildren.add(child);
        }

        /**
         * The extension data is stored on the camera record itself, where onCameraExtension reads
         * it during build.
         */
        public void addCamera(Camera cam, String extensions, String extras)
        {
            if (mCamerasList == null)
            {
                mCamerasList = new ArrayList<Camera>(8);
            }
            cam.mExtras = extras;
            cam.mExtensions = extensions;
            mCamerasList.add(cam);
        }

        /**
         * Node animations and material animations use separate lists, but both end up in the same
         * controller.
         */
        public void addAnimation(String name, SXRAnimation anim)
        {
            if (mAnimationList == null)
            {
                mAnimationList = new ArrayList<>(8);
            }
            Animation a = new SXRSceneLoader.Animation();
            a.mName = name;
            a.mAnimation = anim;
            mAnimationList.add(a);
        }

        public void addMaterialAnimation(String name, SXRAnimation anim)
        {
            if (mMaterialAnimationList == null)
            {
                mMaterialAnimationList = new ArrayList<>(8);
            }
            SXRSceneLoader.Animation a = new SXRSceneLoader.Animation();
            a.mName = name;
            a.mAnimation = anim;
            mMaterialAnimationList.add(a);
        }

        public void setAnimationList(List<Animation> animlist)
        {
            mAnimationList = animlist;
        }

        public void setMaterialAnimationList(List<Animation> animlist)
        {
            mMaterialAnimationList = animlist;
        }

        /**
         * Texture-driven variant; leaves mGeometryDiff unchanged, and completed uses the texture
         * constructor because mMorpherTexture is non-null.
         */
        public void setMorpher(String[] targetNames, SXRGeometryTarget[] targets, float[] weights, SXRProperty texdata, SXRProperty texparams)
        {
            mTargetNames = targetNames;
            mTargetGeometries = targets;
            mWeights = weights;
            mMorpherTexture = texdata;
            mMorpherParams = texparams;
        }

        /**
         * Leaves the morph texture fields null, so completed picks the diff-based morpher
         * constructor.
         */
        public void setMorpher(String[] targetNames, SXRGeometryTarget[] targets, float[] weights, boolean diff)
        {
            mTargetNames = targetNames;
            mTargetGeometries = targets;
            mWeights = weights;
            mGeometryDiff = diff;
        }

        public void addSystemProperty(String name, SXRProperty prop)
        {
            if (mSystemProperties == null) {
                mSystemProperties = new ArrayMap<>();
            }
            mSystemProperties.put(name, prop);
        }

        /**
         * Depth-first: the parent is created and registered before its children, and each child is
         * attached in list order.
         */
        public SXRNode build(BuildContext ctx)
        {
            SXRNode node = createSXRNode(ctx);
            if (mChildren != null)
            {
                for (Node childData : mChildren)
                {
                    SXRNode child = childData.build(ctx);

                    node.addNode(child);
                }
            }
            return node;
        }

        /**
         * Mesh nodes take their material, geometry and skin from the context, which caches them
         * per build; camera records become child camera nodes. Name, transform, animations and the
         * extension callback are applied next, and registration under mId comes last.
         */
        private SXRNode createSXRNode(BuildContext ctx)
        {
            SXRNode node;
            if (mGeometry != null)
            {
                SXRNodeMesh mesh = new SXRNodeMesh();

                mesh.setMaterial(ctx.getMaterial(mMaterialId));
                mesh.setGeometry(ctx.getGeometry(mGeometryId));
                if (mSkin != null)
                {
                    SXRSkin skin = ctx.getSkin(mSkin);

                    mesh.setSkin(skin);
                }
                if (mSystemProperties != null) {
                    for (Map.Entry<String, SXRProperty> entry : mSystemProperties.entrySet()) {
                        mesh.setProperty(entry.getKey(), entry.getValue());
                    }
                }
                // Applies the build's shadow mode, double-sided only when the scene's shadow type
                // is DoubleSided.
                ctx.setShadowParameters(mesh);
                node = mesh;
            }
            else
            {
                node = new SXRNode();
            }
            if (mCamerasList != null)
            {
                for (Camera camera : mCamerasList)
                {
                    SXRNodeCamera camnode = new SXRNodeCamera();
                    camnode.setName(camera.mName);
                    // Clearing is always enabled, using the camera record's color.
                    camnode.setClearColor(true, camera.mColor);
                    camnode.setProjection(camera.mProjection);
                    // The camera's world matrix becomes its local transform under this node.
                    camnode.setLocalTransform(camera.mWorld);
                    ctx.onCameraExtension(camera, camnode);
                    node.addNode(camnode);
                }
            }
            node.setName(mName);
            node.setLocalTransform(mTransform);
            if ((mAnimationList != null) || (mMaterialAnimationList != null))
            {
                // A controller is created only when at least one animation list exists.
                node.mAnimationController = createAnimationController(node);
            }
            ctx.onNodeExtension(node, mExtensions, mExtras);
            // Registers the node so completeBuild can find bones by id; a non-null skeleton queues
            // the node, as a mesh, for skeleton binding.
            ctx.addNode(mId, node, mSkeleton);
            return node;
        }

        /**
         * Node animations are added before material animations, all under their own names, to one
         * controller bound to this node.
         */
        private SXRAnimationController createAnimationController(SXRNode node)
        {
            SXRAnimationController controller = new SXRAnimationController(node);

            if (mAnimationList != null) {
                for (Animation anim : mAnimationList)
                {
                    controller.add(anim.mName, anim.mAnimation);
                }
            }
            if (mMaterialAnimationList != null)
            {
                for (Animation anim : mMaterialAnimationList)
                {
                    controller.add(anim.mName, anim.mAnimation);
                }
            }
            return controller;
        }

        /**
         * With native geometry and morph targets a morpher is built (the texture variant when
         * mMorpherTexture is set, else the diff variant) and given the weights; with native
         * geometry but no targets a static generator is used. Either way the morph temporaries are
         * dropped, and the result is registered in the scene under the native handle.
         */
        public void completed(Scene scene)
        {
            // Keep the original native geometry to register the built geometry under its handle
            SXRGeometryNative geomNative = mGeometryNative;
            if (geomNative != null) {
                if (mTargetGeometries != null) {
                    SXRGeometryMorpher morpher;

                    if (mMorpherTexture == null)
                        morpher = new SXRGeometryMorpher(mTargetNames, mTargetGeometries, geomNative, mGeometryDiff);
                    else
                        morpher = new SXRGeometryMorpher(mTargetNames, mTargetGeometries, geomNative, mMorpherTexture, mMorpherParams);

                    if (mWeights != null)
                        morpher.setWeights(mWeights);
                    mGeometry = morpher;
                    mGeometryNative = null;
                }
            }
            // Cleared whether or not a morpher was built; target geometries and weights stay on
            // the node.
            mMorpherTexture = null;
            mMorpherParams = null;
            mTargetNames = null;
            // Still non-null only when there were no morph targets, because the morpher branch
            // already cleared it.
            if (mGeometryNative != null) {
                mGeometry = SXRGeometryGeneratorFactory.createStaticGeometryGenerator(mGeometryNative);
                mGeometryNative = null;
            }
            // mGeometryId changes only when native geometry existed; the handle is returned even
            // if the scene has no record for it.
            if (geomNative != null)
                mGeometryId = scene.updateGeometry(geomNative, mGeometry);
        }

        /**
         * Pre-order search: this node first, then each child subtree in order; the first match
         * wins and null means none.
         */
        public Node findNode(String name)
        {
            if (mName.equals(name))
            {
                return this;
            }
            if (mChildren != null)
            {
                for (Node child : mChildren)
                {
                    Node match = child.findNode(name);
                    if (match != null)
                    {
                        return match;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Import output: geometry, texture and material records plus the node tree. mNumNodes starts
     * at 1 to count the generated root, whose id is -1.
     */
    public static final class Scene {
        public Node mRoot = new Node("", -1, null, null, null);
        public Shadow mShadowType;
        public List<String> mAnimations = new ArrayList<>(16);
        /**
         * Keyed by the texture object, so one texture added twice keeps only its first record.
         */
        public Map<SXRTexture, Texture> mTextures = new ArrayMap<>(16);
        /**
         * Keyed by native geometry handle, the same value Node.completed stores in mGeometryId.
         */
        public LongSparseArray<Geometry> mGeometries = new LongSparseArray<>(32);
        public SparseArray<Material> mMaterials = new SparseArray<>(16);
        public int mNumMaterials = 0;
        public int mNumGeometries = 0;
        public int mNumNodes = 1;
        public int mNumTextures = 0;
        public String mGenerator;
        public String mCopyright;
        public String mExtras;
        public String mExtensions;
        public boolean mUseFallbackMaterials;

        /**
         * Duplicate handles are ignored, so the first name and extension data are kept and
         * mNumGeometries counts distinct handles.
         */
        public void addGeometry(SXRGeometryNative geomNative, String name, String extensions, String extras)
        {
            long geometryID = geomNative.getHandle();
            if (mGeometries.get(geometryID) == null) {
                Geometry geometry = new Geometry();
                geometry.mName = name;
                geometry.mExtensions = extensions;
                geometry.mExtras = extras;
                mGeometries.put(geometryID, geometry);
                ++mNumGeometries;
            }
        }

        public void addTexture(SXRTexture texture, String location, String extensions, String extras)
        {
            if (!mTextures.containsKey(texture)) {
                Texture tex = new Texture();
                tex.mLocation = location;
                tex.mExtensions = extensions;
                tex.mExtras = extras;
                mTextures.put(texture, tex);
                ++mNumTextures;
            }
        }
        public void addMaterial(int id, SXRMaterial material, String extensions, String extras)
        {
            addMaterial(id, material, null, extensions, extras);
        }
        /**
         * Stores the record under id; a repeated id replaces the earlier record, and mNumMaterials
         * counts calls, not distinct ids.
         */
        public void addMaterial(int id, SXRMaterial material, SXRMaterial fallback, String extensions, String extras)
        {
            Material mat = new SXRSceneLoader.Material();
            mat.mMaterial = material;
            mat.mFallbackMaterial = fallback;
            mat.mExtensions = extensions;
            mat.mExtras = extras;
            mMaterials.put(id, mat);
            ++mNumMaterials;
        }
        /**
         * Attaches the built geometry to the record for this handle and gives it the record's
         * name; an unknown handle changes nothing but is still returned.
         */
        public long updateGeometry(SXRGeometryNative geomNative, SXRGeometry geometry)
        {
            long geometryID = geomNative.getHandle();
            Geometry g = mGeometries.get(geometryID);
            if (g != null)
            {
                g.mGeometry = geometry;
                geometry.setName(g.mName);
            }
            return geometryID;
        }
        public void setAssetInfo(String generator, String copyright, String extensions, String extras)
        {
            mGenerator = generator;
            mCopyright = copyright;
            mExtensions = extensions;
            mExtras = extras;
        }
        public boolean isMaterialLoaded(int id) { return (mMaterials.get(id) != null); }

        public SXRNode build()
        {
            return build(null);
        }

        /**
         * Scene and texture callbacks run before the node walk, and texture callbacks run even
         * when the root has been dropped. Each call uses a new BuildContext, so repeated builds
         * produce separate graphs with their own material clones, morpher clones and skin clones.
         */
        public SXRNode build(SXRSceneExtensionListener listener)
        {
            if (listener != null)
            {
                if ((mExtensions != null) || (mExtras != null))
                {
                    listener.onScene(mExtensions, mExtras);
                }
                for (Map.Entry<SXRTexture, Texture> entry : mTextures.entrySet())
                {
                    Texture tex = entry.getValue();
                    listener.onTexture(entry.getKey(), tex.mLocation, tex.mExtensions, tex.mExtras);
                }
            }
            if (mRoot == null)
            {
                return null;
            }
            BuildContext context = new BuildContext(this, listener, mShadowType, mUseFallbackMaterials);
            SXRNode rootnode = mRoot.build(context);
            // Skeletons are bound only after the whole tree is built, since a bone may be built
            // after the mesh that uses it.
            context.completeBuild();
            return rootnode;
        }

        /**
         * addChild creates the children list on the first child, so a non-null list has at least
         * one entry and a list of two or more keeps the root. For example, a root with a single
         * child "Scene" is replaced by that child and mNumNodes drops by one.
         */
        public void completed()
        {
            List<Node> children = mRoot.getChildren();
            // If the generated root holds no cameras, drop it when it has no
            // children, or replace it by its only child.
            if (mRoot.getCameras() == null)
            {
                if (children == null)
                {
                    mRoot = null;
                    mNumNodes = 0;
                }
                else if (children.size() == 1)
                {
                    mRoot = children.get(0);
                    children.clear();
                    --mNumNodes;
                }
            }
        }

        public List<String> getAnimationNames()
        {
            return mAnimations;
        }
    }

    /**
     * Per-build state: node id to built node, source skin to its clone, and material id to its
     * clone. completeBuild empties all of it.
     */
    public static final class BuildContext {
        public List<Pair<SXRNodeMesh, int[]>> mNodesWithSkins;
        public Map<SXRSkin, SXRSkin> mSkins;
        public SparseArray<SXRNode> mNodes;
        public SparseArray<SXRMaterial> mMaterials;
        public Scene mScene;
        public SXRSceneExtensionListener mExtensionListener;
        /**
         * True only for DoubleSided; SingleSided or a null shadow type gives single-sided shadows.
         */
        public boolean mIsDoubleSidedShadowEnabled;
        public boolean mUseFallbackMaterials;

        public BuildContext(Scene sceneData, SXRSceneExtensionListener extensionListener, Shadow shadowType, boolean useFallbackMaterials)
        {
            mScene = sceneData;
            mExtensionListener = extensionListener;
            mNodes = new SparseArray<>(100);
            mSkins = new ArrayMap<>(16);
            mMaterials = new SparseArray<>(16);
            mIsDoubleSidedShadowEnabled = (shadowType == Shadow.DoubleSided);
            mUseFallbackMaterials = useFallbackMaterials;
        }

        /**
         * A later node with the same id replaces the earlier entry. Nodes with a skeleton are
         * queued, because their bones may not be built yet; such a node must be a mesh for the
         * cast to succeed.
         */
        public void addNode(int id, SXRNode node, int[] skeleton)
        {
            mNodes.put(id, node);
            if (skeleton != null)
            {
                if (mNodesWithSkins == null)
                {
                    mNodesWithSkins = new ArrayList<>();
                }
                mNodesWithSkins.add(Pair.<SXRNodeMesh, int[]>create((SXRNodeMesh) node, skeleton));
            }
        }

        /**
         * Bone ids are looked up in build order; an id that was never registered gives a null
         * entry. Nothing happens when the mesh has no skin.
         */
        public void setSkeleton(SXRNodeMesh mesh, int[] skeleton)
        {
            SXRSkin skin = mesh.getSkin();
            if (skin != null)
            {
                int numBones = skeleton.length;
                SXRNode[] boneNodes = new SXRNode[numBones];
                for (int i = 0; i < numBones; ++i)
                {
                    boneNodes[i] = mNodes.get(skeleton[i]);
                }
                skin.setSkeleton(boneNodes);
            }
        }

        /**
         * Binds every queued skeleton, then releases all built nodes, skins and materials so the
         * context holds no references after the build.
         */
        public void completeBuild()
        {
            if (mNodesWithSkins != null)
            {
                for (Pair<SXRNodeMesh, int[]> pair : mNodesWithSkins)
                {
                    setSkeleton(pair.first, pair.second);
                }
            }
            mNodes.clear();
            mSkins.clear();
            mMaterials.clear();
            if (mNodesWithSkins != null)
            {
                mNodesWithSkins.clear();
            }
        }

        /**
         * Morphers are cloned, so each mesh gets its own morpher object; a static geometry object
         * is shared by every mesh using the same handle. The geometry callback fires once per mesh
         * that asks for it.
         */
        public SXRGeometry getGeometry(long geomID)
        {
            Geometry data = mScene.mGeometries.get(geomID);
            SXRGeometry geometry = data.mGeometry;

            if (geometry instanceof SXRGeometryMorpher)
            {
                geometry = ((SXRGeometryMorpher) geometry).clone();
            }
            if ((mExtensionListener != null) && ((data.mExtensions != null) || (data.mExtras != null)))
            {
                mExtensionListener.onGeometry(geometry, data.mExtensions, data.mExtras);
            }
            return geometry;
        }

        /**
         * The first request for an id clones the stored material, so the scene's records stay
         * unchanged for later builds; later requests in the same build return that clone, so
         * meshes sharing an id share it. With a fallback present the options decide, unless the
         * listener answers UseOriginal or UseFallback; for example options off plus UseFallback
         * gives the fallback clone.
         */
        public SXRMaterial getMaterial(int matID)
        {
            SXRMaterial matres = mMaterials.get(matID);

            if (matres == null)
            {
                Material matdata = mScene.mMaterials.get(matID);
                SXRMaterial fallback = matdata.mFallbackMaterial;
                if (fallback != null)
                {
                    boolean useFallbackMaterials = mUseFallbackMaterials;

                    if (mExtensionListener != null)
                    {
                        switch (mExtensionListener.onFallbackMaterial(matdata.mMaterial, fallback, matdata.mExtensions, matdata.mExtras)) {
                            case UseOriginal:
                                useFallbackMaterials = false;
                                break;
                            case UseFallback:
                                useFallbackMaterials = true;
                                break;
                            default:
                                break;
                        }
                    }
                    matres = useFallbackMaterials ? matdata.mFallbackMaterial.clone() : matdata.mMaterial.clone();
                }
                else
                {
                    matres = matdata.mMaterial.clone();
                }
                mMaterials.put(matID, matres);
                if ((mExtensionListener != null) && ((matdata.mExtensions != null) || (matdata.mExtras != null)))
                {
                    // The material callback fires once per id per build, on the clone, not on the
                    // stored material.
                    mExtensionListener.onMaterial(matres, matdata.mExtensions, matdata.mExtras);
                }
            }
            return matres;
        }

        /**
         * Applied to every mesh node, using the flag fixed when the context was created.
         */
        public void setShadowParameters(SXRNodeMesh meshnode)
        {
            meshnode.setDoubleSidedShadow(mIsDoubleSidedShadowEnabled);
        }

        /**
         * One clone per source skin per build, so meshes that share a skin share its clone and its
         * bound skeleton; null stays null.
         */
        public SXRSkin getSkin(SXRSkin data)
        {
            if (data == null)
                return null;
            SXRSkin skin = mSkins.get(data);
            if (skin == null)
            {
                skin = data.clone();
                mSkins.put(data, skin);
            }
            return skin;
        }
        /**
         * Fires only with a listener and when the camera has extensions or extras.
         */
        public void onCameraExtension(Camera camera, SXRNodeCamera owner)
        {
            if ((mExtensionListener != null) && ((camera.mExtensions != null) || (camera.mExtras != null)))
            {
                mExtensionListener.onCamera(owner, camera.mExtensions, camera.mExtras);
            }
        }

        /**
         * Same condition as the camera callback, for the node's own extension data.
         */
        public void onNodeExtension(SXRNode node, String extensions, String extras)
        {
            if ((mExtensionListener != null) && ((extensions != null) || (extras != null)))
            {
                mExtensionListener.onNode(node, extensions, extras);
            }
        }
    }

    /**
     * Geometry record created only by Scene.addGeometry; mGeometry stays null until updateGeometry
     * attaches the built geometry.
     */
    public static final class Geometry {
        public String mName;
        public SXRGeometry mGeometry;
        public String mExtras;
        public String mExtensions;

        private Geometry() {}
    }

    /**
     * Texture record created only by Scene.addTexture; it holds what the texture callback
     * receives.
     */
    public static final class Texture {
        public String mLocation;
        public String mExtras;
        public String mExtensions;

        private Texture() {}
    }

    /**
     * Material record created only by Scene.addMaterial; mFallbackMaterial is null when no
     * fallback was given.
     */
    public static final class Material {
        public SXRMaterial mMaterial;
        public SXRMaterial mFallbackMaterial;
        public String mExtensions;
        public String mExtras;

        private Material() {}
    }

    /**
     * Camera record; mProjection and mColor go straight to the camera node, and mWorld becomes its
     * local transform.
     */
    public static final class Camera {
        public String mName;
        public SXRMatrix4f mProjection;
        public SXRMatrix4f mWorld;
        public int mColor;
        public String mExtras;
        public String mExtensions;
    }

    /**
     * Pairs a name with an animation for one of a node's animation lists.
     */
    public static final class Animation {
        public String mName;
        public SXRAnimation mAnimation;
    }

    /**
     * Shadow mode applied to the meshes of a built scene.
     */
    public enum Shadow {
        /** Meshes cast single-sided shadows. */
        SingleSided,
        /** Meshes cast double-sided shadows. */
        DoubleSided
    }

    /**
     * Runs on the calling thread. The provider starts with no default folder, so the folder of
     * assetPath is captured on the first stream request and used for relative references.
     */
    public static Scene loadAsset(Context context, String assetPath, Options options)
    {
        return new SXRSceneLoader(new DefaultResourceProvider(context.getAssets())).getScene(assetPath, options);
    }

    /**
     * Returns before loading starts; the load runs in supplyAsync on the default executor, stores
     * mScene, then completes the future. A thrown exception completes the future exceptionally.
     */
    public static ScenePromise loadAssetAsync(Context context, String assetPath, Options options)
    {
        ScenePromise promise = new ScenePromise();
        promise.mFuture = CompletableFuture.supplyAsync(() -> {
            promise.mScene = loadAsset(context, assetPath, options);
            return promise;
        });
        return promise;
    }

    /**
     * Load a 3D model from a file.
     *
     * @param context application context
     * @param filename the name of the file to load
     * @param options   how to handle missing resources or replace materials
     */
    public static Scene loadFile(Context context, String filename, Options options)
    {
        // Passing null for the folder makes it come from the directory part of filename.
        return loadFile(context, filename, null, options);
    }

    /**
     * Load the given 3D file asynchronously.
     * The file is read on a background thread; the returned promise gives access
     * to the loaded scene and can build the scene graph (SXRNode) from it.
     *
     * @param context application context
     * @param filename the name of the file to load
     * @param options   how to handle missing resources or replace materials

     * If there is a failure (the file cannot be found or is corrupt), the promise
     * will be fulfilled with an exception.
     */
    static public ScenePromise loadFileAsync(Context context, String filename, Options options)
    {
        // Delegates with a null folder, so the folder is derived from filename on the background
        // thread.
        return loadFileAsync(context, filename, null, options);
    }

    /**
     * A null or empty name throws NullPointerException. With no folder given, "models/duck.gltf"
     * yields "models", which setDefaultFolder makes "models/"; a name without a slash yields "",
     * which the provider treats as no folder.
     */
    public static Scene loadFile(Context context, String filename, String assetFolder, Options options)
    {
        if ((filename == null) || filename.isEmpty())
        {
            throw new NullPointerException("Parameter fileName can't be null or empty");
        }
        if (assetFolder == null)
        {
            int slash = filename.lastIndexOf("/");
            if (slash < 0)
            {
                assetFolder = "";
            }
            else
            {
                assetFolder = filename.substring(0, slash);
            }
        }
        return new SXRSceneLoader(new DefaultResourceProvider(assetFolder)).getScene(filename, options);
    }

    /**
     * Same promise pattern as loadAssetAsync, wrapping the four-argument loadFile.
     */
    public static ScenePromise loadFileAsync(Context context, String filename, String assetFolder, Options options)
    {
        ScenePromise promise = new ScenePromise();
        promise.mFuture = CompletableFuture.supplyAsync(() -> {
            promise.mScene = loadFile(context, filename, assetFolder, options);
            return promise;
        });
        return promise;
    }

    /**
     * Load a GL transmission file from an InputStream
     * @param inStream input stream containing a 3D asset
     * @param options   how to handle missing resources or replace materials
     */
    public static Scene loadGlTF(InputStream inStream, Options options)
    {
        // The stream provider ignores names, so the fixed name only tells the glTF and GLB entry
        // points apart by its extension.
        return loadScene(new StreamResourceProvider(inStream), "model.gltf", options);
    }

    public static ScenePromise loadGlTFAsync(InputStream inStream, Options options)
    {
        // Asynchronous form of loadGlTF; the stream is read on the background thread.
        return loadSceneAsync(new StreamResourceProvider(inStream), "model.gltf", options);
    }

    /**
     * Load a GL transmission file from a ByteBuffer
     * @param data  data containing a 3D asset
     * @param options   how to handle missing resources or replace materials
     */
    public static Scene loadGlTF(ByteBuffer data, Options options)
    {
        // The buffer provider serves this buffer for every name, so the fixed name only carries
        // the ".gltf" extension.
        return loadScene(new ByteBufferResourceProvider(data), "model.gltf", options);
    }

    public static ScenePromise loadGlTFAsync(ByteBuffer data, Options options)
    {
        // Asynchronous form of loadGlTF for a buffer, through loadSceneAsync.
        return loadSceneAsync(new ByteBufferResourceProvider(data), "model.gltf", options);
    }

    /**
     * Load a GL binary transmission file (GLB) from an InputStream
     * @param inStream input stream containing a 3D asset
     * @param options   how to handle missing resources or replace materials
     */
    public static Scene loadGlb(InputStream inStream, Options options)
    {
        // Same as loadGlTF for streams except for the ".glb" name.
        return loadScene(new StreamResourceProvider(inStream), "model.glb", options);
    }

    public static ScenePromise loadGlbAsync(InputStream inStream, Options options)
    {
        // Asynchronous form of loadGlb for a stream.
        return loadSceneAsync(new StreamResourceProvider(inStream), "model.glb", options);
    }

    /**
     * Load a GL binary transmission file from a ByteBuffer
     * @param data  data containing a 3D asset
     * @param options   how to handle missing resources or replace materials
     * @return the loaded scene
     */
    public static Scene loadGlb(ByteBuffer data, Options options)
    {
        // Same as loadGlTF for buffers except for the ".glb" name.
        return loadScene(new ByteBufferResourceProvider(data), "model.glb", options);
    }

    public static ScenePromise loadGlbAsync(ByteBuffer data, Options options)
    {
        // Asynchronous form of loadGlb for a buffer.
        return loadSceneAsync(new ByteBufferResourceProvider(data), "model.glb", options);
    }

    /**
     * Load a model from the given Android resource
     * @param context application context
     * @param resourceID Android resource ID containing 3D model
     * @param options   how to handle missing resources or replace materials
     */
    public static Scene loadResource(Context context, int resourceID, Options options)
    {
        // Builds "<id><extension>" from the resource's file path, e.g. id 42 backed by a path
        // ending in "duck.glb" becomes "42.glb", which getStream parses back to 42. A path without
        // a dot gives a bare number, for which getStream returns null.
        Resources res  = context.getResources();
        String packageName = res.getResourcePackageName(resourceID);
        TypedValue value = new TypedValue();

        // Resolves references so value.string holds the file path, whose extension is copied
        // below.
        res.getValue(resourceID, value, true);
        String filename = Integer.toString(resourceID);
        String ext = value.string.toString();

        int suffix = ext.lastIndexOf(".");
        if (suffix >= 0)
        {
            filename += ext.substring(suffix);
        }
        return new SXRSceneLoader(new DefaultResourceProvider(res, packageName)).getScene(filename, options);
    }

    /**
     * Same promise pattern; resource lookup and loading both run on the background thread.
     */
    public static ScenePromise loadResourceAsync(Context context, int resourceID, Options options)
    {
        ScenePromise promise = new ScenePromise();
        promise.mFuture = CompletableFuture.supplyAsync(() -> {
            promise.mScene = loadResource(context, resourceID, options);
            return promise;
        });
        return promise;

    }

    /**
     * Entry point for custom providers; filename is what the importer passes to the provider
     * first.
     */
    public static Scene loadScene(ResourceProvider resources, String filename, Options options)
    {
        return new SXRSceneLoader(resources).getScene(filename, options);
    }

    /**
     * Same promise pattern as the other async loaders, with the caller's provider used on the
     * background thread.
     */
    public static ScenePromise loadSceneAsync(ResourceProvider resources, String filename, Options options)
    {
        ScenePromise promise = new ScenePromise();
        promise.mFuture = CompletableFuture.supplyAsync(() -> {
            promise.mScene = loadScene(resources, filename, options);
            return promise;
        });
        return promise;

    }

    /**
     * Empty the texture cache.
     *
     * Use this to discard any cached textures.
     */
    public void clearTextureCache()
    {
        // Empties the cache at once, whatever the persistence setting.
        mTextureCache.clear();
    }

    /**
     * Get the status of the persistent texture cache.
     * In persistent mode cached textures are kept between loads instead of
     * being cleared after each file.
     * @return true if the texture cache is in persistent mode.
     */
    public boolean isPersistentTextureCacheEnabled()
    {
        // When true, getScene skips clearing the cache after a load.
        return mIsPersistentCache;
    }

    /**
     * Enable or disable the persistent texture cache.
     * @param flag true to enable the persistent texture cache, else false
     */
    public void setPersistentTextureCacheEnabled(boolean flag)
    {
        // Takes effect for this loader's later loads; textures already cleared stay cleared.
        mIsPersistentCache = flag;
    }
}
