/*
 * Defines the single hook used to adjust how a loaded avatar asset is rendered.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.asset;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAsset;

public interface AssetRenderingOption {
    void apply(SBAvatarAsset asset);
}
