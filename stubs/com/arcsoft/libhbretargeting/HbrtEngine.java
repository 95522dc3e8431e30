// Stand-in for com.arcsoft.libhbretargeting.HbrtEngine, ArcSoft's native body-retargeting engine
// (not available). It applies a BVH frame straight to the joints of the predefined hierarchy:
// no retargeting to the avatar's skeleton data, no physics, no collision (the skl and phy data and
// the mode settings are taken but not used).
package com.arcsoft.libhbretargeting;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HbrtEngine {
    private final List<String> jointNames = new ArrayList<>();

    public int init() {
        jointNames.clear();
        return 0;
    }

    public int uninit() {
        jointNames.clear();
        return 0;
    }

    // The target, collision, human-type, process-mode and effect settings, the skeleton and
    // physics data only matter to the real retargeting and physics; this stand-in ignores them.
    public int setTargetObjMode(int mode) {
        return 0;
    }

    public int setCollisionMode(int mode) {
        return 0;
    }

    public int setHumanType(int type) {
        return 0;
    }

    public int setProcessMode(int mode) {
        return 0;
    }

    public int setEffect(boolean collision, boolean dynamicBone) {
        return 0;
    }

    public int setTargetObjData(byte[] data, ArcHbrtInterger sklNum) {
        return 0;
    }

    public int setPhyConfigureData(byte[][] data) {
        return 0;
    }

    public int resetSklPhyCfg() {
        return 0;
    }

    /**
     * Reads the joint names (ROOT and JOINT lines, in file order) of a BVH hierarchy and reports
     * 6 channels per joint.
     */
    public int setPreDefineBvhData(byte[] bvhText, ArcHbrtBvhData outInfo) {
        jointNames.clear();
        for (String line : new String(bvhText, StandardCharsets.UTF_8).split("\n")) {
            String[] tokens = line.trim().split("\\s+");
            if (tokens.length >= 2 && (tokens[0].equals("ROOT") || tokens[0].equals("JOINT"))) {
                jointNames.add(tokens[1]);
            }
            if (tokens[0].equals("MOTION")) {
                break;
            }
        }
        outInfo.m_i32BvhChannelNum = jointNames.size() * 6;
        return 0;
    }

    /**
     * frame holds 6 channels per joint: X, Y, Z position, then Z, X, Y rotation in degrees. The
     * root position is the first joint's position in centimetres, given back in metres.
     */
    public int processWithBVHPredef(int channelNum, float[] frame, ArcHbrtRetargetedSkeleton out) {
        int count = Math.min(jointNames.size(), Math.min(channelNum, frame.length) / 6);
        out.m_RootPosition = new float[]{frame[0] * 0.01f, frame[1] * 0.01f, frame[2] * 0.01f};
        out.m_ChildrenJoints = new ArcHbrtRetargetedSkeleton.Joint[count];
        for (int i = 0; i < count; i++) {
            ArcHbrtRetargetedSkeleton.Joint joint = new ArcHbrtRetargetedSkeleton.Joint();
            joint.m_JointName = jointNames.get(i);
            joint.m_fJointTransform = inverseRotation(frame[i * 6 + 3], frame[i * 6 + 4], frame[i * 6 + 5]);
            out.m_ChildrenJoints[i] = joint;
        }
        return 0;
    }

    /**
     * R = Rz * Rx * Ry (the BVH channel order), returned inverted (transposed) as a column-major
     * 4x4 matrix.
     */
    private static float[] inverseRotation(float zDeg, float xDeg, float yDeg) {
        double z = Math.toRadians(zDeg), x = Math.toRadians(xDeg), y = Math.toRadians(yDeg);
        double[][] rz = {{Math.cos(z), -Math.sin(z), 0}, {Math.sin(z), Math.cos(z), 0}, {0, 0, 1}};
        double[][] rx = {{1, 0, 0}, {0, Math.cos(x), -Math.sin(x)}, {0, Math.sin(x), Math.cos(x)}};
        double[][] ry = {{Math.cos(y), 0, Math.sin(y)}, {0, 1, 0}, {-Math.sin(y), 0, Math.cos(y)}};
        double[][] r = multiply(multiply(rz, rx), ry);
        float[] m = new float[16];
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                // element (row, col) of R^T is R[col][row]; column-major index is col * 4 + row
                m[col * 4 + row] = (float) r[col][row];
            }
        }
        m[15] = 1.0f;
        return m;
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] c = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    c[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return c;
    }
}
