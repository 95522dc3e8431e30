package com.samsung.android.sdk.sketchbook.util;

import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sxr.SXRGeometryMorpher;

/**
 * Applies one frame of a face clip to a morphing geometry.
 */
public class SXRGeometryMorphers {
    /**
     * Sets the weight of every target whose name the clip has; other targets, such as the
     * editor's taxonomy shapes, keep their weight.
     */
    public static void setWeights(SXRGeometryMorpher morpher, FaceMorph faceMorph, int frameIndex) {
        if (faceMorph.morphNameWeightsMap == null) {
            return;
        }
        for (int i = 0; i < morpher.getTargetsCount(); i++) {
            String name = morpher.getTargetName(i);
            if (name != null && faceMorph.morphNameWeightsMap.containsKey(name)) {
                morpher.setWeight(i, faceMorph.getWeight(name, frameIndex));
            }
        }
    }
}
