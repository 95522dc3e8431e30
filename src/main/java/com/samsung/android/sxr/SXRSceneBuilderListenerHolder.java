/*
 * Builds a Java scene from a parser's callbacks, keeping a stack of open nodes so that each
 * callback attaches its data to the node on top. prepare must run before any callback, because it
 * creates the scene and the stack; done finishes the scene and returns it. Material properties and
 * textures go to a loader that exists only between an accepted onMaterialStart and its
 * onMaterialEnd, which turns the loader into a scene material. Texture files pass through a cache
 * keyed by path and sampler, and on a miss they are read through the resource provider.
 */
package com.samsung.android.sxr;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Turns the parser's callbacks into an SXRSceneLoader.Scene.
 * <p>
 * Nodes arrive depth first between onNodeStart and onNodeEnd and get ids 0, 1, 2... in that
 * order; skin joints are given as these ids. Geometry, skin, morph targets, cameras, materials
 * and animations arrive between the start and end of the node they belong to. An animation
 * callback belongs to the clip named by the last onAnimationStart, and its name is the animated
 * channel (e.g. "SGPosition"). A material is reported between onMaterialStart and onMaterialEnd;
 * its type is the SXRMaterial.Type ordinal and the index its glTF index.
 */
public final class SXRSceneBuilderListenerHolder extends SXRSceneParserListenerBase {
    public SXRSceneResourceProviderHolder mResourceProvider;
    public SXRSceneLoader.TextureCache mTextureCache;
    public SXRSceneLoader.Scene mScene;
    /**
     * Stack of open nodes with the scene root at the bottom; the top is the node that later
     * callbacks fill in.
     */
    public Deque<SXRSceneLoader.Node> mNodes;
    /**
     * Id for the next onNodeStart; ids start again at 0 with each prepare.
     */
    public int mNextNodeId;
    /**
     * Clip that later animation callbacks are filed under; null until the first onAnimationStart.
     */
    public String mAnimationName;
    /**
     * Non-null only between an accepted onMaterialStart and the next onMaterialEnd; property,
     * blend and offset callbacks outside that window are dropped.
     */
    public SXRMaterialCommon.Loader mMaterialLoader;
    /**
     * These three are kept from onMaterialStart for onMaterialEnd, which builds the material.
     */
    public int mMaterialIndex;
    public String mMaterialExtensions;
    public String mMaterialExtras;

    public SXRSceneBuilderListenerHolder(SXRSceneResourceProviderHolder resourceProvider, SXRSceneLoader.TextureCache textureCache) {
        mResourceProvider = resourceProvider;
        mTextureCache = textureCache;
    }

    /**
     * Starts a new scene; the parser's top-level nodes become children of its generated root.
     */
    public void prepare() {
        mScene = new SXRSceneLoader.Scene();
        mNodes = new ArrayDeque<>();
        // The root stays on the stack, so top-level nodes become its children and current() has a
        // node before any onNodeStart.
        mNodes.push(mScene.mRoot);
        mNextNodeId = 0;
        mAnimationName = null;
        mMaterialLoader = null;
    }

    /**
     * Call this after the last onNodeEnd, when only the root is left on the stack.
     */
    public SXRSceneLoader.Scene done() {
        mScene.completed();
        return mScene;
    }

    /**
     * Returns null once the stack is empty; callers then throw, and their catch blocks report the
     * error.
     */
    private SXRSceneLoader.Node current() {
        return mNodes.peek();
    }

    @Override
    public boolean onNodeStart(String name, int type, SXRMatrix4f transform, String extensions, String extras) {
        try {
            // Post-increment: the first node gets id 0. Example: A (0) under the root, its child B
            // (1), then after B ends C (2) under A.
            SXRSceneLoader.Node node = new SXRSceneLoader.Node(name, mNextNodeId++, transform, extensions, extras);
            // The parent is attached before the push, while it is still the top of the stack.
            current().addChild(node);
            mNodes.push(node);
            ++mScene.mNumNodes;
            return true;
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onNodeStart error: uncaught exception");
            // A failed node is neither attached nor pushed, so its onNodeEnd would pop the parent
            // instead.
            return false;
        }
    }

    @Override
    public void onNodeEnd() {
        try {
            // Completes the node against the scene once all of its children and attachments have
            // arrived. Popping an empty deque throws NoSuchElementException, which the catch
            // reports.
            mNodes.pop().completed(mScene);
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onNodeEnd error: uncaught exception");
        }
    }

