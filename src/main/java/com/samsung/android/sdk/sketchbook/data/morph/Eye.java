/*
 * Holds one eye's pupil key rows, one per frame, plus sensitivity values. A key array that was
 * never loaded counts as zero rows.
 */
package com.samsung.android.sdk.sketchbook.data.morph;

import android.util.Log;

/**
 * Data class for FaceMorph
 */
public class Eye {
    public float[][] key;
    public float sensU;
    public float sensV;

    public int getCount() {
        if (key == null) {
            return 0;
        } else {
            return key.length;
        }
    }

    public float[][] getKey() {
        return key;
    }

    /**
     * Returns one frame's row. A null key array or an index outside 0..length-1 is logged and
     * returns null instead of throwing, so callers must check for null.
     */
    public float[] getWeights(int index) {
        try {

            return key[index];
        } catch (NullPointerException e) {
            Log.e("FaceMorph", "Eyepupil data is not correctly loaded from faceAnimation Json file");
            return null;
        } catch (IndexOutOfBoundsException e) {
            Log.e("FaceMorph", "Required index[" + index + "] is wrong. Current eye keyFrame is [" + key.length + "]");
            return null;
        }
    }
}
