/*
 * Loads a separate collider model, collects its mesh nodes, moves them onto matching nodes of an
 * avatar, and reports picks on them as avatar pick events. create loads the source on the io
 * scheduler and wraps the loaded root in a new instance, whose constructor gives every mesh the
 * same visibility mask and indexes it by node name. Only on attach to an SBAvatar are the meshes
 * reparented and given pick listeners. Each pick passes the picked node's name and its
 * ColliderType, looked up in a static name table, to the listener current at that moment, if there
 * is one.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.data.SBSource;
import com.samsung.android.sdk.sketchbook.event.AvatarPickEventListener;
import com.samsung.android.sdk.sketchbook.event.SBAvatarPickEvent;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * A class to provide avatar colliders(Picking event).
 * You can get a cast event when selecting the collider and you can set the cast event listener.
 */
public class SBAvatarCollider extends SBComponent {

    public enum ColliderType {
        NONE,
        HEAD,
        TOP,
        BOTTOM
    }

    /**
     * The static initializer fills this table once. Names not in the table resolve to NONE through
     * getTypeByObjectName.
     */
    public static final Map<String, ColliderType> COLLIDER_TYPE_MAPPER = new HashMap<>();

    /**
     * Keyed by node name, so when two meshes share a name, only the last one visited is kept.
     */
    public final Map<String, SXRNodeMesh> colliderMeshes;

    public AvatarPickEventListener avatarPickEventListener;

    static {
        initColliderTypeMapper();
    }

    public SBAvatarCollider(SBSceneObject colliderRoot) {
        colliderMeshes = new HashMap<>();

        // Every SXRNodeMesh in the collider hierarchy gets the same mask value and is indexed.
        // Non-mesh nodes are skipped.
        colliderRoot.callOnNativeHierarchy(node -> {
            if (node instanceof SXRNodeMesh) {
                node.setVisibilityMask(4L);
                colliderMeshes.put(node.getName(), (SXRNodeMesh) node);
            }
        });
    }

    /**
     * Each mesh is matched by its current parent's name. If the avatar has a node with that name,
     * for example X, the mesh leaves its collider parent X and is added under the avatar's X. A
     * mesh with no parent, or with no matching avatar node, stays where it is.
     */
    private void attachToAvatar(SBSceneObject avatarObject) {
        for (SXRNodeMesh colliderMesh : colliderMeshes.values()) {
            Optional.ofNullable(colliderMesh.getParent())
                    .map(SXRNode::getName)
                    .map(avatarObject::findNativeObjectByName)
                    .ifPresent(parent -> {
                        colliderMesh.removeFromParent();
                        parent.addNode(colliderMesh);
                    });
        }
    }

    /**
     * Any path type other than ASSET goes through loadFile. subscribeOn(Schedulers.io()) places
     * the subscription on the io scheduler, and map builds the collider from the emitted root.
     */
    public static Single<SBAvatarCollider> create(Context androidContext, SBSource source) {
        Single<SBSceneObject> colliderRoot;
        switch (source.getPathType()) {
            case ASSET:
                colliderRoot = SBLoader.loadAsset(androidContext, source.getPath());
                break;
            default:
                colliderRoot = SBLoader.loadFile(androidContext, source.getPath());
                break;
        }

        return colliderRoot
                .subscribeOn(Schedulers.io())
                .map(SBAvatarCollider::new);
    }

    /**
     * An unknown or null name yields NONE, because HashMap.get returns null for both.
     */
    private ColliderType getTypeByObjectName(String name) {
        return Optional.ofNullable(COLLIDER_TYPE_MAPPER.get(name))
                .orElse(ColliderType.NONE);
    }

    /**
     * A repeated call only overwrites entries with the same values. Arms, hands, hips, neck and
     * spine are TOP, legs and feet are BOTTOM, and only head_COL is HEAD.
     */
    public static void initColliderTypeMapper() {
        COLLIDER_TYPE_MAPPER.put("l_hand_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("l_forearm_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("l_arm_COL", ColliderType.TOP);

        COLLIDER_TYPE_MAPPER.put("r_hand_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("r_forearm_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("r_arm_COL", ColliderType.TOP);

        COLLIDER_TYPE_MAPPER.put("hips_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("neck_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("spine2_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("spine1_COL", ColliderType.TOP);
        COLLIDER_TYPE_MAPPER.put("spine_COL", ColliderType.TOP);

        COLLIDER_TYPE_MAPPER.put("r_toebase_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("r_foot_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("r_leg_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("r_upleg_COL", ColliderType.BOTTOM);

        COLLIDER_TYPE_MAPPER.put("l_toebase_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("l_foot_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("l_leg_COL", ColliderType.BOTTOM);
        COLLIDER_TYPE_MAPPER.put("l_upleg_COL", ColliderType.BOTTOM);

        COLLIDER_TYPE_MAPPER.put("head_COL", ColliderType.HEAD);
    }

    /**
     * The lambda reads avatarPickEventListener at pick time, so a listener that is set or cleared
     * after attach still takes effect. Picks with no listener are dropped, and every pick returns
     * true.
     */
    private void initPickListener() {
        colliderMeshes.values()
                .forEach(mesh -> mesh.setPickListener((sceneObject, result) -> {
            String objectName = result.getNode().getName();
            if (avatarPickEventListener != null) {
                avatarPickEventListener.onAvatarPickEvent(new SBAvatarPickEvent(objectName, getTypeByObjectName(objectName)));
            }
            return true;
        }));
    }

    @Override
    public void cleanUp() {
        // Clearing the listener makes any later picks be dropped. The base class then unregisters
        // from the lifecycle.
        setAvatarPickEventListener(null);
        super.cleanUp();
    }

    /**
     * Returns a copy of the mesh names, so callers can change it without affecting the map.
     * getColliderNodeNameList in the exporter uses it to exclude collider nodes.
     */
    public List<String> getNodeNameList() {
        return new ArrayList<>(colliderMeshes.keySet());
    }

    @Override
    public void onAttach(SBSceneObject parent) {
        super.onAttach(parent);
        if (!SBAvatar.class.isAssignableFrom(parent.getClass())) {
            String message = String.format("%s can only support %s", SBAvatarCollider.class.getSimpleName(), SBAvatar.class.getSimpleName());
            throw new UnsupportedOperationException(message);
        }

        // Meshes are moved under avatar nodes before their pick listeners are installed.
        attachToAvatar(parent);
        initPickListener();
    }

    public void setAvatarPickEventListener(AvatarPickEventListener listener) {
        this.avatarPickEventListener = listener;
    }
}