    @Override
    public void onGeometry(long geometry, String name, String extensions, String extras) {
        try {
            // The wrapper owns the native geometry; the same object is registered with the scene
            // and set on the node.
            SXRGeometryNative geometryNative = new SXRGeometryNative(geometry, true);
            mScene.addGeometry(geometryNative, name, extensions, extras);
            current().setGeometry(geometryNative);
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onGeometry error: uncaught exception");
        }
    }

    @Override
    public void onSkin(int[] joints, long skin) {
        try {
            // joints are node ids from onNodeStart; the wrapper owns the native skin.
            current().setSkin(joints, new SXRSkin(skin, true));
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onSkin error: uncaught exception");
        }
    }

    /**
     * Wraps each geometry as a morph target in the same order, so targets[i] goes with names[i]
     * and weights[i].
     */
    private static SXRGeometryTarget[] targets(SXRGeometryNative[] geometries) {
        SXRGeometryTarget[] targets = new SXRGeometryTarget[geometries.length];
        for (int i = 0; i < geometries.length; i++) {
            targets[i] = new SXRGeometryTarget(geometries[i]);
        }
        return targets;
    }

    /**
     * GPU morphing: the targets packed into a texture property and its offsets property.
     */
    @Override
    public void onPoseTargets(String[] names, SXRGeometryNative[] geometries, float[] weights, long texture, long params) {
        try {
            // A zero texture or params pointer becomes null; any other pointer is owned by its new
            // property.
            current().setMorpher(names, targets(geometries), weights,
                    (texture == 0) ? null : new SXRProperty(texture, true), (params == 0) ? null : new SXRProperty(params, true));
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onPoseTargets error: uncaught exception");
        }
    }

    /**
     * CPU morphing; diff tells that the targets hold offsets from the base.
     */
    @Override
    public void onPoseTargets(String[] names, SXRGeometryNative[] geometries, float[] weights, boolean diff) {
        try {
            current().setMorpher(names, targets(geometries), weights, diff);
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onPoseTargets error: uncaught exception");
        }
    }

    @Override
    public void onAnimationStart(String name) {
        // Later animation callbacks use this name until the next onAnimationStart.
        mAnimationName = name;
        // Keeps the clip list free of duplicates and in first-seen order, so a clip that resumes
        // later is listed once.
        if (!mScene.mAnimations.contains(name)) {
            mScene.mAnimations.add(name);
        }
    }

    /**
     * The material flag sends the animation to the node's material animations instead of its node
     * animations; in both cases it is filed under the current clip.
     */
    private void addAnimation(SXRAnimation animation, boolean material) {
        try {
            if (material) {
                current().addMaterialAnimation(mAnimationName, animation);
            } else {
                current().addAnimation(mAnimationName, animation);
            }
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onAnimation error: uncaught exception");
        }
    }

    @Override
    public void onVector2fAnimation(int type, String name, long animation) {
        // In these callbacks the type is ignored and the name becomes the animated channel; the
        // wrapper owns the native animation.
        addAnimation(new SXRVector2fAnimation(animation, name, true), false);
    }

    @Override
    public void onVector3fAnimation(int type, String name, long animation) {
        addAnimation(new SXRVector3fAnimation(animation, name, true), false);
    }

    @Override
    public void onVector4fAnimation(int type, String name, long animation) {
        addAnimation(new SXRVector4fAnimation(animation, name, true), false);
    }

    @Override
    public void onFloatArrayAnimation(int type, String name, long animation) {
        addAnimation(new SXRFloatArrayAnimation(animation, name, true), false);
    }

    @Override
    public void onFloatAnimation(int type, String name, long animation) {
        addAnimation(new SXRFloatAnimation(animation, name, true), false);
    }

    @Override
    public void onQuaternionAnimation(int type, String name, long animation) {
        addAnimation(new SXRQuaternionAnimation(animation, name, true), false);
    }

    @Override
    public void onMaterialVector2fAnimation(int type, String name, long animation) {
        // The material variants differ from the node ones only in the flag passed to addAnimation.
        addAnimation(new SXRVector2fAnimation(animation, name, true), true);
    }

    @Override
    public void onMaterialVector3fAnimation(int type, String name, long animation) {
        addAnimation(new SXRVector3fAnimation(animation, name, true), true);
    }

