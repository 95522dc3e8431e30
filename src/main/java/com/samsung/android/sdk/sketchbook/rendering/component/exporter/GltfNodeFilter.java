/*
 * Plugs into SXRGlTFExporter to shape what a glTF export contains. shouldProcess drops excluded or
 * invisible nodes, and process swaps tagged composite materials for named metallic-roughness
 * materials. The postProcess overloads rewrite node, mesh, texture and material output from the
 * ExtensionExtra or TextureInfo objects stored as tags. Texture and material post-processing share
 * mMaterialTextures: texture post-processing records textures that have a real file name, and each
 * material post-processing copies every pending texture into destPath and then empties the set. An
 * Overlay base-color texture gets its scaled copy only if it was recorded before its material is
 * post-processed.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import android.content.Context;
import android.content.res.AssetManager;

import com.samsung.android.sdk.sketchbook.rendering.component.SBGltfExporter;
import com.samsung.android.sdk.sketchbook.util.loader.dto.ExtensionExtra;
import com.samsung.android.sdk.sketchbook.util.loader.dto.TextureInfo;
import com.samsung.android.sxr.SXRBlendMode;
import com.samsung.android.sxr.SXRGlTFExporter;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialComposit;
import com.samsung.android.sxr.SXRMaterialMetalRoughness;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRVector3f;
import com.samsung.android.sxr.SXRVector4f;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GltfNodeFilter implements SXRGlTFExporter.NodeFilter {
    /**
     * Key of the morph target name array inside mesh extras JSON.
     */
    public static final String TARGET_NAMES = "target_names";
    /**
     * File name used when a texture URI has no part after its last slash; a checker image is
     * written under this name.
     */
    public static final String PLACEHOLDER_FILE_NAME = "placeholder.jpeg";

    /**
     * Node names that shouldProcess rejects. Null means nothing is excluded.
     */
    public List<String> excludeNodeList;
    /**
     * Suffix for generated material names, so the first is custom_material1. It only grows over
     * the life of this instance.
     */
    public int mIndex = 1;
    public AssetManager assetManager;
    /**
     * Output folder. The placeholder path joins it to the file name without a separator, so it
     * needs to end with one.
     */
    public String destPath;
    /**
     * Textures seen in texture post-processing but not yet copied. Material post-processing drains
     * this set.
     */
    public Set<SXRGlTFExporter.Texture> mMaterialTextures = new HashSet<>();

    public GltfNodeFilter(Context context, String destPath, List<String> excludeNodeList) {
        assetManager = context.getAssets();
        this.destPath = destPath;
        this.excludeNodeList = excludeNodeList;
    }

    /**
     * Adds shadow flags only for mesh nodes whose name starts with Glasses and that have casting
     * or receiving turned off. Only the flags that are off are written, as false. For example, a
     * Glasses mesh that casts but does not receive, with empty extensions, yields
     * {"shadows":{"shadow_receiving":false}}. Any other node, or a JSON error, returns the input
     * unchanged.
     */
    private String applyShadowExtension(SXRNode node, String originExtensions) {
        JSONObject extObj;
        if (node != null && SXRNodeMesh.class.isInstance(node)) {
            String nodeName = node.getName();
            if (nodeName.startsWith("Glasses")) {
                SXRNodeMesh mesh = (SXRNodeMesh) node;
                boolean castShadow = mesh.isShadowCastingEnabled();
                boolean recvShadow = mesh.isShadowReceivingEnabled();
                if ((!castShadow || !recvShadow)) {
                    try {
                        if (originExtensions != null && !originExtensions.isEmpty()) {
                            // Existing extension keys are kept, and only shadows is touched.
                            extObj = new JSONObject(originExtensions);
                        } else {
                            extObj = new JSONObject();
                        }
                        JSONObject shadow;
                        try {
                            // getJSONObject throws when shadows is absent or is not an object, so
                            // a fresh object is started in that case.
                            shadow = extObj.getJSONObject("shadows");
                        } catch (JSONException e) {
                            shadow = new JSONObject();
                        }
                        if (shadow != null) {
                            if (!castShadow) {
                                shadow.put("shadow_casting", false);
                            }
                            if (!recvShadow) {
                                shadow.put("shadow_receiving", false);
                            }
                            extObj.put("shadows", shadow);
                            return extObj.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return originExtensions;
    }

    /**
     * Rebuilds avatar_shape_names so it keeps only keys that lack the taxonomy prefix, together
     * with their int values. A missing key or a non-int value sends control to the catch, and the
     * original JSON comes back as it was.
     */
    private String removeExtensionsTaxonomies(String json) {
        try {
            JSONObject extObj = new JSONObject(json);
            JSONObject avatarShapeNames = extObj.getJSONObject("avatar_shape_names");
            JSONObject avatarShapeNamesFiltered = new JSONObject();
            if (avatarShapeNames != null) {
                Iterator<String> keys = avatarShapeNames.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!key.startsWith(SBGltfExporter.TAXONOMY_PREFIX)) {
                        avatarShapeNamesFiltered.put(key, avatarShapeNames.getInt(key));
                    }
                }
            }
            extObj.put("avatar_shape_names", avatarShapeNamesFiltered);
            return extObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same filtering for the target_names array in extras, keeping the remaining names in order. A
     * missing array or any parse error returns the input unchanged.
     */
    private String removeExtraTaxonomies(String json) {
        try {
            JSONObject extraObj = new JSONObject(json);
            JSONArray targetNames = extraObj.getJSONArray(TARGET_NAMES);
            JSONArray targetNamesFiltered = new JSONArray();

            for (int i = 0; i < targetNames.length(); ++i) {
                String name = targetNames.getString(i);
                if (!name.startsWith(SBGltfExporter.TAXONOMY_PREFIX)) {
                    targetNamesFiltered.put(name);
                }
            }
            extraObj.put(TARGET_NAMES, targetNamesFiltered);
            return extraObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void postProcess(SXRGlTFExporter.Node node) {
        SXRNode baseNode = node.getSXRNode();
        Object data = baseNode.getTag();
        if (ExtensionExtra.class.isInstance(data)) {
            ExtensionExtra extraData = (ExtensionExtra) data;
            node.mExtensions = applyShadowExtension(baseNode, extraData.extensions);
            node.mExtras = extraData.extras;
        } else {
            node.mExtensions = applyShadowExtension(baseNode, "");
        }
        node.getMaterialMetallicRoughness();
        // RootNode gets a pure scale of 100 on every axis. This replaces its whole matrix, so any
        // translation or rotation it had is not exported.
        if ("RootNode".equals(baseNode.getName())) {
            SXRMatrix4f scaleOnly = SXRMatrix4f.getIdentity();
            scaleOnly.scale(new SXRVector3f(100f,100f,100f));
            node.mMatrix = scaleOnly;
        }
        // Animations are cleared on every node that passes through here.
        node.mAnimations = null;
    }

    @Override
    public SXRGlTFExporter.Material process(SXRMaterial sxrMaterial, SXRGlTFExporter.TextureExporter textureExporter) {
        if (sxrMaterial instanceof SXRMaterialComposit) {
            SXRMaterialMetalRoughness metalRoughness = new SXRMaterialMetalRoughness();
            metalRoughness.setName("custom_material" + mIndex++);
            Object data = sxrMaterial.getTag();
            if (ExtensionExtra.class.isInstance(data)) {
                ExtensionExtra extensionData = (ExtensionExtra) data;
                metalRoughness.setTag(extensionData);
                SXRGlTFExporter.Material material = new SXRGlTFExporter.MaterialMetallicRoughness(metalRoughness);
                material.mExtensions = extensionData.extensions;
                return material;
            }
        }
        return null;
    }

    @Override
    public boolean shouldProcess(SXRNode sxrNode) {
        if(excludeNodeList != null) {
            for (String exceptionName : excludeNodeList) {
                if (exceptionName.equals(sxrNode.getName())) {
                    return false;
                }
            }
        }

        return sxrNode.getVisibility();
    }

    @Override
    public void postProcess(SXRGlTFExporter.Texture texture) {
        Object data = texture.getSXRTexture().getTag();
        String fileName;
        if (TextureInfo.class.isInstance(data)) {
            TextureInfo textureData = (TextureInfo) data;
            String uri = textureData.uri;
            // Keeps the text after the last slash. When there is no slash, lastIndexOf gives -1
            // and the whole URI is kept, so "a/b/Head_01_Albedo.png" gives "Head_01_Albedo.png".
            fileName = uri.substring(uri.lastIndexOf('/') + 1, uri.length());
            // An empty name, from a URI ending in a slash, points at a generated checker image,
            // which is not added to the copy set.
            if (fileName.length() == 0) {
                fileName = PLACEHOLDER_FILE_NAME;
                TextureExporter.saveCheckerJpeg(destPath + PLACEHOLDER_FILE_NAME);
            } else {
                // Head albedo files are exported under a Mouth_ name, so Head_01_Albedo.png
                // becomes Mouth_01_Albedo.png. replace swaps every Head_ in the name.
                if (fileName.contains("Head_") && fileName.contains("_Albedo.")) {
                    fileName = fileName.replace("Head_", "Mouth_");
                }
                // The texture object is stored, not the renamed file name, and is copied during
                // the next material post-processing.
                mMaterialTextures.add(texture);
            }
            // ASTC names are given a .png extension in the exported URI.
            if (fileName.endsWith(".astc")) {
                fileName = fileName.replace(".astc", ".png");
            }
            texture.mUri = fileName;
            texture.mExtras = textureData.extras;
            texture.mExtensions = textureData.extensions;
        }
    }

    @Override
    public void postProcess(SXRGlTFExporter.Mesh mesh) {
        Object data = mesh.getSXRGeometry().getTag();
        if (ExtensionExtra.class.isInstance(data)) {
            ExtensionExtra extraData = (ExtensionExtra) data;
            if (extraData != null) {
                String extension = extraData.extensions;
                if (extension != null) {
                    extension = removeExtensionsTaxonomies(extension);
                    mesh.mExtensions = extension;
                }
            }
            if (extraData != null) {
                String extras = extraData.extras;
                if (extras != null) {
                    extras = removeExtraTaxonomies(extras);
                    mesh.mExtras = extras;
                }
            }
        }
    }

    @Override
    public void postProcess(SXRGlTFExporter.Material material) {
        final SXRMaterial mMaterial = material.getSXRMaterial();
        Object data = mMaterial.getTag();
        if (material instanceof SXRGlTFExporter.MaterialMetallicRoughness) {
            SXRGlTFExporter.MaterialMetallicRoughness metalRoughness = (SXRGlTFExporter.MaterialMetallicRoughness) material;
            // With a metallic-roughness texture present, both factors are set to 1 so the texture
            // values pass through unscaled.
            if (metalRoughness.mMetallicRougnessTexture != null) {
                metalRoughness.mMetallicFactor = 1.f;
                metalRoughness.mRoughnessFactor = 1.f;
            }
            // For Overlay with a base-color texture, the color factor is baked into a copied
            // texture and the material is turned into Multiply. For example, a factor of (0.5,
            // 0.5, 0.5, 0.8) is passed as scaleOffset [0.5, 0.5, 0.5, 0.8], and the factor then
            // becomes (1, 1, 1, 0.8).
            if (metalRoughness.mBlendMode == SXRBlendMode.Overlay) {
                if (metalRoughness.mBaseColorTexture != null) {
                    // Removing the texture first keeps the loop below from also copying it
                    // unscaled. If an earlier material already drained it, no scaled copy is made
                    // here, yet the factor is still reset.
                    if (mMaterialTextures.remove(metalRoughness.mBaseColorTexture)) {
                        float[] scaleOffset = new float[4];
                        scaleOffset[0] = metalRoughness.mBaseColorFactor.x;
                        scaleOffset[1] = metalRoughness.mBaseColorFactor.y;
                        scaleOffset[2] = metalRoughness.mBaseColorFactor.z;
                        scaleOffset[3] = metalRoughness.mBaseColorFactor.w;
                        TextureExporter.copySxrTexture(metalRoughness.mBaseColorTexture,
                                destPath, assetManager, scaleOffset);
                    }
                    metalRoughness.mBaseColorFactor.set(new SXRVector4f(1.f, 1.f, 1.f, metalRoughness.mBaseColorFactor.w));
                    metalRoughness.mBlendMode = SXRBlendMode.Multiply;
                }
            }
        }
        // Every other pending texture, from any material, is copied without scaling, and the set
        // is emptied.
        for (SXRGlTFExporter.Texture texture : mMaterialTextures) {
            TextureExporter.copySxrTexture(texture, destPath, assetManager, null);
        }
        mMaterialTextures.clear();

        // Tagged extensions overwrite whatever the exporter set, while untagged materials keep
        // theirs.
        if (ExtensionExtra.class.isInstance(data)) {
            ExtensionExtra extensionData = (ExtensionExtra) data;
            material.mExtensions = extensionData.extensions;
        }
    }
}
