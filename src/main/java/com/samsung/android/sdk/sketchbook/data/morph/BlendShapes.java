/*
 * Holds one blend-shape group of a face animation. FaceMorph reads key as [frame][target], takes
 * each target's name from morphname, and loops over morphtarget target indexes.
 */
package com.samsung.android.sdk.sketchbook.data.morph;

/**
 * Data class for FaceMorph
 */
public class BlendShapes {
    public float[][] key;
    public String blendShapeVersion;
    public String fullName;
    public String name;
    public int morphtarget;
    public String[] morphname;

    public String getBlendShapeVersion() {
        return blendShapeVersion;
    }

    public String getFullName() {
        return fullName;
    }

    public float[][] getKey() {
        return key;
    }

    public String[] getMorphname() {
        return morphname;
    }

    public int getMorphtarget() {
        return morphtarget;
    }

    public String getName() {
        return name;
    }
}
