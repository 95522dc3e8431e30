package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.rendering.animation.arc.ArcRetargetingEngine;

import e.a.j;

/**
 * Only a factory. It differs from SBLiveAnimController.create by collision mode 1 and by setting
 * root correction through the setter.
 */
public class SBPhysicsAnimController {
    public static j<SBLiveAnimController> create(Context context, String modelName, ResourcePathType pathType, boolean isRootOffsetCorrectionEnabled) {
        return j.b(() -> {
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
