/*
 * Builds the animation objects for an avatar from named groups under its root. The head and body
 * groups become SBSkinnedMesh instances and the rig group becomes an SBSkeleton; each one that is
 * not found leaves its field null. The face mesh is always built from the root with the
 * GPU-morphing flag. The getters hand these out through SBAvatarAnimationObjectProvider, and
 * onAttach accepts only SBAvatar owners.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.SBFaceMesh;
import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;
import com.samsung.android.sdk.sketchbook.rendering.SBSkinnedMesh;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAnimationObjectProvider;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sxr.SXRNode;

import java.util.Objects;

public class SBSkinnedMeshRenderer extends SBComponent implements SBAvatarAnimationObjectProvider{
    /**
     * Exact node names matched by findNativeObjectByName in the constructor.
     */
    public static final String HEAD_GROUP_NAME = "head_GRP",
            BODY_GROUP_NAME = "body_Grp",
            BONE_GROUP_NAME = "rig_GRP";
    public SBFaceMesh faceMesh;
    public SBSkeleton skeleton;
    public SBSkinnedMesh bodySkinnedMesh;
    public SBSkinnedMesh headSkinnedMesh;

    public SBSkinnedMeshRenderer(Context context, SBSceneObject root, Boolean useGpuMorphing) {
        Objects.requireNonNull(context, "context is null");
        Objects.requireNonNull(root, "root is null");

        // Each group is optional; callers of the getters must allow for null.
        SXRNode headGroup = root.findNativeObjectByName(HEAD_GROUP_NAME);
        if(headGroup != null) {
            headSkinnedMesh = new SBSkinnedMesh(headGroup);
        }

        SXRNode bodyGroup = root.findNativeObjectByName(BODY_GROUP_NAME);
        if(bodyGroup != null) {
            bodySkinnedMesh = new SBSkinnedMesh(bodyGroup);
        }

        SXRNode boneGroup = root.findNativeObjectByName(BONE_GROUP_NAME);
        if(boneGroup != null) {
            skeleton = new SBSkeleton(boneGroup);
        }
        // Built from the whole root rather than from a group, so it exists even when no group was
        // found.
        faceMesh = new SBFaceMesh(root, useGpuMorphing);
    }

    /**
     * Null when the root has no node named by BODY_GROUP_NAME.
     */
    public SBSkinnedMesh getBodySkinnedMesh() {
        return bodySkinnedMesh;
    }

    @Override
    public SBFaceMesh getFaceMesh() {
        return faceMesh;
    }

    /**
     * Null when the root has no node named by HEAD_GROUP_NAME.
     */
    public SBSkinnedMesh getHeadSkinnedMesh() {
        return headSkinnedMesh;
    }

    @Override
    public SBSkeleton getSkeleton() {
        // Null when the root has no node named by BONE_GROUP_NAME.
        return skeleton;
    }

    @Override
    public void onAttach(SBSceneObject newOwner) {
        super.onAttach(newOwner);
        // isAssignableFrom accepts SBAvatar and any subclass of it.
        if(!SBAvatar.class.isAssignableFrom(newOwner.getClass()))
        {
            throw new UnsupportedOperationException(
                    String.format("%s can only support %s",
                            SBSkinnedMeshRenderer.class.getSimpleName(), SBAvatar.class.getSimpleName()));
        }
    }
}
