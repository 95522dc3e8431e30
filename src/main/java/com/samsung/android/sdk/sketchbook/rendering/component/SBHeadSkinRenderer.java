/*
 * Wraps an avatar's head in skin and cornea materials and keeps the head skin material in step
 * with the scene's lights. The constructor builds a face mesh and a skin pre-rendering pass from
 * the root. It then moves the node named head_GEO onto an SBSkinMaterial and gives each node named
 * in SBConstants.CORNEA_GEO_NAMES one shared default cornea material. On each scene update the
 * pre-rendering pass is refreshed first. The head material then gets the scene's maximum light
 * contribution, whether any point light is present, and the pass. The head has no skeleton, so
 * getSkeleton returns null.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.SBConstants;
import com.samsung.android.sdk.sketchbook.rendering.SBFaceMesh;
import com.samsung.android.sdk.sketchbook.rendering.SBScene;
import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;
import com.samsung.android.sdk.sketchbook.rendering.SceneUpdateListener;
import com.samsung.android.sdk.sketchbook.rendering.light.SBPointLight;
import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sdk.sketchbook.rendering.multipass.SBSkinPreRenderingPass;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.MaterialFactory;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinConfig;
import com.samsung.android.sxr.SXRMaterialMetalRoughness;
import com.samsung.android.sxr.SXRNodeMesh;

import java.util.Objects;
import java.util.Optional;

public class SBHeadSkinRenderer extends SBComponent implements SceneUpdateListener, SBAvatarAnimationObjectProvider {
    /**
     * Asset path for the skin parameters used when head_GEO's material tag is not an
     * SBSkinMaterial.
     */
    public static final String DEFAULT_SKIN_CONFIG = "baseHead/Head_Female_Asian_Adult.json";

    public SBSkinPreRenderingPass skinPreRenderingPass;
    public SBFaceMesh faceMesh;

    public Context context;
    /**
     * Stays null when the root has no head_GEO node or that node is not an SXRNodeMesh;
     * getSBSkinMaterial and onSceneUpdated both allow for that.
     */
    public SBSkinMaterial headSkinMaterial;

    public SBHeadSkinRenderer(Context context, SBSceneObject root) {
        Objects.requireNonNull(context, "context is null");
        Objects.requireNonNull(root, "root is null");

        this.context = context;
        faceMesh = new SBFaceMesh(root);
        skinPreRenderingPass = new SBSkinPreRenderingPass(context);
        // initCustomMaterials reads this.context in its fallback branch, so context must be
        // assigned before this call.
        initCustomMaterials(root);
        initCorneaMaterial(root);
    }

    private void initCorneaMaterial(SBSceneObject root) {
        // One material instance is shared by every cornea mesh found below.
        SXRMaterialMetalRoughness corneaMaterial = MaterialFactory.generateDefaultCorneaMaterial();
        for (String name : SBConstants.CORNEA_GEO_NAMES) {
            // A name with no matching node gives null and is skipped; a found node is used as a
            // mesh.
            SXRNodeMesh corneaGeo = (SXRNodeMesh) root.findNativeObjectByName(name);
            if (corneaGeo != null) {
                corneaGeo.setMaterial(corneaMaterial);
                // The value 1500 is above the 500 that head_GEO gets, so corneas sit after the
                // head in rendering order.
                corneaGeo.setRenderingOrder(1500);
                corneaGeo.setShadowCasting(false);
                corneaGeo.setShadowReceiving(false);
            }
        }
    }

    private void initCustomMaterials(SBSceneObject root) {
        Optional.ofNullable(root.findNativeObjectByName("head_GEO"))
                .ifPresent(n -> {
                    if (n instanceof SXRNodeMesh) {
                        SXRNodeMesh headNode = (SXRNodeMesh) n;
                        headNode.setRenderingOrder(500);

                        // The mesh's current material carries its SBSkinMaterial wrapper, if it
                        // has one, as its tag.
                        Object tag = headNode.getMaterial().getTag();
                        if (tag instanceof SBSkinMaterial) {
                            this.headSkinMaterial = (SBSkinMaterial) tag;
                        } else {
                            this.headSkinMaterial = new SBSkinMaterial(context,
                                    SkinConfig.getSkinConfig(context, DEFAULT_SKIN_CONFIG).getSkinParameter(),
                                    true);
                        }
                        // Both branches end here, so the node always takes the wrapper's native
                        // material, even when the wrapper came from the tag.
                        headNode.setMaterial(headSkinMaterial.getNativeMaterial());
                    }
                });
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        skinPreRenderingPass.cleanUp();
    }

    @Override
    public SBFaceMesh getFaceMesh() {
        return faceMesh;
    }

    @Override
    public SBSkeleton getSkeleton() {
        return null;
    }

    public Optional<SBSkinMaterial> getSBSkinMaterial() {
        return Optional.ofNullable(headSkinMaterial);
    }

    @Override
    public void onSceneUpdated(SBScene scene) {
        SBLog.d("SBHeadSkinRenderer", "onSceneUpdated");
        skinPreRenderingPass.onSceneUpdated(scene);
        // Computed before the null check so the pre-rendering pass is updated even when there is
        // no head material.
        boolean pointLightExists = scene.getLights().stream().anyMatch(SBPointLight.class::isInstance);

        if (headSkinMaterial != null) {
            SBLog.d("SBHeadSkinRenderer", "headSkinMaterial");
            // Light data is pushed again on every scene update, so the material follows lights
            // being added or removed.
            headSkinMaterial.setMaxLightContribution(scene.getMaxLightContribution());
            headSkinMaterial.setIsPointLightEnabled(pointLightExists);
            Optional.ofNullable(headSkinMaterial).ifPresent(m -> m.setSkinPreRenderingPass(skinPreRenderingPass));
        }
    }
}
