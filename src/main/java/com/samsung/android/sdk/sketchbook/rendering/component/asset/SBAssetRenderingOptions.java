/*
 * Keeps one rendering tweak per asset type and applies the tweak that matches a given asset. After
 * construction only EYELASH has an entry, and the public map lets callers add or replace entries.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.asset;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAsset;

import java.util.HashMap;
import java.util.Map;

public class SBAssetRenderingOptions {
    public Map<SBAvatarAsset.AssetType, AssetRenderingOption> renderingOptionMap;

    public SBAssetRenderingOptions() {
        renderingOptionMap = new HashMap<>();
        renderingOptionMap.put(SBAvatarAsset.AssetType.EYELASH, new EyelashRenderingOption());
    }

    public void apply(SBAvatarAsset asset) {
        // Types without an entry are left untouched.
        AssetRenderingOption option = renderingOptionMap.get(asset.getAssetType());
        if (option != null){
            option.apply(asset);
        }
    }
}
