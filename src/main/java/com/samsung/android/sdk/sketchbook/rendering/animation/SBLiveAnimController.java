/*
 * Animation controller that sends clip playback through a RetargetingEngine, which the constructor
 * initializes and cleanUp releases. Strategies come from the factory's Arc builder together with
 * the engine and the root-offset flag. start resets the engine before replaying from any state
 * other than IDLE or STARTED. create builds the engine and controller inside a Single, so that
 * work runs only when the Single is subscribed and on its thread.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.EyesLookAt;
import com.samsung.android.sdk.sketchbook.data.bvh.Bvh;
import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcAnimationConfig;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcRetargetingEngine;
import com.samsung.android.sdk.sketchbook.rendering.animation.strategy.AnimationStrategy;
import com.samsung.android.sdk.sketchbook.rendering.animation.strategy.AnimationStrategyFactory;

import io.reactivex.Single;

public class SBLiveAnimController extends DefaultAnimController {

    public RetargetingEngine retargetingEngine;
    /**
     * Read each time a strategy is built, so a change takes effect on the next start or frame
     * seek.
     */
    public boolean isRootOffsetCorrectionEnabled = false;

    public SBLiveAnimController(RetargetingEngine engine) {
        retargetingEngine = engine;
        engine.init();
    }

    /**
     * Builds the engine with collision mode COLLISION_SKELETON_BVH_RETARGETING.
     * SBPhysicsAnimController builds the same controller with COLLISION_SKELETON_ONLY.
     */
    public static Single<SBLiveAnimController> create(Context context, String modelPath, ResourcePathType pathType, boolean isRootOffsetCorrectionEnabled) {
        // fromCallable defers construction to subscription, and any exception from the engine
        // builder reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            RetargetingEngine engine = new ArcRetargetingEngine
                    .Builder(context)
                    .setModelPath(modelPath, pathType)
                    .setCollisionMode(ArcAnimationConfig.COLLISION_SKELETON_BVH_RETARGETING)
                    .build();
            SBLiveAnimController animController = new SBLiveAnimController(engine);
            animController.isRootOffsetCorrectionEnabled = isRootOffsetCorrectionEnabled;
            return animController;
        });
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // The engine is released after the base cleanup has disposed the playback streams.
        retargetingEngine.release();
    }

    @Override
    public AnimationStrategy generateAnimationStrategy(FaceMorph faceMorph, EyesLookAt eyesLookAt, Bvh bvh) {
        return AnimationStrategyFactory.generateArcAnimationStrategy(faceMorph, eyesLookAt, bvh, retargetingEngine, isRootOffsetCorrectionEnabled, animationObjectProvider);
    }

    public void reset() {
        retargetingEngine.reset();
    }

    public void setRootOffsetCorrectionEnabled(boolean isEnabled) {
        isRootOffsetCorrectionEnabled = isEnabled;
    }

    @Override
    public void start() {
        // Any state other than IDLE and STARTED resets the engine first, so retargeting starts
        // fresh for the replay.
        switch (getState()) {
            case IDLE : // first start, no need to reset
            case STARTED : // already playing, no need to reset
                break;
            default : reset();
        }
        super.start();
    }
}
