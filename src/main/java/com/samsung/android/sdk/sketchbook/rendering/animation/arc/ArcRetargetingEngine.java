/*
 * Drives the ArcSoft HbrtEngine to retarget BVH motion onto an avatar skeleton. The Builder
 * records a context, model path, path type and collision mode; init() must run next, because it
 * derives the model directory, checks that model.skl and model.phy sit beside the model,
 * configures the engine, and loads the physics data and a predefined BVH hierarchy. After that,
 * each processRetargetingAnimation call feeds one frame of BVH channel values to the engine and
 * hands the resulting joint transforms to the skeleton. reset() reloads the physics data, and
 * release() uninitialises the engine. bvhInfo and outSkl are shared state that init fills and each
 * frame reuses.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation.arc;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.arcsoft.libhbretargeting.ArcHbrtBvhData;
import com.arcsoft.libhbretargeting.ArcHbrtRetargetedSkeleton;
import com.arcsoft.libhbretargeting.HbrtEngine;
import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;
import com.samsung.android.sdk.sketchbook.rendering.animation.LiveAnimationSkeleton;
import com.samsung.android.sdk.sketchbook.rendering.animation.RetargetingEngine;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRVector3f;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ArcRetargetingEngine implements RetargetingEngine {
    /**
     * Passed to HbrtEngine.setCollisionMode in init, so changing it afterwards has no effect until
     * init runs again.
     */
    public int collisionMode;
    public Context context;
    public String modelPath;
    public String modelDirectoryPath;
    public ResourcePathType pathType;

    public HbrtEngine hbrtEngine = new HbrtEngine();

    public static final String SKELETON_FILE_NAME = "model.skl";
    public static final String PHYSICS_FILE_NAME = "model.phy";
    public static final String BVH_FILE_PATH = "bvh/Motion_Body_Hierarchy.bvh";

    /**
     * Filled by setPreDefineBvhData in loadPreDefineBvhData; its channel count is passed with
     * every frame.
     */
    public ArcHbrtBvhData bvhInfo = new ArcHbrtBvhData();
    /**
     * One output buffer reused and overwritten on every frame.
     */
    public ArcHbrtRetargetedSkeleton outSkl = new ArcHbrtRetargetedSkeleton();

    public static class Builder {
        public Context context;
        public String modelPath;
        public ResourcePathType pathType;
        public int collisionMode = ArcAnimationConfig.COLLISION_SKELETON_BVH_RETARGETING;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setModelPath(String modelPath, ResourcePathType pathType) {
            this.modelPath = modelPath;
            this.pathType = pathType;
            return this;
        }

        public Builder setCollisionMode(int collisionMode) {
            this.collisionMode = collisionMode;
            return this;
        }

        /**
         * Performs no checks: modelPath must be set before init(), which calls modelPath.substring
         * and throws if it is null.
         */
        public RetargetingEngine build() {
            ArcRetargetingEngine retargetingEngine = new ArcRetargetingEngine();
            retargetingEngine.context = context;
            retargetingEngine.modelPath = modelPath;
            retargetingEngine.pathType = pathType;
            retargetingEngine.collisionMode = collisionMode;
            return retargetingEngine;
        }
    }

    @Override
    public void init() {
        // Keeps everything up to and including the last slash, so "avatars/a/model.gltf" gives
        // "avatars/a/". With no slash, lastIndexOf returns -1, the end index is 0, and the
        // directory becomes "", so the two file names resolve on their own.
        modelDirectoryPath = modelPath.substring(0, modelPath.lastIndexOf("/") + 1);
        String sklFilePath = modelDirectoryPath + SKELETON_FILE_NAME;
        String phyFilePath = modelDirectoryPath + PHYSICS_FILE_NAME;

        // Both files are checked before hbrtEngine.init(), so a missing file throws
        // Resources.NotFoundException before the engine is touched.
        if (!SBUtils.fileExistsChecker(sklFilePath, context)) {
            throw new Resources.NotFoundException("Can not find skeleton file : " + sklFilePath);
        }
        if (!SBUtils.fileExistsChecker(phyFilePath, context)) {
            throw new Resources.NotFoundException("Can not find physics file : " + phyFilePath);
        }

        // The engine is initialised first and then configured. The effect flags come from the
        // ArcAnimationConfig defaults, not from any builder value.
        hbrtEngine.init();
        hbrtEngine.setTargetObjMode(ArcAnimationConfig.TARGET_OBJ_MODE);
        hbrtEngine.setCollisionMode(collisionMode);
        hbrtEngine.setHumanType(ArcAnimationConfig.HUMAN_TYPE);
        hbrtEngine.setProcessMode(ArcAnimationConfig.PROCESS_MODE);
        hbrtEngine.setEffect(ArcAnimationConfig.DEFAULT_COLLISION, ArcAnimationConfig.DEFAULT_DYNAMIC_BONE);

        // Physics data is loaded before the predefined BVH data, which fills bvhInfo for later
        // frames.
        setPhysicsData();
        loadPreDefineBvhData();
    }

    @Override
    public void release() {
        hbrtEngine.uninit();
    }

    @Override
    public void reset() {
        // The skeleton and physics configuration are reset, then both files are read again and
        // passed back to the engine.
        hbrtEngine.resetSklPhyCfg();
        setPhysicsData();
    }

    @Override
    public synchronized void processRetargetingAnimation(SBSkeleton skeleton, float[] bvhData, boolean eyePupilEnabled) {
        hbrtEngine.processWithBVHPredef(bvhInfo.m_i32BvhChannelNum, bvhData, outSkl);
        // The getters below read outSkl when they are called, not when this object is created, so
        // they see whatever the latest engine call wrote.
        skeleton.applyTransformSnapshot(new LiveAnimationSkeleton() {

            @Override
            public List<Pair<String, float[]>> getJointTransforms() {
                // Maps each child joint to a (name, transform) pair in array order; the transform
                // arrays are passed on, not copied.
                return Arrays.stream(outSkl.m_ChildrenJoints).map(joint -> new Pair<>(joint.m_JointName, joint.m_fJointTransform)).collect(Collectors.toList());
            }

            @Override
            public boolean isEyePupilEnabled() {
                return eyePupilEnabled;
            }

            @Override
            public SXRVector3f getRootPosition() {
                // Takes the first three entries of the root position as x, y and z.
                return new SXRVector3f(outSkl.m_RootPosition[0], outSkl.m_RootPosition[1], outSkl.m_RootPosition[2]);
            }
        });
    }


    public void setPhysicsData() {
        String sklFilePath = modelDirectoryPath + SKELETON_FILE_NAME;
        String phyFilePath = modelDirectoryPath + PHYSICS_FILE_NAME;

        byte[] targetObjData;
        byte[][] phyConfigureData;

        // Asset paths are read through the context's assets; any other path type is read as a
        // plain file path.
        if (pathType == ResourcePathType.ASSET) {
            targetObjData = SBUtils.getByteArrayFromAsset(context, sklFilePath);
            phyConfigureData = new byte[][]{SBUtils.getByteArrayFromAsset(context, phyFilePath)};
        } else {
            targetObjData = SBUtils.getByteArrayFromFile(sklFilePath);
            phyConfigureData = new byte[][]{SBUtils.getByteArrayFromFile(phyFilePath)};
        }

        hbrtEngine.setTargetObjData(targetObjData, ArcAnimationConfig.SKL_NUM);
        hbrtEngine.setPhyConfigureData(phyConfigureData);
    }

    private void loadPreDefineBvhData() {
        // The BVH hierarchy always comes from the app assets at a fixed path, whatever pathType
        // is.
        byte[] byteArrayData = SBUtils.getByteArrayFromAsset(context, BVH_FILE_PATH);
        hbrtEngine.setPreDefineBvhData(byteArrayData, bvhInfo);
    }
}
