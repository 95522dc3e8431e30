/*
 * Parses a material's extension JSON into a MaterialExtension and hands it to the
 * IMaterialExtensionHandler registered under its shader type, "skin" or "transparent". Before
 * that, it sets the extension's base path to the directory of the scene URI.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.loader.dto.MaterialExtension;
import com.samsung.android.sxr.SXRMaterial;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MaterialExtensionHandler {
    public static final String TYPE_SKIN = "skin";
    public static final String TYPE_TRANSPARENT = "transparent";
    public final String assetsPath;
    public Map<String, IMaterialExtensionHandler> materialExtensionHandlerMap;
    public Gson gson = new Gson();

    public MaterialExtensionHandler(Context context, String uri, boolean isAsset) {
        materialExtensionHandlerMap = new HashMap<>();
        materialExtensionHandlerMap.put(TYPE_SKIN, new SkinMaterialHandler(context, isAsset));
        materialExtensionHandlerMap.put(TYPE_TRANSPARENT, new TransparentMaterialHandler());

        // A null or empty URI leaves assetsPath empty, which makes handle skip setBasePath.
        if (TextUtils.isEmpty(uri)) {
            assetsPath = "";
        } else {
            assetsPath = SBUtils.getDirPath(uri);
        }
    }

    public void handle(SXRMaterial material, String extension) {
        // Gson returns null for null or empty input, so materials without extensions stop here.
        MaterialExtension materialExtension = gson.fromJson(extension, MaterialExtension.class);
        if (materialExtension == null) {
            return;
        }

        if (!TextUtils.isEmpty(assetsPath)) {
            materialExtension.setBasePath(assetsPath);
        }
        // A shader type with no registered handler, including a null type, leaves the material
        // untouched.
        IMaterialExtensionHandler handler = materialExtensionHandlerMap.get(materialExtension.getShaderType());
        if (handler == null) {
            return;
        }
        handler.handle(material, materialExtension);
    }
}
