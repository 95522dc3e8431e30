package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.SBSource;
import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * SketchBook core component class. Load 3D model file and use it.
 */
public class SBModel extends SBSceneObject {
    /**
     * Stays null for models made with the public constructors; only the builder path sets it.
     */
    public SBSource source;
    /**
     * Keyed by node name, so when two meshes share a name the last one visited replaces the
     * others, and name-based calls reach only that one.
     */
    public Map<String, SXRNodeMesh> meshes = new HashMap<>();

    public SBModel(SXRNode native3dObject) {
        super(native3dObject);
        // Indexes every SXRNodeMesh that the native forEach visits, whether or not it is wrapped
        // in an SBSceneObject.
        native3dObject.forEach(sxrNode -> {
            if (sxrNode instanceof SXRNodeMesh) {
                meshes.put(sxrNode.getName(), (SXRNodeMesh) sxrNode);
            }
        });
    }

    public SBModel(SBSceneObject child) {
        super(child);
        // Same indexing, but it walks the native node tree rather than the SBSceneObject children
        // list.
        child.callOnNativeHierarchy(node -> {
            if (node instanceof SXRNodeMesh) {
                meshes.put(node.getName(), (SXRNodeMesh) node);
            }
        });
    }

    private SBModel(Builder builder) {
        // The loaded root goes through the copy constructor, so the model shares its native node,
        // children list and clean-up flag.
        this(builder.modelRoot);
        this.source = builder.source;
    }

    /**
     * Create SBModel.Builder
     *
     * @return SBModel.Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Get model file path
     *
     * @return model file path
     */
    public SBSource getSource() {
        return source;
    }

    /**
     * Set the material to entire model
     *
     * @param material material set to entire model
     */
    public void setMaterial(SBMaterial material) {
        // Applies to every indexed mesh; with no meshes the material is never read.
        meshes.values().forEach(mesh -> mesh.setMaterial(material.getNativeMaterial()));
    }

    /**
     * Set the material to matched mesh objects
     *
     * @param material  material to be set to matched mesh objects
     * @param meshNames mesh object names to be matched
     */
    public void setMaterial(SBMaterial material, String... meshNames) {
        // Names with no matching mesh are skipped without error, and an empty list changes
        // nothing.
        for (String name : meshNames) {
            SXRNodeMesh mesh = meshes.get(name);
            if (mesh != null)
                mesh.setMaterial(material.getNativeMaterial());
        }
    }

    /**
     * Set the given node as the parent of the model's meshes
     *
     * @param sxrNode parent node
     */
    public void setNativeParent(SXRNode sxrNode) {
        // Only the indexed mesh nodes are added under the given node, not this model's own root
        // node.
        meshes.values().forEach(sxrNode::addNode);
    }

    /**
     * Set render order
     *
     * @param renderOrder render order
     */
    public void setRenderingOrder(int renderOrder) {
        meshes.values().forEach(mesh -> mesh.setRenderingOrder(renderOrder));
    }

    /**
     * Set shadow casting or not
     *
     * @param castingShadow boolean
     */
    public void setShadowCasting(boolean castingShadow) {
        meshes.values().forEach(mesh -> mesh.setShadowCasting(castingShadow));
    }

    /**
     * Builder class for SBModel
     */
    public static class Builder {
        public SBSource source;
        public SBSceneObject modelRoot;
        public SBSource.Builder sourceBuilder;

        private Builder() {
            this.sourceBuilder = SBSource.builder();
        }

        /**
         * Set the model file path and its path type.
         *
         * @param sourceType ResourcePathType
         * @param filePath   file path
         * @return SBModel.Builder
         */
        public Builder setSource(ResourcePathType sourceType, String filePath) {
            sourceBuilder.setPathType(sourceType);
            sourceBuilder.setPath(filePath);
            return this;
        }

        /**
         * Build SBModel
         *
         * @param context context used for loading the model
         * @return future of the built SBModel
         */
        public CompletableFuture<SBModel> build(Context context) {
            SBLog.d(String.format("%s build start", SBModel.class.getSimpleName()));
            long startTime = System.currentTimeMillis();

            // The source is built here, so the last setSource call before build wins.
            this.source = sourceBuilder.build();
            // The load completes asynchronously; callers get this future before the model exists.
            CompletableFuture<SBModel> future = new CompletableFuture<>();

            (source.getPathType() == ResourcePathType.ASSET ?
                    SBLoader.loadAsset(context, source.getPath()) :
                    SBLoader.loadFile(context, source.getPath()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<SBSceneObject>() {
                        // The subscription handle is not kept, so cancelling the returned future
                        // does not stop the load.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(SBSceneObject modelRoot) {
                            // Must be set before the private constructor runs, because it reads
                            // modelRoot from the builder; a builder used for two builds shares
                            // these fields.
                            Builder.this.modelRoot = modelRoot;
                            long now = System.currentTimeMillis();
                            // Milliseconds from build start to load result, e.g. 1200 to 1450
                            // gives 250.
                            long elapsed = now - startTime;
                            SBLog.d(String.format("%s build complete, elapsed time: %s", SBModel.class.getSimpleName(), elapsed));
                            future.complete(new SBModel(Builder.this));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // On failure no model is created and callers see the error only
                            // through the future.
                            future.completeExceptionally(e);
                        }
                    });

            return future;
        }
    }
}
