/*
 * Wraps a loaded avatar part scene as an SBModel tagged with an AssetType. The Builder collects a
 * path and a type, then loads the scene through SBLoader on an IO thread. On the main thread it
 * builds the asset from the builder's own fields and completes a CompletableFuture. Construction
 * reads the root's extension JSON for body segment names to hide, and adds a head skin renderer
 * only for HEAD assets. AssetType gives each kind its group names, a rendering order number and
 * whether it fits to the head or the body.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.SBSource;
import com.samsung.android.sdk.sketchbook.rendering.component.SBHeadSkinRenderer;
import com.samsung.android.sdk.sketchbook.rendering.material.SBTextureType;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;
import com.samsung.android.sxr.SXRNode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.JSONArray;
import org.json.JSONObject;

public class SBAvatarAsset extends SBModel {
    /**
     * Filled only by the builder constructor from the root's extension JSON. It stays empty for
     * assets made with the public constructor, or when the extension has no readable array.
     */
    public List<String> invisibleBodyPartNames = new ArrayList<>();

    public SBSource source;

    public SBAvatarAsset.AssetType assetType;

    public static SBAvatarAsset.Builder assetBuilder() {
        return new SBAvatarAsset.Builder();
    }

    /**
     * Expects a JSON object holding a string array under "Invisible_bodysegment"; for example
     * {"Invisible_bodysegment":["a","b"]} appends "a" and then "b". Entries are appended without
     * clearing the list first. Any exception is printed and swallowed, and names added before the
     * exception stay in the list.
     */
    private void parseInvisibleBodyPartNames(String jsonExtensionString) {
        try {
            JSONObject jObject = new JSONObject(jsonExtensionString);
            JSONArray invisibleArray = jObject.getJSONArray("Invisible_bodysegment");

            for (int index = 0; index < invisibleArray.length(); index++) {
                invisibleBodyPartNames.add(invisibleArray.getString(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SBAvatarAsset.AssetType getAssetType() {
        return assetType;
    }

    public SBAvatarAsset.FittingPositionType getFittingPositionType() {
        return assetType.getFittingPositionType();
    }

    /**
     * Returns the list itself, so changes a caller makes are seen by this asset.
     */
    public List<String> getInvisibleBodyPartNames() {
        return invisibleBodyPartNames;
    }

    @Override
    public SBSource getSource() {
        return this.source;
    }

    /**
     * Wraps an existing node directly: source stays null, no extension JSON is parsed, and no head
     * skin renderer is added, even for HEAD.
     */
    public SBAvatarAsset(SXRNode baseSXRNode, SBAvatarAsset.AssetType type) {
        super(baseSXRNode);

        this.assetType = type;
    }

    /**
     * Reached only from the success callback in Builder.build, after assetRoot has been set there.
     * source, assetType and context are read from the same builder.
     */
    private SBAvatarAsset(SBAvatarAsset.Builder builder) {
        super(builder.assetRoot);

        this.source = builder.source;

        this.assetType = builder.assetType;

        if (builder.assetRoot.getExtensions() != null) {
            parseInvisibleBodyPartNames(builder.assetRoot.getExtensions());
        }

        // Needs builder.context, which build() stores before it starts loading.
        if (this.assetType == AssetType.HEAD) {
            addComponent(new SBHeadSkinRenderer(builder.context, builder.assetRoot));
        }
    }

    /**
     * Each constant holds a group name, a parent group name ("asset_GRP", "accessory_GRP" or
     * "none"), a rendering order number and a fitting position. NONE and SOCKS both use "none" for
     * both names.
     */
    public enum AssetType {
        NONE("none", "none", 2000, FittingPositionType.NONE),
        TOP("top_GRP", "asset_GRP", 200, FittingPositionType.BODY),
        BOTTOM("bottom_GRP", "asset_GRP", 200, FittingPositionType.BODY),
        OUTFIT("outfit_GRP", "asset_GRP", 200, FittingPositionType.BODY),
        SHOES("shoes_GRP", "asset_GRP", 200, FittingPositionType.BODY),
        HEAD("head_GRP", "asset_GRP", 500, FittingPositionType.HEAD),
        BODY("body_Grp", "asset_GRP", 500, FittingPositionType.BODY),
        HAIR("hair_GRP", "asset_GRP", 300, FittingPositionType.HEAD),
        HATHAIR("hathair_GRP", "asset_GRP", 300, FittingPositionType.HEAD),
        EYE_LEFT("eye_l_GRP", "asset_GRP", 1500, FittingPositionType.HEAD),
        EYE_RIGHT("eye_r_GRP", "asset_GRP", 1500, FittingPositionType.HEAD),
        EYEBROW("eyebrow_GRP", "asset_GRP", 300, FittingPositionType.HEAD),
        EYELASH("eyelash_GRP", "asset_GRP", 1500, FittingPositionType.HEAD),
        BEARD("beard_GRP", "asset_GRP", 510, FittingPositionType.HEAD),
        GLASSES("glasses_GRP", "accessory_GRP", 1500, FittingPositionType.HEAD),
        EARRING("earrings_GRP", "accessory_GRP", 100, FittingPositionType.HEAD),
        HEADWEAR("headwear_GRP", "accessory_GRP", 100, FittingPositionType.HEAD),
        SOCKS("none", "none", 100, FittingPositionType.BODY);

        public String groupName;
        public String parentGroupName;

        public int renderingOrder;

        public SBAvatarAsset.FittingPositionType fittingPositionType;

        AssetType(String groupName, String parentGroupName, int renderingOrder, SBAvatarAsset.FittingPositionType fittingPositionType) {
            this.groupName = groupName;
            this.parentGroupName = parentGroupName;
            this.renderingOrder = renderingOrder;
            this.fittingPositionType = fittingPositionType;
        }

        public SBAvatarAsset.FittingPositionType getFittingPositionType() {
            return this.fittingPositionType;
        }

        public String getGroupName() {
            return this.groupName;
        }

        public String getParentGroupName() {
            return this.parentGroupName;
        }

        public int getRenderingOrder() {
            return this.renderingOrder;
        }
    }

    public enum FittingPositionType {
        NONE,
        HEAD,
        BODY
    }

    public static class Builder {
        public SBSource source;

        /**
         * Stays NONE unless setAssetType is called, which gives fitting position NONE and no head
         * skin renderer.
         */
        public AssetType assetType = AssetType.NONE;

        /**
         * build() turns this into source, so the path must be set through setSource(type, path)
         * before build is called.
         */
        public SBSource.Builder sourceBuilder = SBSource.builder();

        public SBSceneObject assetRoot;

        public Map<SBTextureType, String> texturePaths;

        public Context context;

        private Builder() {
        }

        /**
         * Records the path type and path on sourceBuilder. A second call overwrites both.
         */
        public SBAvatarAsset.Builder setSource(ResourcePathType type, String path) {
            sourceBuilder.setPathType(type);
            sourceBuilder.setPath(path);

            return this;
        }

        /**
         * Stores the map in texturePaths and leaves sourceBuilder unchanged, so the path that
         * build loads comes only from the other overload.
         */
        public SBAvatarAsset.Builder setSource(ResourcePathType type, Map<SBTextureType, String> texturePaths) {
            this.texturePaths = texturePaths;

            return this;
        }

        public SBAvatarAsset.Builder setAssetType(AssetType assetType) {
            this.assetType = assetType;

            return this;
        }

        /**
         * Builds the source from sourceBuilder, loads it from assets or from a file depending on
         * the path type, and completes the returned future with the new asset once loading
         * succeeds, or with the error when it fails.
         */
        public CompletableFuture<SBAvatarAsset> build(Context context) {
            SBLog.d(String.format("%s build start", SBAvatarAsset.class.getSimpleName()));

            // Kept on the builder because the private constructor reads it later, on the callback
            // thread, for the head skin renderer.
            this.context = context;

            this.source = this.sourceBuilder.build();

            final CompletableFuture<SBAvatarAsset> future = new CompletableFuture<SBAvatarAsset>();

            // Load the scene asynchronously and build the asset once it is ready
            (this.source.getPathType() == ResourcePathType.ASSET
                    ? SBLoader.loadAsset(context, this.source.getPath())
                    : SBLoader.loadFile(context, this.source.getPath()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<SBSceneObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(SBSceneObject sceneObject) {
                            // Must be assigned before the constructor runs, because the
                            // constructor reads assetRoot from this builder. Reusing one builder
                            // for a second build overwrites it.
                            assetRoot = sceneObject;
                            // observeOn sends this callback to the Android main thread, so the
                            // JSON parsing and renderer setup run there.
                            future.complete(new SBAvatarAsset(SBAvatarAsset.Builder.this));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Callers see the loader's error through the future. It is also
                            // printed just above.
                            future.completeExceptionally(e);
                        }
                    });

            return future;
        }
    }
}
