/*
 * Pairs a skin JSON file with its parameters. Only the first element of skinParameters is ever
 * read or filled.
 */
package com.samsung.android.sdk.sketchbook.util.loader.dto;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;

public class SkinConfig {
    public SkinParameters[] skinParameters;

    /**
     * Builds a one-element array, so getSkinParameter() returns param.
     */
    public SkinConfig(SkinParameters param) {
        skinParameters = new SkinParameters[1];
        skinParameters[0] = param;
    }

    /**
     * Loads the JSON asset, then stores SBUtils' directory part and base name of skinName on the
     * first parameters. The parsed skinParameters array must hold at least one entry.
     */
    public static SkinConfig getSkinConfig(Context context, String skinName) {
        SkinConfig config = SBLoader.loadObjectFromAssetJson(context, skinName, SkinConfig.class);

        config.getSkinParameter().filePath = SBUtils.getDirPath(skinName);
        config.getSkinParameter().fileName = SBUtils.getBaseName(skinName);

        return config;
    }

    public SkinParameters getSkinParameter() {
        return skinParameters[0];
    }
}
