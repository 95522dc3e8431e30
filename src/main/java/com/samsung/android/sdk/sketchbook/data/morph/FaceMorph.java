/*
 * Loads a face animation from JSON in assets or a file into a temporary instance, then copies its
 * fields across. It then builds a map from each morph target name to that target's weight in every
 * frame, which getWeight reads by name and frame. Eye pupil weights pass through to EyePupil and
 * are counted as frames only for type 2. EMPTY() hands out one shared zero-frame instance.
 */
package com.samsung.android.sdk.sketchbook.data.morph;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Face morph animation data loaded from a json file
 */
public class FaceMorph {
    public static final String TAG = "FaceMorph";
    public static final String TAXONOMY = "taxonomy";
    public String name;
    public BlendShapes[] blendShapes;
    public int frames;
    public String version;
    public int shapesAmount;
    public int[] time;
    public EyePupil eyepupil;

    public Map<String, float[]> morphNameWeightsMap;

    public static FaceMorph EMPTY;
    /**
     * The instance is created on the first call under the class lock and returned on every later
     * call.
     */
    public static FaceMorph EMPTY() {
        if (EMPTY != null) {
            return EMPTY;
        }
        synchronized(FaceMorph.class) {
            if (EMPTY == null) {
                EMPTY = new FaceMorph();
                EMPTY.frames = 0;
            }
        }
        return EMPTY;
    }

    public FaceMorph() {

    }

    public FaceMorph(Context context, String name, String fileName) {
        // Without a location type the file is read from assets.
        this(context, name, fileName, ResourcePathType.ASSET);
    }

    public FaceMorph(Context context, String name, String fileName, ResourcePathType pathType) {
        Objects.requireNonNull(context, "context is null");
        Objects.requireNonNull(name, "name is null");
        Objects.requireNonNull(fileName, "fileName is null");
        FaceMorph faceMorph;
        this.name = name;
        // A loader IllegalArgumentException is rethrown with a message naming the file.
        try {
            if(pathType == ResourcePathType.FILE) {
                faceMorph = SBLoader.loadObjectFromFileJson(fileName, FaceMorph.class);
            } else {
                faceMorph = SBLoader.loadObjectFromAssetJson(context, fileName, FaceMorph.class);
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(String.format(
                Locale.US, "Failed to open animation file : %s", fileName));
        }

        // The name passed in is kept; only the loaded data fields are copied.
        copyDataFrom(faceMorph);

        morphNameWeightsMap = new HashMap<>();
        // The first group that names a target wins, and later groups skip that name. Each target's
        // row is column i of key over frames rows: with frames 3 and key
        // [[0.1,0.5],[0.2,0.6],[0.3,0.7]], target 1 gives [0.5,0.6,0.7].
        for (BlendShapes blendShapes : blendShapes) {
            String[] morphNames = blendShapes.getMorphname();
            float[][] keyFrames = blendShapes.getKey();
            for (int i = 0; i < blendShapes.getMorphtarget(); i++) {
                try {
                    if (morphNameWeightsMap.containsKey(morphNames[i])) {
                        continue;
                    }
                    float[] result = new float[frames];
                    for (int j = 0; j < frames; j++) {
                        result[j] = keyFrames[j][i];
                    }
                    morphNameWeightsMap.put(morphNames[i], result);
                } catch (IndexOutOfBoundsException e) {
                    // If morphname or key is shorter than morphtarget or frames implies, the rest
                    // of this group is skipped. A target whose column was cut short is never
                    // stored.
                    break;
                }
            }
        }
    }

    private void copyDataFrom(FaceMorph faceMorph) {
        try {
            this.frames = faceMorph.getFrames();
            this.blendShapes = faceMorph.getBlendShapes();
            this.version = faceMorph.getVersion();
            this.shapesAmount = faceMorph.getShapesAmount();
            this.time = faceMorph.getTime();
            this.eyepupil = faceMorph.getEyepupil();
        } catch (NullPointerException e) {
            // A null loaded object is logged and the data fields keep their defaults.
            SBLog.e(TAG, "[NullPointerException] failed to copy facemorph data", e);
        }
    }

    private EyePupil getEyepupil() {
        return eyepupil;
    }

    public BlendShapes[] getBlendShapes() {
        return blendShapes;
    }

    /**
     * Returns zero unless the pupil data is of type 2.
     */
    public int getEyepupilFrames() {
        if (isQuaternionTypeEyepupil()) {
            return eyepupil.getCount();
        }
        return 0;
    }

    public int getFPS() {
        // A fixed rate, whatever the loaded data holds.
        return 30;
    }

    public int getFrames() {
        return frames;
    }

    public float[] getLeftEyepupilWeight(int index) {
        if(eyepupil == null) {
            return null;
        }
        return eyepupil.getLeftWeights(index);
    }

    public String getName() {
        return name;
    }

    public float[] getRightEyepupilWeight(int index) {
        if(eyepupil == null) {
            return null;
        }
        return eyepupil.getRightWeights(index);
    }

    public int getShapesAmount() {
        return shapesAmount;
    }

    public int[] getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public float getWeight(String morphName, int index) {
        // An unknown name throws Resources.NotFoundException. index must be below frames, or the
        // array access throws.
        if (!morphNameWeightsMap.containsKey(morphName)) {
            throw new Resources.NotFoundException(String.format(
                "face animation does not have '%s' morph target", morphName));
        }
        return morphNameWeightsMap.get(morphName)[index];
    }

    public boolean isQuaternionTypeEyepupil() {
        // Type 2 is the only type treated as quaternion pupil data.
        return eyepupil != null && eyepupil.getType() == 2;
    }
}
