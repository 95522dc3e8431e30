/*
 * Maps a rigged node tree's bones by name and poses them from animation data. The constructor
 * records every visited node by name, picks hips_JNT as the root bone and head_JNT as the head,
 * and stores the root's starting position. Key frames from a Bvh clip, live snapshots and eye
 * quaternions all write rotations onto those named nodes. Root translations are applied as offsets
 * from the stored start position.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.util.Pair;

import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.bvh.BvhNode;
import com.samsung.android.sdk.sketchbook.rendering.animation.LiveAnimationSkeleton;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRQuaternion;
import com.samsung.android.sxr.SXRRotationOrder;
import com.samsung.android.sxr.SXRVector3f;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public class SBSkeleton {
    /**
     * Names matched exactly by isEyesBone; these bones are skipped when pupil animation is turned
     * off.
     */
    public static List<String> eyesBoneNames = Arrays.asList("l_eye_JNT", "r_eye_JNT", "r_eye_LOC", "l_eye_LOC", "eye_r_GRP", "eye_l_GRP");
    public Map<String, SXRNode> bones;
    public SXRNode headBone;
    public SXRNode rootBone;
    /**
     * Rest position of hips_JNT, or the origin when there is no such bone; root translations are
     * added to it.
     */
    public final SXRVector3f initRootPosition;

    public SBSkeleton(SXRNode root) {
        Objects.requireNonNull(root, "root is null");
        bones = new HashMap<>();
        root.forEach(bone -> {
            String boneName = bone.getName();
            if (boneName.equals("hips_JNT")) {
                this.rootBone = bone;
            } else if (boneName.equals("head_JNT")) {
                this.headBone = bone;
            }
            // A later node with a name already seen replaces the earlier one.
            bones.put(bone.getName(), bone);
        });
        if (rootBone != null) {
            initRootPosition = rootBone.getPosition();
        } else {
            initRootPosition = new SXRVector3f();
        }
    }

    private void applyKeyFrame(Bvh bvh, float[] keyFrame, boolean noPupil) {
        // i indexes the BVH's non-END nodes, so the channels of node i start at i *
        // NUM_BVH_CHANNELS in keyFrame.
        int i = 0;
        for (BvhNode bvhNode : bvh.getNodes()) {
            if (bvhNode.getNodeType() == BvhNode.NodeType.END) {
                continue;
            }
            // BVH nodes without a matching SXRNode bone are skipped
            SXRNode bone = bones.get(bvhNode.getName());
            if (bone == null || (noPupil && isEyesBone(bvhNode.getName()))) {
                // i still advances for skipped nodes, so later nodes keep reading their own
                // channels.
                i++;
                continue;
            }
            // Only the first non-END node carries translation. Its first three channels minus its
            // BVH offset are scaled by 0.01 and added to the rest position, so a delta of 150 on x
            // moves the root 1.5 units. If that node has no bone, no translation is applied.
            if (i == 0) {
                float[] o = bvhNode.getOffset();
                SXRVector3f p = new SXRVector3f(keyFrame[0] - o[0], keyFrame[1] - o[1], keyFrame[2] - o[2]);
                p.multiply(0.01f);
                p.add(initRootPosition);
                bone.setPosition(p);
            }
            // Channels 3, 4 and 5 hold rotations in degrees and are passed in the order 4, 5, 3
            // with YXZ rotation order; with N = NUM_BVH_CHANNELS, node i = 2 reads 2N+4, 2N+5 and
            // 2N+3.
            SXRQuaternion q = SXRQuaternion.createRotationEuler(
                    (float) Math.toRadians(keyFrame[i * Bvh.NUM_BVH_CHANNELS + 4]),
                    (float) Math.toRadians(keyFrame[i * Bvh.NUM_BVH_CHANNELS + 5]),
                    (float) Math.toRadians(keyFrame[i * Bvh.NUM_BVH_CHANNELS + 3]), SXRRotationOrder.YXZ);
            bone.setRotation(q.x, q.y, q.z, q.w);
            i++;
        }
    }

    public static void copy(SBSkeleton from, SBSkeleton to) {
        // Matches bones by name; bones found only in from are skipped, and bones found only in to
        // keep their pose.
        for (SXRNode bone : from.bones.values()) {
            SXRNode toBone = to.bones.get(bone.getName());
            if (toBone == null) continue;
            toBone.setPosition(bone.getPosition());
            toBone.setRotation(bone.getRotation());
        }
    }

    public static boolean isEyesBone(String boneName) {
        return eyesBoneNames.contains(boneName);
    }

    /**
     * Only applies leftKeyFrame to l_eye_JNT and rightKeyFrame to r_eye_JNT
     *
     * @param leftKeyFrame  quaternion in xyzw order
     * @param rightKeyFrame quaternion in xyzw order
     */
    public void applyEyepupilKeyFrame(float[] leftKeyFrame, float[] rightKeyFrame) {
        SXRNode bone;
        if ((bone = bones.get("l_eye_JNT")) != null) {
            // Each array needs at least four values; a missing eye bone is silently skipped.
            bone.setRotation(leftKeyFrame[0], leftKeyFrame[1], leftKeyFrame[2], leftKeyFrame[3]);
        }
        if ((bone = bones.get("r_eye_JNT")) != null) {
            bone.setRotation(rightKeyFrame[0], rightKeyFrame[1], rightKeyFrame[2], rightKeyFrame[3]);
        }
    }

    /**
     * Apply a key frame to this node, skipping all eye pupil animations
     *
     * @param bvh      Bvh format of the animation
     * @param keyFrame float array of the key frame
     */
    public void applyKeyFrameNoPupil(Bvh bvh, float[] keyFrame) {
        applyKeyFrame(bvh, keyFrame, true);
    }

    /**
     * Apply the key frame fully, including eye pupil animation
     *
     * @param bvh      Bvh format of the animation
     * @param keyFrame float array of the key frame
     */
    public void applyKeyFrameWithPupil(Bvh bvh, float[] keyFrame) {
        applyKeyFrame(bvh, keyFrame, false);
    }

    public void applyTransformSnapshot(LiveAnimationSkeleton skeleton) {
        // Without a hips bone the whole snapshot is ignored, rotations included.
        if (this.rootBone == null) {
            return;
        }
        SXRVector3f rootOffset = skeleton.getRootPosition();
        // The snapshot's root position is treated as an offset from the rest pose.
        rootOffset.add(initRootPosition);
        rootBone.setPosition(rootOffset);
        Stream<Pair<String, float[]>> aniStream = skeleton.getJointTransforms().stream();
        // Eye bones are dropped only when the snapshot disables pupils.
        if (!skeleton.isEyePupilEnabled()) {
            aniStream = aniStream.filter(pair -> !isEyesBone(pair.first));
        }
        // Each bone's rotation is taken from the inverse of its joint transform
        aniStream.map(pair -> new Pair<>(this.bones.get(pair.first), pair.second))
                .filter(p -> p.first != null)
                .forEach(p -> {
                    // Joints with no matching bone were filtered out just before, so p.first is
                    // non-null here.
                    SXRMatrix4f matrix4f = new SXRMatrix4f(p.second).inverse();
                    p.first.setRotation(matrix4f.getQuaternion());
                });
    }

    public SXRNode getHeadBone() {
        return this.headBone;
    }

    public SXRNode getRootBone() {
        return rootBone;
    }
}
