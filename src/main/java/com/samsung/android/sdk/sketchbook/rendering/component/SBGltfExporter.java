/*
 * Exports the owner's scene hierarchy as a glTF file, with skin rendering files and a JSON
 * extension block. export collects skin materials from the owner's skin renderer components and
 * writes them out. It excludes the node names the caller gives plus any collider node names. It
 * then builds the exporter tree from the owner's native node that has the owner's own name,
 * optionally rebuilds its meshes, and saves it as test.gltf under the given path.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.sketchbook.rendering.component.exporter.GltfNodeFilter;
import com.samsung.android.sdk.sketchbook.rendering.component.exporter.HeadNodeNameExtension;
import com.samsung.android.sdk.sketchbook.rendering.component.exporter.MeshRebuilder;
import com.samsung.android.sdk.sketchbook.rendering.component.exporter.SkinExtension;
import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sxr.SXRGlTFExporter;
import com.samsung.android.sxr.SXRNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SBGltfExporter extends SBComponent {

    public static final String TAG = SBGltfExporter.class.getSimpleName();
    public static final String TAXONOMY_PREFIX = "taxonomy_";

    /**
     * Get a list of {@link SBSkinMaterial} objects.
     *
     * @return All of {@link SBSkinMaterial} objects.
     */
    private List<SBSkinMaterial> getAllOfSBSkinMaterials() {
        // A missing SBSkinRenderer or SBHeadSkinRenderer causes a NullPointerException, which is
        // swallowed so that source adds nothing. For example, with only a head renderer, the list
        // holds at most the head material.
        List<SBSkinMaterial> allMaterials = new ArrayList<>();

        try {
            allMaterials.addAll(getOwnerObject().getComponent(SBSkinRenderer.class).getSBSkinMaterialList());
        } catch (NullPointerException ignored) {
        }

        try {
            SBHeadSkinRenderer headSkinRenderer = getOwnerObject().getComponent(SBHeadSkinRenderer.class);
            headSkinRenderer.getSBSkinMaterial().ifPresent(allMaterials::add);
        } catch (NullPointerException ignored) {
        }

        return allMaterials;
    }

    private List<String> getColliderNodeNameList() {
        SBAvatarCollider collider = getOwnerObject().getComponent(SBAvatarCollider.class);
        // With no collider component, an empty list is returned, so only the caller's names are
        // excluded.
        return collider == null ? new ArrayList<>() : collider.getNodeNameList();
    }

    /**
     * Exports this scene object hierarchy as a GLTF file. Excludes unwanted node when exporting.
     *
     * @param appContext      Application context.
     * @param rootExportPath  The folder path to export.
     * @param rebuildMeshes   Rebuilds the mesh if set {@code true}.
     * @param excludeNodeName Exclusion target node names.
     * @return Always {@code true}.
     */
    public boolean export(Context appContext, String rootExportPath, boolean rebuildMeshes, String[] excludeNodeName) {
        File exportDir = new File(rootExportPath);
        // mkdir creates only the last directory level and returns false if a parent is missing.
        // The result is only logged, and the export continues either way.
        if (!exportDir.exists()) {
            boolean mkdir = exportDir.mkdir();
            Log.i(TAG, "create " + rootExportPath + " directory" + mkdir);
        }

        JSONObject json = HeadNodeNameExtension.makeJsonObject(getOwnerObject());
        SkinExtension.saveSkinRenderingFiles(getAllOfSBSkinMaterials(), rootExportPath, () -> Log.i(TAG, "save SkinConfig file"));

        // The names are copied into an ArrayList because Arrays.asList is fixed-size and addAll on
        // it would throw.
        List<String> nodeNamesToExclude = excludeNodeName == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(excludeNodeName));
        nodeNamesToExclude.addAll(getColliderNodeNameList());

        // The export root is the native node whose name equals the owner scene object's name.
        SXRNode exportTarget = getOwnerObject().findNativeObjectByName(getOwnerObject().getName());
        SXRGlTFExporter.Node root = SXRGlTFExporter.build(exportTarget, new GltfNodeFilter(appContext, rootExportPath, nodeNamesToExclude));

        SXRGlTFExporter.Options options = new SXRGlTFExporter.Options();
        options.mExtensions = json.toString();
        // The root keeps the target's local transform, so the export reproduces its placement.
        root.mMatrix = exportTarget.getLocalTransform();

        if (rebuildMeshes) {
            new MeshRebuilder().rebuild(root);
        }
        // The file name is appended directly to rootExportPath, so the path needs a trailing
        // separator. For example, "/out/" gives "/out/test.gltf", while "/out" gives
        // "/outtest.gltf".
        SXRGlTFExporter.save(root, rootExportPath + "test.gltf", options);

        return true;
    }
}
