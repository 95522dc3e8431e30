/*
 * Builds an SBLiveAnimController whose Arc engine uses skeleton-only collision, creating engine
 * and controller inside a Single.
 */
package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcAnimationConfig;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcRetargetingEngine;

import io.reactivex.Single;

/**
 * Only a factory. It differs from SBLiveAnimController.create by collision mode
 * COLLISION_SKELETON_ONLY and by setting root correction through the setter.
 */
public class SBPhysicsAnimController {
    /**
     * Nothing is built until the Single is subscribed, and builder errors arrive as errors there;
     * the root-offset flag goes through the setter, which stores the same field
     * SBLiveAnimController.create writes directly.
     */
    public static Single<SBLiveAnimController> create(Context context, String modelPath, ResourcePathType pathType, boolean isRootOffsetCorrectionEnabled) {
        return Single.fromCallable(() -> {
            RetargetingEngine engine = new ArcRetargetingEngine
                    .Builder(context)
                    .setModelPath(modelPath, pathType)
                    .setCollisionMode(ArcAnimationConfig.COLLISION_SKELETON_ONLY)
                    .build();
            SBLiveAnimController animController = new SBLiveAnimController(engine);
            animController.setRootOffsetCorrectionEnabled(isRootOffsetCorrectionEnabled);
            return animController;
        });
    }
}
