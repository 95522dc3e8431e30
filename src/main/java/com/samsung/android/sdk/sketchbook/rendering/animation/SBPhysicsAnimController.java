package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcRetargetingEngine;

import io.reactivex.Single;

/**
 * Only a factory. It differs from SBLiveAnimController.create by collision mode 1 and by setting
 * root correction through the setter.
 */
public class SBPhysicsAnimController {
    public static Single<SBLiveAnimController> create(Context context, String modelName, ResourcePathType pathType, boolean isRootOffsetCorrectionEnabled) {
        return Single.fromCallable(() -> {
            RetargetingEngine engine = new ArcRetargetingEngine
                    .Builder(context)
                    .setModelPath(modelName, pathType)
                    .setCollisionMode(1)
                    .build();
            SBLiveAnimController animController = new SBLiveAnimController(engine);
            animController.setRootOffsetCorrectionEnabled(isRootOffsetCorrectionEnabled);
            return animController;
        });
    }
}
