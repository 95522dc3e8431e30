/*
 * Turns lip-motion key frames into per-target weight curves held in the inherited name-to-weights
 * map.
 */
package com.samsung.android.sdk.sketchbook.data.morph;

import java.util.HashMap;

/**
 * A face clip made from lip-motion key frames: row = frame, column = weight of the morph target
 * at the same position in getFaceMorphTarget().
 */
public class FaceMorphLipMotion extends FaceMorph {
    public static final String NAME = "LipMotion";
    public static final String[] FACE_MORPH_TARGET = {
            "jawOpen", "mouthClose", "mouthFunnel", "mouthPucker",
            "mouthSmile_L", "mouthSmile_R", "mouthStretch_L", "mouthStretch_R",
            "mouthLowerDown_L", "mouthLowerDown_R", "mouthUpperUp_L", "mouthUpperUp_R"
    };

    public FaceMorphLipMotion(float[][] keyFrames) {
        this.name = NAME;
        // An empty key-frame array gives zero frames and a zero-length curve for every target.
        this.frames = keyFrames.length;
        this.morphNameWeightsMap = new HashMap<>();
        // This transposes the data: rows are frames, and each target gets its own column.
        for (int i = 0; i < FACE_MORPH_TARGET.length; i++) {
            float[] weights = new float[frames];
            for (int j = 0; j < frames; j++) {
                // Missing columns read as 0. A key frame with 10 values leaves both mouthUpperUp
                // targets at 0 in that frame.
                weights[j] = i < keyFrames[j].length ? keyFrames[j][i] : 0.0f;
            }
            morphNameWeightsMap.put(FACE_MORPH_TARGET[i], weights);
        }
    }

    public static String[] getFaceMorphTarget() {
        return FACE_MORPH_TARGET;
    }
}