    @Override
    public void onMaterialVector4fAnimation(int type, String name, long animation) {
        addAnimation(new SXRVector4fAnimation(animation, name, true), true);
    }

    @Override
    public void onMaterialFloatArrayAnimation(int type, String name, long animation) {
        addAnimation(new SXRFloatArrayAnimation(animation, name, true), true);
    }

    @Override
    public void onMaterialFloatAnimation(int type, String name, long animation) {
        addAnimation(new SXRFloatAnimation(animation, name, true), true);
    }

    @Override
    public void onMaterialQuaternionAnimation(int type, String name, long animation) {
        addAnimation(new SXRQuaternionAnimation(animation, name, true), true);
    }

    /**
     * Returns false when the material was already loaded: the node just takes it, and no
     * properties follow.
     */
    @Override
    public boolean onMaterialStart(int materialType, String name, int index, String extensions, String extras) {
        try {
            // The node records the material index even when the material is already loaded, so a
            // later node can share a material that an earlier node loaded.
            current().setMaterial(index);
            if (mScene.isMaterialLoaded(index)) {
                // No loader is made here, so mMaterialLoader stays null (prepare and onMaterialEnd
                // clear it) and any following properties and onMaterialEnd do nothing.
                return false;
            }
            // An ordinal outside SXRMaterial.Type throws ArrayIndexOutOfBoundsException, which the
            // catch reports and answers with false.
            switch (SXRMaterial.Type.values()[materialType]) {
                case Blinn:
                    mMaterialLoader = new SXRMaterialBlinn.LoaderImpl();
                    break;
                case Phong:
                    mMaterialLoader = new SXRMaterialPhong.LoaderImpl();
                    break;
                case Constant:
                    mMaterialLoader = new SXRMaterialConstant.LoaderImpl();
                    break;
                // Any type other than Blinn, Phong or Constant gets the metal-roughness loader.
                default:
                    mMaterialLoader = new SXRMaterialMetalRoughness.LoaderImpl();
                    break;
            }
            mMaterialLoader.setName(name);
            mMaterialIndex = index;
            mMaterialExtensions = extensions;
            mMaterialExtras = extras;
            return true;
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onMaterialStart error: uncaught exception");
            return false;
        }
    }

    @Override
    public void onMaterialEnd() {
        try {
            // Only a material that onMaterialStart accepted is built and added under its index.
            if (mMaterialLoader != null) {
                mScene.addMaterial(mMaterialIndex, mMaterialLoader.createMaterial(), mMaterialExtensions, mMaterialExtras);
            }
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onMaterialEnd error: uncaught exception");
        }
        // The loader is cleared outside the try, so even a failed build closes the material
        // window.
        mMaterialLoader = null;
    }

    /**
     * A texture the parser decoded itself (an embedded image), as a native 2D texture property.
     */
    @Override
    public void onTexture(String name, long texture, String extensions, String extras) {
        try {
            // The property owns the native texture; the scene gets it with a null path, because
            // the texture came from no file.
            SXRTextureBitmap bitmap = new SXRTextureBitmap(new SXRBitmapTexture2DProperty(texture, true));
            mScene.addTexture(bitmap, null, extensions, extras);
            // The texture is registered with the scene even outside a material, but only an open
            // material loader is told its slot name.
            if (mMaterialLoader != null) {
                mMaterialLoader.onTexture(name, bitmap);
            }
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onTexture error: uncaught exception");
        }
    }

    /**
     * A texture file, read through the resource provider with the sampler's wrap modes and
     * filters (WrapType and FilterType ordinals). The texture cache shares one texture per file
     * and sampler.
     */
    @Override
    public void onTexture(String name, String path, int wrapS, int wrapT, int minFilter, int magFilter, String extensions, String extras) {
        try {
            // The key covers the path and all four sampler values, so one file with two samplers
            // gives two textures.
            String key = mTextureCache.getKey(path, wrapS, wrapT, minFilter, magFilter);
            SXRTexture texture = mTextureCache.get(key);
            if (texture == null) {
                texture = mResourceProvider.getTexture(path);
                // If the provider cannot supply the file, the callback returns without touching
                // the scene or the material.
                if (texture == null) {
                    return;
                }
                // Sampler settings are applied only to a newly read texture; a cached one already
                // has them, since they are part of its key.
                texture.setWrapType(SXRTexture.WrapType.fromInt(wrapS), SXRTexture.WrapType.fromInt(wrapT));
                texture.setMinificationFilter(SXRTexture.FilterType.fromInt(minFilter));
                texture.setMagnificationFilter(SXRTexture.FilterType.fromInt(magFilter));
                mTextureCache.put(key, texture);
            }
            // Every reference, cache hits included, is reported to the scene with its path.
            mScene.addTexture(texture, path, extensions, extras);
            if (mMaterialLoader != null) {
                mMaterialLoader.onTexture(name, texture);
            }
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onTexture error: uncaught exception");
        }
    }

