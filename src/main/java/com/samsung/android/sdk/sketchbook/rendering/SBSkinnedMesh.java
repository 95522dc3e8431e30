/*
 * Collects the mesh nodes under a root by name, so that a material or visibility can be applied to
 * all of them or to chosen ones.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SBSkinnedMesh {

    public final Map<String, SXRNodeMesh> meshes;

    public SBSkinnedMesh(SXRNode root) {
        Objects.requireNonNull(root, "root is null");
        this.meshes = new HashMap<>();
        root.forEach(node -> {
            if (node instanceof SXRNodeMesh) {
                // When meshes share a name, only the last one visited is kept.
                meshes.put(node.getName(), (SXRNodeMesh) node);
            }
        });
    }

    public void setMaterial(SBMaterial material) {
        // Every collected mesh receives the same native material.
        meshes.values().forEach(mesh -> mesh.setMaterial(material.getNativeMaterial()));
    }

    public void setVisibility(boolean show) {
        for (SXRNodeMesh nodeMesh : meshes.values()) {
            nodeMesh.setVisibility(show);
        }
    }

    public void setMaterial(SBMaterial material, String... skinnedMeshNames) {
        // Unknown names are ignored, and passing no names changes nothing.
        for (String name : skinnedMeshNames) {
            SXRNodeMesh node = meshes.get(name);
            if (node != null) {
                node.setMaterial(material.getNativeMaterial());
            }
        }
    }
}
