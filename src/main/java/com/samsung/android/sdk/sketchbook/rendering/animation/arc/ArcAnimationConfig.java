/*
 * Holds one set of settings for the ArcSoft retargeting library: a skeleton (target object) blob,
 * physics configuration blobs, and dynamic-bone and collision switches. Instances are built only
 * through the nested Builder: builder() returns an empty Builder, the setters fill it, and build()
 * copies its fields into a new config. The static constants are fixed mode values that
 * ArcRetargetingEngine passes to HbrtEngine during init and setPhysicsData.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.arc;

import com.arcsoft.libhbretargeting.ArcHbrtInterger;

public class ArcAnimationConfig {
    public byte[][] phyConfigureData;
    public byte[] targetObjData;
    public boolean isEnableDynamicBone;
    public boolean isEnableCollision;

    public static final boolean DEFAULT_COLLISION = true;
    public static final boolean DEFAULT_DYNAMIC_BONE = true;
    public static final int TARGET_OBJ_MODE = 0;
    /**
     * Collision-mode value that ArcRetargetingEngine.Builder starts with; COLLISION_SKELETON_ONLY
     * is the other value defined here.
     */
    public static final int COLLISION_SKELETON_BVH_RETARGETING = 0; // default
    public static final int COLLISION_SKELETON_ONLY = 1;
    public static final int PROCESS_MODE = 1;
    public static final int HUMAN_TYPE = 0;
    /**
     * One shared instance, passed as the second argument of setTargetObjData on every
     * ArcRetargetingEngine.setPhysicsData call.
     */
    public static final ArcHbrtInterger SKL_NUM = new ArcHbrtInterger(0);

    public static class Builder {
        public byte[][] phyConfigureData;
        public byte[] targetObjData;
        public boolean isEnableDynamicBone = DEFAULT_DYNAMIC_BONE;
        public boolean isEnableCollision = DEFAULT_COLLISION;

        private Builder() {
        }

        public Builder setPhyConfigureData(byte[] phyConfigureData) {
            // Wraps the single blob in a one-element outer array, so a null argument gives a
            // length-one array that holds null, not a null field.
            this.phyConfigureData = new byte[][]{phyConfigureData};
            return this;
        }

        public Builder setTargetObjData(byte[] targetObjData) {
            this.targetObjData = targetObjData;
            return this;
        }

        public Builder setEnableDynamicBone(boolean isEnableDynamicBone) {
            this.isEnableDynamicBone = isEnableDynamicBone;
            return this;
        }

        public Builder setEnableCollision(boolean isEnableCollision) {
            this.isEnableCollision = isEnableCollision;
            return this;
        }

        public ArcAnimationConfig build() {
            return new ArcAnimationConfig(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies only the array references, so changes made later to arrays passed into the builder
     * show through this config.
     */
    public ArcAnimationConfig(Builder builder) {
        this.targetObjData = builder.targetObjData;
        this.phyConfigureData = builder.phyConfigureData;
        this.isEnableDynamicBone = builder.isEnableDynamicBone;
        this.isEnableCollision = builder.isEnableCollision;
    }

    public byte[][] getPhyConfigureData() {
        return phyConfigureData;
    }

    public byte[] getTargetObjData() {
        return targetObjData;
    }

    public boolean isEnableDynamicBone() {
        return isEnableDynamicBone;
    }

    public boolean isEnableCollision() {
        return isEnableCollision;
    }
}
