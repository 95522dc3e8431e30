// Stand-in for com.arcsoft.libhbretargeting.ArcHbrtRetargetedSkeleton of ArcSoft's native
// body-retargeting library (not available): one retargeted pose, filled by
// HbrtEngine.processWithBVHPredef.
package com.arcsoft.libhbretargeting;

public class ArcHbrtRetargetedSkeleton {
    /** Root translation x, y, z in metres. */
    public float[] m_RootPosition;
    public Joint[] m_ChildrenJoints;

    public static class Joint {
        public String m_JointName;
        /** Inverse of the joint's local rotation, 4x4, column-major. */
        public float[] m_fJointTransform;
    }
}