    /**
     * "SGDoubleSided" true makes the material double sided.
     */
    @Override
    public void onProperty(String name, boolean value) {
        if (mMaterialLoader == null) {
            return;
        }
        // The double-sided flag is consumed here: true turns it on, and false is dropped, not
        // passed on as a plain property.
        if (name.equals(SXRMaterialCommon.PROP_DOUBLESIDED_LIGHTING)) {
            if (value) {
                mMaterialLoader.onDoubleSided();
            }
        } else {
            mMaterialLoader.onProperty(name, value);
        }
    }

    /**
     * "SGAlphaCutoff" turns on alpha masking with that cutoff.
     */
    @Override
    public void onProperty(String name, float value) {
        if (mMaterialLoader == null) {
            return;
        }
        // The alpha cutoff is consumed here as an alpha-mask threshold and never reaches
        // onProperty.
        if (name.equals(SXRMaterialCommon.PROP_ALPHA_CUTOFF)) {
            mMaterialLoader.onAlphaMask(value);
        } else {
            mMaterialLoader.onProperty(name, value);
        }
    }

    @Override
    public void onProperty(String name, int value) {
        // Integer properties go straight to an open loader.
        if (mMaterialLoader != null) {
            mMaterialLoader.onProperty(name, value);
        }
    }

    @Override
    public void onProperty(String name, float x, float y, float z, float w) {
        // Four-component properties, such as colours, go straight to an open loader.
        if (mMaterialLoader != null) {
            mMaterialLoader.onProperty(name, x, y, z, w);
        }
    }

    /**
     * No material loader takes matrices.
     */
    @Override
    public void onProperty(String name, SXRMatrix4f value) {
    }

    /**
     * No state of the Java scene corresponds to base properties; they stay on the native side.
     */
    @Override
    public void onBaseProperty(String name, int value, float value1, float value2) {
    }

    @Override
    public void onAlphaBlend(int srcFactorColor, int dstFactorColor, int srcFactorAlpha, int dstFactorAlpha, int colorEquation, int alphaEquation) {
        if (mMaterialLoader != null) {
            // Both overloads are called, the argument-free one first, so the loader gets the blend
            // switch and then the factors and equations.
            mMaterialLoader.onAlphaBlend();
            mMaterialLoader.onAlphaBlend(srcFactorColor, dstFactorColor, srcFactorAlpha, dstFactorAlpha, colorEquation, alphaEquation);
        }
    }

    @Override
    public void onPolygonOffset(float factor, float units) {
        // The offset goes straight to an open loader; outside a material it is dropped.
        if (mMaterialLoader != null) {
            mMaterialLoader.onPolygonOffset(factor, units);
        }
    }

    /**
     * The camera becomes a child camera node of the current node; the clear color is
     * transparent black.
     */
    @Override
    public void onCamera(String name, int type, SXRMatrix4f projection, SXRMatrix4f world, String extensions, String extras) {
        try {
            // The type is not stored; the camera keeps its name, projection and world matrices,
            // and the current node takes it along with the glTF data.
            SXRSceneLoader.Camera camera = new SXRSceneLoader.Camera();
            camera.mName = name;
            camera.mProjection = projection;
            camera.mWorld = world;
            current().addCamera(camera, extensions, extras);
        } catch (Exception e) {
            SXRException.handle(e, "SXRSceneBuilder::onCamera error: uncaught exception");
        }
    }

    @Override
    public void onAsset(String generator, String copyright, String extensions, String extras) {
        // This call is not wrapped in a try, so a failure here reaches the parser; it also needs
        // prepare to have run first.
        mScene.setAssetInfo(generator, copyright, extensions, extras);
    }
}
