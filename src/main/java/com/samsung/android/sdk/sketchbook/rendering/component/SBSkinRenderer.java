/*
 * Finds each mesh under the root whose current material is tagged with an SBSkinMaterial, moves
 * the mesh onto that wrapper's native material, and records both in sets. On each scene update the
 * shared pre-rendering pass is refreshed. Every collected material then gets the scene's light
 * contribution, the point-light flag and the pass. cleanUp releases the pass, takes the materials
 * off the recorded meshes, and clears both sets before the base cleanup. onAttach accepts only
 * SBAvatar owners.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SceneUpdateListener;
import com.samsung.android.sdk.sketchbook.rendering.light.SBPointLight;
import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sdk.sketchbook.rendering.multipass.SBSkinPreRenderingPass;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sxr.SXRNodeMesh;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class SBSkinRenderer extends SBComponent implements SceneUpdateListener {
    /**
     * A set, so a material shared by several meshes is stored once and updated once per scene
     * update.
     */
    public Set<SBSkinMaterial> skinMaterialSet = new HashSet<>();
    /**
     * Kept so that cleanUp can find and detach every mesh it rewired.
     */
    public Set<SXRNodeMesh> skinRenderingMeshSet = new HashSet<>();
    public SBSkinPreRenderingPass skinPreRenderingPass;

    public SBSkinRenderer(Context context, SBSceneObject root) {
        skinPreRenderingPass = new SBSkinPreRenderingPass(context);
        initCustomMaterials(root);
    }

    private void initCustomMaterials(SBSceneObject root) {
        root.callOnNativeHierarchy(n -> {
            if (!(n instanceof SXRNodeMesh)) return;
            Optional.ofNullable(((SXRNodeMesh) n).getMaterial().getTag()).ifPresent(o -> {
                // Meshes whose tag is null or of any other type are left untouched and are not
                // recorded.
                if (!(o instanceof SBSkinMaterial)) return;

                SXRNodeMesh node = (SXRNodeMesh) n;
                // Only head_GEO and body_GEO get order 500; other skin meshes keep their existing
                // rendering order.
                if("head_GEO".equals(node.getName())) {
                    node.setRenderingOrder(500);
                }else if("body_GEO".equals(node.getName())){
                    node.setRenderingOrder(500);
                }
                SBSkinMaterial material = (SBSkinMaterial) o;
                skinMaterialSet.add(material);
                node.setMaterial(material.getNativeMaterial());
                skinRenderingMeshSet.add(node);
            });
        });
    }

    @Override
    public void cleanUp() {
        skinPreRenderingPass.cleanUp();
        skinMaterialSet.clear();
        // Materials are set to null before the set is cleared; in the other order, the meshes to
        // detach would be lost.
        skinRenderingMeshSet.forEach(mesh -> mesh.setMaterial(null));
        skinRenderingMeshSet.clear();
        super.cleanUp();
    }

    public List<SBSkinMaterial> getSBSkinMaterialList() {
        // Returns a copy, so callers cannot change the internal set.
        return new ArrayList<>(skinMaterialSet);
    }

    @Override
    public void onAttach(SBSceneObject newOwner) {
        super.onAttach(newOwner);
        // isAssignableFrom accepts SBAvatar and any subclass of it.
        if (!SBAvatar.class.isAssignableFrom(newOwner.getClass())) {
            throw new UnsupportedOperationException(
                    String.format("%s can only support %s", SBSkinRenderer.class.getSimpleName(), SBAvatar.class.getSimpleName()));
        }
    }

    @Override
    public void onSceneUpdated(SBScene scene) {
        skinPreRenderingPass.onSceneUpdated(scene);
        boolean pointLightExists = scene.getLights().stream().anyMatch(SBPointLight.class::isInstance);

        skinMaterialSet.forEach(m -> {
            m.setMaxLightContribution(scene.getMaxLightContribution());
            m.setIsPointLightEnabled(pointLightExists);
            m.setSkinPreRenderingPass(skinPreRenderingPass);
        });
    }
}
