// Stand-in for com.arcsoft.libhbretargeting.ArcHbrtBvhData of ArcSoft's native body-retargeting
// library (not available): what setPreDefineBvhData found in the predefined BVH hierarchy.
package com.arcsoft.libhbretargeting;

public class ArcHbrtBvhData {
    /** Number of motion channels per frame: 6 for every joint of the hierarchy. */
    public int m_i32BvhChannelNum;
}
