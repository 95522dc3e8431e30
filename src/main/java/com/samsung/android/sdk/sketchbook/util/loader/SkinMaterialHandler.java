/*
 * Handles "skin" material extensions by loading the SkinConfig JSON at the extension's URI, from
 * assets or from the file system depending on isAsset. It records the file's directory and base
 * name on the config's skin parameters and tags the material with an SBSkinMaterial built from
 * them.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.loader.dto.MaterialExtension;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinConfig;
import com.samsung.android.sxr.SXRMaterial;

public class SkinMaterialHandler implements IMaterialExtensionHandler {
    public static final String TAG = SkinMaterialHandler.class.getSimpleName();
    public Context context;
    public boolean isAsset;

    public SkinMaterialHandler(Context context, boolean isAsset) {
        this.context = context;
        this.isAsset = isAsset;
    }

    @Override
    public void handle(SXRMaterial material, MaterialExtension extension) {
        SkinConfig skinConfig;
        String skinPath = extension.getUri();
        // Assets are checked for existence first, and a missing one returns silently. For files, a
        // failed read shows up as a null config below.
        if (isAsset) {
            if (!SBUtils.fileExistsChecker(skinPath, context)) {
                return;
            }
            skinConfig = SBLoader.loadObjectFromAssetJson(context, skinPath, SkinConfig.class);
        } else {
            skinConfig = SBLoader.loadObjectFromFileJson(skinPath, SkinConfig.class);
        }
        if (skinConfig == null) {
            return;
        }
        skinConfig.getSkinParameter().filePath = SBUtils.getDirPath(skinPath);
        skinConfig.getSkinParameter().fileName = SBUtils.getBaseName(skinPath);

        // When reached through SBLoader, this runs just after onMaterial has tagged the same
        // material with its ExtensionExtra.
        material.setTag(new SBSkinMaterial(context, skinConfig.getSkinParameter(), isAsset));
        SBLog.d(TAG, "Handle Material " + material.getName());
    }
}
