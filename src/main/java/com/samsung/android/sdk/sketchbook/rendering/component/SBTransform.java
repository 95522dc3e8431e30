/*
 * Exposes an SXRNode's position, rotation and scale as float arrays and forwards setters to the
 * node. Getters copy into new arrays: position and scale as x, y, z, rotation as a quaternion x,
 * y, z, w, and matrices as 16 elements read by getElement index. Single-axis position setters read
 * the current position and replace one component. Single-axis rotation setters rotate the current
 * quaternion further rather than set an absolute angle. copy pipes one transform's getters into
 * another's setters to duplicate its local pose.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRQuaternion;
import com.samsung.android.sxr.SXRVector3f;

public class SBTransform extends SBComponent {
    public final SXRNode nativeObject;

    public SBTransform(SXRNode nativeObject) {
        this.nativeObject = nativeObject;
    }

    public static void copy(SBTransform from, SBTransform to) {
        to.setPosition(from.getPosition());
        // getRotation returns four values, so this always takes the quaternion branch of
        // setRotation(float[]).
        to.setRotation(from.getRotation());
        to.setScale(from.getScale());
    }

    public void applyScaleFactor(float scale) {
        SXRVector3f currentScale = nativeObject.getScale();
        // Multiplies the current scale on each axis. For example, (1, 2, 1) with factor 0.5
        // becomes (0.5, 1, 0.5), and repeated calls compound.
        setScale(currentScale.x * scale, currentScale.y * scale, currentScale.z * scale);
    }

    public float[] getLocalTransform() {
        float[] transform = new float[16];
        SXRMatrix4f matrix = nativeObject.getLocalTransform();
        // Copies all 16 elements in SXRMatrix4f's getElement index order into a new array.
        for (int i = 0; i < transform.length; i++) {
            transform[i] = matrix.getElement(i);
        }
        return transform;
    }

    public float[] getLocalTransformInv() {
        float[] transformInv = new float[16];
        // The inverse is computed anew on every call; nothing is cached.
        SXRMatrix4f invertedMatrix = nativeObject.getLocalTransform().inverse();
        for (int i = 0; i < transformInv.length; i++) {
            transformInv[i] = invertedMatrix.getElement(i);
        }
        return transformInv;
    }

    public float[] getPosition() {
        SXRVector3f v = nativeObject.getPosition();
        return new float[]{v.x, v.y, v.z};
    }

    public float[] getRotation() {
        SXRQuaternion q = nativeObject.getRotation();
        return new float[]{q.x, q.y, q.z, q.w};
    }

    public float[] getScale() {
        SXRVector3f v = nativeObject.getScale();
        return new float[]{v.x, v.y, v.z};
    }

    public float[] getWorldTransform() {
        float[] transform = new float[16];
        // Same copying as getLocalTransform, but from the node's world matrix.
        SXRMatrix4f matrix = nativeObject.getWorldTransform();
        for (int i = 0; i < transform.length; i++) {
            transform[i] = matrix.getElement(i);
        }
        return transform;
    }

    public float[] getWorldTransformInv() {
        float[] transformInv = new float[16];
        SXRMatrix4f invertedMatrix = nativeObject.getWorldTransform().inverse();
        for (int i = 0; i < transformInv.length; i++) {
            transformInv[i] = invertedMatrix.getElement(i);
        }
        return transformInv;
    }

    public void setPivot(float x, float y, float z) {
        nativeObject.setPivot(x, y, z);
    }

    public void setPosition(float x, float y, float z) {
        nativeObject.setPosition(x, y, z);
    }

    public void setPositionX(float x) {
        SXRVector3f position = nativeObject.getPosition();
        nativeObject.setPosition(x, position.y, position.z);
    }

    public void setPositionY(float y) {
        SXRVector3f position = nativeObject.getPosition();
        nativeObject.setPosition(position.x, y, position.z);
    }

    public void setPositionZ(float z) {
        SXRVector3f position = nativeObject.getPosition();
        nativeObject.setPosition(position.x, position.y, z);
    }

    /**
     * Arrays of four or more values are read as a quaternion. Shorter arrays pass their first
     * three values to the three-argument overload, and fewer than three values throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRotation(float[] r) {
        if (r.length >= 4) {
            // Quaternion in the x, y, z, w order returned by getRotation.
            nativeObject.setRotation(r[0], r[1], r[2], r[3]);
        } else {
            nativeObject.setRotation(r[0], r[1], r[2]);
        }
    }

    public void setRotationX(float x) {
        SXRQuaternion rotation = nativeObject.getRotation();
        // rotateX changes the fetched quaternion, which is then written back, so the angle adds to
        // the existing rotation: two calls with a rotate by 2a.
        rotation.rotateX(x);
        nativeObject.setRotation(rotation);
    }

    public void setRotationY(float y) {
        SXRQuaternion rotation = nativeObject.getRotation();
        rotation.rotateY(y);
        nativeObject.setRotation(rotation);
    }

    public void setRotationZ(float z) {
        SXRQuaternion rotation = nativeObject.getRotation();
        rotation.rotateZ(z);
        nativeObject.setRotation(rotation);
    }

    public void setScale(float[] s) {
        // Reads only the first three values; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        nativeObject.setScale(s[0], s[1], s[2]);
    }

    public void setPosition(float[] p) {
        nativeObject.setPosition(p[0], p[1], p[2]);
    }

    /**
     * Arguments go in w, x, y, z order, unlike the x, y, z, w order of getRotation and
     * setRotation(float[]).
     */
    public void setRotation(float w, float x, float y, float z) {
        nativeObject.setRotation(w, x, y, z);
    }

    public void setScale(float x, float y, float z) {
        nativeObject.setScale(x, y, z);
    }
}
