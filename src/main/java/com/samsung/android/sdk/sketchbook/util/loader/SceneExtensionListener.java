/*
 * Collects the extension and extras strings that SXRSceneLoader reports, attaching them as tags to
 * each geometry, material, node and texture and keeping the scene-level pair in sceneInfo. Callers
 * hand getSXRListener() to the loader. Along the way it names morph targets from extension or
 * extras JSON and sets shadow flags on mesh nodes. It also forwards each material to an optional
 * MaterialExtensionListener, together with the path from switchSkinMaterialWhileLoading. Texture
 * tags carry URIs resolved against the loaded file's directory.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import com.samsung.android.sdk.sketchbook.rendering.component.exporter.GltfNodeFilter;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.dto.ExtensionExtra;
import com.samsung.android.sdk.sketchbook.util.loader.dto.TextureInfo;
import com.samsung.android.sxr.SXRGeometry;
import com.samsung.android.sxr.SXRGeometryMorpher;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialMetalRoughness;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeCamera;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRSceneExtensionListener;
import com.samsung.android.sxr.SXRTexture;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneExtensionListener {
    public static final String TAG = SceneExtensionListener.class.getSimpleName();
    /**
     * Holds the loaded path's directory with its trailing slash, such as "assetLoadTest/", or
     * stays empty; onTexture prefixes texture paths with it.
     */
    public String assetsPath = "";
    /**
     * Stays null until switchSkinMaterialWhileLoading sets it. It is then passed as is to the
     * material listener for each material reported afterwards.
     */
    public String bodySkinMaterialPath = null;
    public boolean isEditorMode = false;

    /**
     * Created by the constructor and filled by onScene; SBLoader reads it once the node is loaded.
     */
    public ExtensionExtra sceneInfo;
    public MaterialExtensionListener materialListener;

    public SceneExtensionListener(String loadFilePath) {
        if (loadFilePath != null) {
            int lastSlashIdx = loadFilePath.lastIndexOf("/");

            // If there is a path info before file, end of path string is lastSlashIdx + 1. (assetLoadTest/TestHandle.gltf -> assetLoadTest/)
            // If there is no path info before file, lastSlashIdx is -1, in this case we don't set assets path. (TestHandle.gltf)
            assetsPath = lastSlashIdx != -1 ? loadFilePath.substring(0, lastSlashIdx + 1) : assetsPath;
        }
        sceneInfo = new ExtensionExtra();
    }

    public void disableEditorMode() {
        isEditorMode = false;
    }

    public void enableEditorMode() {
        isEditorMode = true;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setMaterialListener(MaterialExtensionListener materialListener) {
        this.materialListener = materialListener;
    }

    public void switchSkinMaterialWhileLoading(String path) {
        bodySkinMaterialPath = path;
    }

    public boolean isEditorMode() {
        return isEditorMode;
    }

    public ExtensionExtra getSceneInfo() {
        return sceneInfo;
    }

    public SXRSceneExtensionListener getSXRListener() {
        return listener;
    }

    /**
     * One instance per SceneExtensionListener, built during construction, so getSXRListener
     * returns the same object each time and its callbacks share this object's fields.
     */
    public SXRSceneExtensionListener listener = new SXRSceneExtensionListener() {
        @Override
        public void onGeometry(final SXRGeometry geometryNDK, final String extension, final String extra) {
            // Keeps both raw strings, either of which may be null, on the geometry's tag before
            // morph names are applied.
            ExtensionExtra info = new ExtensionExtra();
            info.extensions = extension;
            info.extras = extra;
            geometryNDK.setTag(info);
            // Morph target names come from the extension if present, otherwise from the extras
            if (extension != null && !extension.isEmpty()) {
                getMorphExtension(extension, geometryNDK);
            } else if (extra != null && !extra.isEmpty()) {
                getMorphExtra(extra, geometryNDK);
            }
        }

        @Override
        public void onMaterial(final SXRMaterial materialNDK, final String extensions, final String extras) {
            ExtensionExtra info = new ExtensionExtra();
            info.extensions = extensions;
            info.extras = extras;
            materialNDK.setTag(info);
            // When a metallic-roughness texture is present, the roughness, metallic and occlusion
            // factors are forced to 1.0 whatever the file specified.
            if (materialNDK instanceof SXRMaterialMetalRoughness) {
                SXRMaterialMetalRoughness pbr = (SXRMaterialMetalRoughness) materialNDK;
                if (pbr.getMetallicRoughnessTexture() != null) {
                    pbr.setRoughnessFactor(1.0f);
                    pbr.setMetallicFactor(1.0f);
                    pbr.setOcclusionFactor(1.0f);
                }
            }

            // Called after setTag, so the listener gets the same ExtensionExtra the material
            // holds, plus the current skin material path.
            if (materialListener != null) {
                materialListener.onMaterialExtension(materialNDK, info, bodySkinMaterialPath);
            }
        }

        @Override
        public void onNode(final SXRNode nodeNDK, final String extensions, final String extras) {
            // Shadow flags are applied first. A null extensions string skips them, but the tag is
            // still set.
            applyNodeExtensions(nodeNDK, extensions);
            ExtensionExtra info = new ExtensionExtra();
            info.extensions = extensions;
            info.extras = extras;
            nodeNDK.setTag(info);
        }

        @Override
        public void onScene(final String extensions, final String extras) {
            if (sceneInfo != null) {
                sceneInfo.extensions = extensions;
                sceneInfo.extras = extras;
            }
        }

        @Override
        public void onTexture(final SXRTexture textureNDK, final String path, final String extensions, final String extras) {
            // For example, assetsPath "assetLoadTest/" and path "tex/a.png" give
            // "assetLoadTest/tex/a.png". A null path leaves only assetsPath, and an empty
            // assetsPath leaves the bare path.
            TextureInfo info = new TextureInfo();
            info.uri = assetsPath;
            if (path != null) {
                // The constructor's value is either empty or ends in a slash, so a separator is
                // added only if assetsPath was later set to a non-empty value without one.
                if (!assetsPath.isEmpty() && !assetsPath.endsWith("/")) {
                    info.uri += "/";
                }
                info.uri += path;
            }
            info.extensions = extensions;
            info.extras = extras;
            textureNDK.setTag(info);
        }

        @Override
        public void onCamera(final SXRNodeCamera cameraNDK, final String extensions, final String extras) {
        }

        // Looks for a "shadows" object in the node's extension JSON. Malformed JSON or a missing
        // key throws JSONException, which is logged at debug level and leaves the node as it was.
        private void applyNodeExtensions(SXRNode node, String ext) {
            if (ext == null) {
                return;
            }
            try {
                JSONObject extensions = new JSONObject(ext);
                applyShadowExtension(node, extensions.getJSONObject("shadows"));
            } catch (JSONException ex) {
                SBLog.d(TAG, "gltf does not contain extension : shadows");
            }
        }

        private void applyShadowExtension(SXRNode node, JSONObject ext) {
            // Only mesh nodes take shadow flags. Each flag is read in its own try, so a missing
            // "shadow_casting" does not stop "shadow_receiving" from being set.
            if (ext == null || node == null || !(node instanceof SXRNodeMesh)) {
                return;
            }
            SXRNodeMesh meshNode = (SXRNodeMesh) node;
            try {
                meshNode.setShadowCasting(ext.getBoolean("shadow_casting"));
            } catch (JSONException ex) {
                SBLog.d(TAG, "gltf does not contain extension : shadow_casting");
            }
            try {
                meshNode.setShadowReceiving(ext.getBoolean("shadow_receiving"));
            } catch (JSONException ex) {
                SBLog.d(TAG, "gltf does not contain extension : shadow_receiving");
            }
        }
    };

    /**
     * Reads "avatar_shape_names", an object mapping each target name to an index. For example,
     * {"smile": 2} names target 2 "smile" when the geometry has at least three targets. An index
     * at or past the count is logged as an error and skipped.
     */
    public void getMorphExtension(final String extension, final SXRGeometry geoNDK) {
        if (geoNDK == null || !(geoNDK instanceof SXRGeometryMorpher))
            return;

        SXRGeometryMorpher geometry = (SXRGeometryMorpher) geoNDK;
        int morphTargetsCount = geometry.getTargetsCount();

        try {
            JSONObject extension_obj = new JSONObject(extension);
            // getJSONObject throws when the key is absent, which lands in the catch below.
            JSONObject jsonNames = extension_obj.getJSONObject("avatar_shape_names");
            if (jsonNames != null) {
                Iterator<String> keys = jsonNames.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    int index = jsonNames.getInt(key);
                    if (index < morphTargetsCount) {
                        geometry.setTargetName(index, key);
                    } else {
                        SBLog.e(TAG, "SXRSceneExtensionListener (EXTENSION): for SXRGeometryMorpher = '"
                                + geoNDK.getName() + "'  ERROR during setting '"
                                + key + "' for " + index + "/" + jsonNames.length()
                                + ", targetsCount = " + morphTargetsCount);
                    }
                }
                SBLog.d(TAG, "SXRSceneExtensionListener(EXTENSION): for SXRGeometryMorpher = '"
                        + geoNDK.getName() + "'  set 'avatar_shape_names', total count = " + jsonNames.length());
            }
        } catch (JSONException ex) {
            SBLog.d(TAG, "gltf does not contain extension : avatar_shape_names");
        }
    }

    /**
     * Names morph targets by position from the array under GltfNodeFilter.TARGET_NAMES in the
     * extras, so ["a", "b"] names target 0 "a" and target 1 "b". A missing key or malformed JSON
     * is logged at debug level.
     */
    public void getMorphExtra(final String extra, final SXRGeometry geoNDK) {
        if (geoNDK == null || !(geoNDK instanceof SXRGeometryMorpher))
            return;

        try {
            JSONObject extras = new JSONObject(extra);
            JSONArray names = extras.getJSONArray(GltfNodeFilter.TARGET_NAMES);
            if (names != null) {
                for (int i = 0; i < names.length(); ++i) {
                    if (names.getString(i) != null) {
                        ((SXRGeometryMorpher) geoNDK).setTargetName(i, names.getString(i));
                    }
                }
                SBLog.d(TAG, "SXRSceneExtensionListener (EXTRA): for SXRGeometryMorpher = '"
                        + geoNDK.getName() + "'  set 'target_names', total count = " + names.length());
            }
        } catch (JSONException ex) {
            SBLog.d(TAG, "gltf does not contain extension : target_names");
        }
    }

    /**
     * SBLoader implements this as a lambda; onMaterial calls it only when one has been set.
     */
    @FunctionalInterface
    public interface MaterialExtensionListener {
        void onMaterialExtension(SXRMaterial material, ExtensionExtra extension, String skinMaterialpath);
    }
}
