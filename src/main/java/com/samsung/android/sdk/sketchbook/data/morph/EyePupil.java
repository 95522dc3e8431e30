/*
 * Pairs left and right Eye data with a type code; FaceMorph counts frames only when the type is 2.
 */
package com.samsung.android.sdk.sketchbook.data.morph;

/**
 * Data class for FaceMorph
 */
public class EyePupil {
    public Eye leftEye;
    public Eye rightEye;
    public int type;

    /**
     * Takes the shorter eye so any index below the count is valid for both. For example, 40 and 38
     * rows give 38, and a missing eye gives 0.
     */
    public int getCount() {
        if(leftEye == null || rightEye == null) {
            return 0;
        } else {
            return Math.min(leftEye.getCount(), rightEye.getCount());
        }
    }

    public float[] getLeftWeights(int index) {
        if(leftEye == null) {
            return null;
        }
        return leftEye.getWeights(index);
    }

    public float[] getRightWeights(int index) {
        if(rightEye == null) {
            return null;
        }
        return rightEye.getWeights(index);
    }

    public int getType() {
        return type;
    }
}
