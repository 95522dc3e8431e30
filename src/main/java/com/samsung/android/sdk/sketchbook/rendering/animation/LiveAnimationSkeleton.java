package com.samsung.android.sdk.sketchbook.rendering.animation;

import android.util.Pair;

import com.samsung.android.sxr.SXRVector3f;

import java.util.List;

/**
 * One retargeted pose: a joint matrix (16 floats) per joint name and the root position.
 */
public interface LiveAnimationSkeleton {
    List<Pair<String, float[]>> getJointTransforms();

    boolean isEyePupilEnabled();

    SXRVector3f getRootPosition();
}
