/*
 * Builds the export extension JSON by copying the owner's extension string and adding the first
 * mesh name found under the head group.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import com.samsung.android.sdk.sketchbook.rendering.component.SBSkinnedMeshRenderer;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scene extensions written on export: the owner's own scene extensions plus the name of the head
 * mesh under head_GRP, so the exported head can be found again.
 */
public class HeadNodeNameExtension {
    public static final String TAG = "HeadNodeNameExtension";
    public static final String KEY = "Head_node_name";

    public static JSONObject makeJsonObject(SBSceneObject owner) {
        JSONObject json = new JSONObject();
        try {
            if (owner.getExtensions() != null) {
                // If the owner's string is not valid JSON, the exception skips the head lookup and
                // the empty object is returned.
                json = new JSONObject(owner.getExtensions());
            }
            SXRNode headGroup = owner.findNativeObjectByName(SBSkinnedMeshRenderer.HEAD_GROUP_NAME);
            if (headGroup != null) {
                // The lambda can only capture effectively final locals, so a one-element array
                // carries the result out of it.
                String[] headName = new String[1];
                headGroup.forEach(node -> {
                    // Only the first mesh the traversal reaches is kept, and later meshes cannot
                    // overwrite it.
                    if (headName[0] == null && node instanceof SXRNodeMesh) {
                        headName[0] = node.getName();
                    }
                });
                // With no head group or no mesh under it, KEY is left out rather than written as
                // null.
                if (headName[0] != null) {
                    json.put(KEY, headName[0]);
                }
            }
        } catch (JSONException e) {
            SBLog.e(TAG, "failed to make the head node name extension", e);
        }
        return json;
    }
}
