/*
 * Converts a sequence of per-frame eye target points into pitch and yaw angles for each eye,
 * computed once in the constructor. It stores one row per frame as [leftPitch, leftYaw,
 * rightPitch, rightYaw]. The getters turn one frame's pair into a quaternion, with roll 0 and YXZ
 * order, returned as {x, y, z, w}.
 */
package com.samsung.android.sdk.sketchbook.data;

import android.util.Log;

import com.samsung.android.sxr.SXRQuaternion;
import com.samsung.android.sxr.SXRRotationOrder;
import com.samsung.android.sxr.SXRVector3f;

public class EyesLookAt {

    public static final String TAG = "EyesLookAt";

    public final static String LEFT_EYE_JOINT_NAME = "l_eye_JNT";
    public final static String RIGHT_EYE_JOINT_NAME = "r_eye_JNT";

    public float rotationData[][];
    public final static double PI = Math.PI;
    public final static double HALF_PI = Math.PI / 2;

    /**
     * Each row must hold at least x, y and z. Shifting x by +1 and -1 gives the direction to the
     * target as seen from a point one unit to either side of the origin.
     */
    public EyesLookAt(float eyeData[][]) {
        rotationData = new float[eyeData.length][4];
        for (int i = 0; i < eyeData.length; ++i) {
            float x = eyeData[i][0];
            float y = eyeData[i][1];
            float z = eyeData[i][2];

            SXRVector3f left = new SXRVector3f(x + 1, y, z);
            SXRVector3f right = new SXRVector3f(x - 1, y, z);

            Log.d(TAG, "Input");
            Log.d(TAG, String.format("LEFT x : %f y : %f z : %f", left.x, left.y, left.z));
            Log.d(TAG, String.format("RIGHT x : %f y : %f z : %f", right.x, right.y, right.z));

            left.normalize();
            right.normalize();

            Log.d(TAG, "Normalize");
            Log.d(TAG, String.format("LEFT x : %f y : %f z : %f", left.x, left.y, left.z));
            Log.d(TAG, String.format("RIGHT x : %f y : %f z : %f", right.x, right.y, right.z));

            // The vector is unit length here, so asin and acos stay within their domains. Example:
            // a target at (0,0,1) gives a left vector of about (0.707, 0, 0.707), so pitch is 0
            // and yaw is π/4 − π/2 = −π/4. The right eye gets +π/4, so the two eyes converge.
            double leftpitch = -Math.asin(left.y);
            double leftyaw = Math.acos(left.x) - HALF_PI;

            double rightpitch = -Math.asin(right.y);
            double rightyaw = Math.acos(right.x) - HALF_PI;

            Log.d(TAG, "Rotation");
            Log.d(TAG, String.format("LEFT pitch : %f yaw : %f roll : %f", leftpitch, leftyaw, 0f));
            Log.d(TAG, String.format("RIGHT pitch : %f yaw : %f roll : %f", rightpitch, rightyaw, 0f));

            rotationData[i][0] = (float) leftpitch;
            rotationData[i][1] = (float) leftyaw;

            rotationData[i][2] = (float) rightpitch;
            rotationData[i][3] = (float) rightyaw;

        }
    }

    /**
     * The index must lie in 0 to getTotalFrames()−1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public float[] getLeftRotation(int index) {
        float pitch = rotationData[index][0];
        float yaw = rotationData[index][1];
        float roll = 0f;

        SXRQuaternion ret = SXRQuaternion.createRotationEuler(pitch, yaw, roll, SXRRotationOrder.YXZ);
        return new float[]{ret.x, ret.y, ret.z, ret.w};
    }

    public float[] getRightRotation(int index) {
        float pitch = rotationData[index][2];
        float yaw = rotationData[index][3];
        float roll = 0f;

        SXRQuaternion ret = SXRQuaternion.createRotationEuler(pitch, yaw, roll, SXRRotationOrder.YXZ);
        return new float[]{ret.x, ret.y, ret.z, ret.w};
    }

    public int getTotalFrames() {
        return rotationData.length;
    }
}
