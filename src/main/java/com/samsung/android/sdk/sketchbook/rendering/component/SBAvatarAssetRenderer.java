/*
 * Gathers the avatar asset groups found under a root scene object into a map keyed by asset type.
 * Each asset gets its type's rendering order and a shared set of rendering options. All discovery
 * happens in the constructor, and a type whose group node is absent is left out, so getAvatarAsset
 * returns null for it.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import com.samsung.android.sdk.sketchbook.rendering.component.asset.SBAssetRenderingOptions;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAsset;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sxr.SXRNode;

import java.util.EnumMap;
import java.util.Objects;

public class SBAvatarAssetRenderer extends SBComponent {

    public EnumMap<SBAvatarAsset.AssetType, SBAvatarAsset> assets;

    public SBAssetRenderingOptions assetRenderingOptions;

    public SBAvatarAssetRenderer(SBSceneObject root) {
        assets = new EnumMap<>(SBAvatarAsset.AssetType.class);
        Objects.requireNonNull(root, "root is null");
        assetRenderingOptions = new SBAssetRenderingOptions();

        for (SBAvatarAsset.AssetType type : SBAvatarAsset.AssetType.values()) {
            // Each type is looked up by its group name. A root without that group leaves the type
            // unmapped.
            SXRNode node = root.findNativeObjectByName(type.getGroupName());
            if (node != null) {
                SBAvatarAsset asset = new SBAvatarAsset(node, type);
                asset.setRenderingOrder(type.getRenderingOrder());
                assetRenderingOptions.apply(asset);
                assets.put(type, asset);
            }
        }
    }

    public SBAvatarAsset getAvatarAsset(SBAvatarAsset.AssetType type) {
        return assets.get(type);
    }

    public void showHeadOnly(boolean headOnly) {
        for (SBAvatarAsset asset : assets.values()) {
            if (asset.getFittingPositionType() != SBAvatarAsset.FittingPositionType.HEAD) {
                // When headOnly is true, non-head assets are hidden; when it is false, they are
                // shown again. Assets fitted at HEAD are never changed here.
                asset.setVisibility(!headOnly);
            }
        }
    }
}
