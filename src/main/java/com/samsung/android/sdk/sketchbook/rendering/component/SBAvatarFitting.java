/*
 * Fits clothing, hair and head assets onto an avatar and places each one under a group node for
 * its type. Most assets have their skins rebound to the avatar's joints, and any body parts they
 * list are hidden. mergedAssets holds one asset per type and drives detachment, which shows those
 * parts again and removes the type's group node. Hair types instead splice their own
 * headCenter_JNT into the avatar, and mergeHead rebinds the head's skin and swaps in its head_GRP.
 * Every method works on the owner object, so the component must be attached to an SBAvatar first.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAsset;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.SXRNodes;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRSkin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBAvatarFitting extends SBComponent {
    
    public static final String HEAD_GROUP_NAME = "head_GRP";
    public static final String TAG = SBAvatarFitting.class.getSimpleName();

    public Context context;
    /**
     * Keyed by asset type. Attaching a second asset of the same type replaces this entry without
     * detaching the first asset.
     */
    public Map<SBAvatarAsset.AssetType, SBAvatarAsset> mergedAssets = new HashMap<>();

    /**
     * The asset's headCenter_JNT is added under the parent of the avatar's own headCenter_JNT,
     * which is then removed, so the asset's joint takes its place. Both nodes must exist, because
     * neither lookup is null-checked.
     */
    private void attachHair(SBAvatarAsset asset) {
        SXRNode src = asset.findNativeObjectByName("headCenter_JNT");
        SXRNode dst = getOwnerObject().findNativeObjectByName("headCenter_JNT");
        dst.getParent().addNode(src);
        dst.removeFromParent();

        hideBodyParts(getOwnerObject(), asset.getInvisibleBodyPartNames());
        mergedAssets.put(asset.getAssetType(), asset);

        // The type's parent group is looked up or created on the owner, then the type's own group
        // inside it, and the asset is parented under that group.
        SXRNode assetTypeGroup = SXRNodes.findNodeByNameOrCreate(getOwnerObject().findNativeObjectOrCreate(asset.getAssetType().getParentGroupName()), asset.getAssetType().getGroupName());

        asset.setNativeParent(assetTypeGroup);
    }

    private void attachNormalAsset(SBAvatarAsset asset) {
        mergeSkinnedModels(getOwnerObject(), asset);
        hideBodyParts(getOwnerObject(), asset.getInvisibleBodyPartNames());

        mergedAssets.put(asset.getAssetType(), asset);
        SXRNode assetTypeGroup = SXRNodes.findNodeByNameOrCreate(getOwnerObject().findNativeObjectOrCreate(asset.getAssetType().getParentGroupName()), asset.getAssetType().getGroupName());

        asset.setNativeParent(assetTypeGroup);
    }

    private void hideBodyParts(SBSceneObject avatar, List<String> partNames) {
        for (String partName : partNames) {
            SXRNode node = avatar.findNativeObjectByName(partName);
            if (node != null) {
                node.setVisibility(false);
            }
        }
    }

    /**
     * For every skinned mesh in the asset, each skeleton slot is replaced by the avatar node with
     * the same name, so the mesh is bound to the avatar's joints. For example, a skeleton of
     * joints A, B, C becomes the avatar's A, B, C. A name the avatar lacks leaves null in that
     * slot.
     */
    private void mergeSkinnedModels(SBSceneObject avatar, SBSceneObject asset) {
        asset.callOnNativeHierarchy(node -> {
            if (node instanceof SXRNodeMesh) {
                SXRNodeMesh mesh = (SXRNodeMesh) node;
                SXRSkin skin = mesh.getSkin();
                if (skin != null) {
                    SXRNode[] skeleton = skin.getSkeleton();
                    SXRNode[] newSkeleton = new SXRNode[skeleton.length];
                    for (int i = 0; i < skeleton.length; i++) {
                        SXRNode jointNode = skeleton[i];
                        newSkeleton[i] = avatar.findNativeObjectByName(jointNode.getName());
                    }
                    skin.setSkeleton(newSkeleton);
                    mesh.setSkin(skin);
                }
            }
        });
    }

    private void showBodyParts(SBSceneObject avatar, List<String> partNames) {
        for (String partName : partNames) {
            SXRNode node = avatar.findNativeObjectByName(partName);
            if (node != null) {
                node.setVisibility(true);
            }
        }
    }

    /**
     * HAIR and HATHAIR take the joint-splicing path; all other types are skin-merged.
     */
    public void attachAsset(SBAvatarAsset asset) {
        switch (asset.getAssetType()) {
            case HAIR:
            case HATHAIR:
                attachHair(asset);
                break;
            default:
                attachNormalAsset(asset);
                break;
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanUp() {
        super.cleanUp();
    }

    /**
     * Body parts listed by the given asset are shown again even if that asset was never merged.
     * The group node is removed only when the asset's type is in mergedAssets. Removal goes by
     * type, so it drops whichever group belongs to that type.
     */
    public void detachAsset(SBAvatarAsset asset) {
        SBAvatarAsset.AssetType type = asset.getAssetType();

        showBodyParts(getOwnerObject(), asset.getInvisibleBodyPartNames());

        if (mergedAssets.containsKey(type)) {
            mergedAssets.remove(type);
            SXRNode assetGroup = getOwnerObject().findNativeObjectByName(type.getParentGroupName());
            if (assetGroup != null) {
                SXRNodes.removeNodeByName(assetGroup, type.getGroupName());
            }
        }
    }

    /**
     * The merged asset is fetched so that its own invisible-part list is used when body parts are
     * restored.
     */
    public void detachAssetByType(SBAvatarAsset.AssetType type) {
        if (mergedAssets.containsKey(type)) {
            detachAsset(mergedAssets.get(type));
        }
    }

    /**
     * Gives the same result as mergedAssets.get(type), because each entry is stored under its
     * asset's own type. Returns null when the type is absent.
     */
    public SBAvatarAsset getAsset(SBAvatarAsset.AssetType type) {
        return mergedAssets.values().stream().filter(asset -> asset.getAssetType().equals(type)).findFirst().orElse(null);
    }

    /**
     * Unlike other assets, the head is added as a child scene object and not placed in a type
     * group. Its head_GRP then replaces the avatar's head_GRP under the same parent. If the avatar
     * has no head_GRP, nothing is swapped.
     */
    public void mergeHead(SBAvatarAsset head) {
        mergeSkinnedModels(getOwnerObject(), head);

        mergedAssets.put(head.getAssetType(), head);
        getOwnerObject().addChildObject(head);

        SXRNode src = head.findNativeObjectByName(HEAD_GROUP_NAME);
        SXRNode dst = getOwnerObject().findNativeObjectByName(HEAD_GROUP_NAME);

        if (dst != null) {
            dst.getParent().addNode(src);
            dst.removeFromParent();
        }
    }

    @Override
    public void onAttach(SBSceneObject parent) {
        // setOwner has already assigned the owner before this check runs. The check precedes
        // super.onAttach, which is the reverse of the order in the other components.
        if (!SBAvatar.class.isAssignableFrom(parent.getClass())) {
            String message = String.format("%s can only support %s", SBAvatarFitting.class.getSimpleName(), SBAvatar.class.getSimpleName());
            throw new UnsupportedOperationException(message);
        }
        super.onAttach(parent);
    }
}
