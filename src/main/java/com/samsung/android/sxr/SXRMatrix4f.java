/*
 * Stores a 4x4 transform as 16 floats and provides factory methods for translation, Z rotation,
 * perspective, orthographic and look-at matrices. The in-place operations return this so calls can
 * be chained. Reading back splits the matrix into translation, per-axis scale and a rotation
 * quaternion. getElements and toString expose the raw array in storage order.
 */
package com.samsung.android.sxr;

import java.util.Arrays;

/**
 * 4x4 float matrix, column-major as in OpenGL and glTF: element i is column i / 4, row i % 4, and
 * the translation is at 12, 13, 14. multiply, scale, inverse and transpose change this matrix in
 * place; the creators use right-handed conventions with depth in -1..1.
 */
public class SXRMatrix4f {
    private final float[] m = new float[16];

    public SXRMatrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1f;
    }

    /**
     * Copies the first 16 values; a shorter array makes arraycopy throw
     * ArrayIndexOutOfBoundsException.
     */
    public SXRMatrix4f(float[] elements) {
        set(elements);
    }

    public static SXRMatrix4f getIdentity() {
        return new SXRMatrix4f();
    }

    public static SXRMatrix4f createTranslation(float x, float y, float z) {
        SXRMatrix4f r = new SXRMatrix4f();
        r.m[12] = x;
        r.m[13] = y;
        r.m[14] = z;
        return r;
    }

    /**
     * Angle in radians.
     */
    public static SXRMatrix4f createRotationZ(float angle) {
        // Example: angle π/2 gives c = 0 and s = 1, so column 0 becomes (0, 1, 0) and the x axis
        // turns onto y.
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        SXRMatrix4f r = new SXRMatrix4f();
        r.m[0] = c;
        r.m[1] = s;
        r.m[4] = -s;
        r.m[5] = c;
        return r;
    }

    /**
     * fovY in radians.
     */
    public static SXRMatrix4f createPerspectiveFovRH(float fovY, float aspect, float zNear, float zFar) {
        // Example: fovY = π/2 gives f = 1. With zNear 1 and zFar 3, m[10] = -2 and m[14] = -3, so
        // after the divide by w a point at z = -1 gets depth -1 and one at z = -3 gets 3 / 3 = 1.
        float f = 1f / (float) Math.tan(fovY / 2);
        SXRMatrix4f r = new SXRMatrix4f();
        r.m[0] = f / aspect;
        r.m[5] = f;
        r.m[10] = (zFar + zNear) / (zNear - zFar);
        // Puts -z into w for the perspective divide; m[15] is cleared so w carries no constant.
        r.m[11] = -1f;
        r.m[14] = 2 * zFar * zNear / (zNear - zFar);
        r.m[15] = 0f;
        return r;
    }

    /**
     * Centred on the view axis: x in -width/2..width/2, y in -height/2..height/2.
     */
    public static SXRMatrix4f createOrthoRH(float width, float height, float zNear, float zFar) {
        SXRMatrix4f r = new SXRMatrix4f();
        r.m[0] = 2f / width;
        r.m[5] = 2f / height;
        // Example: zNear 1 and zFar 3 give m[10] = -1 and m[14] = -2, mapping z = -1 to -1 and z =
        // -3 to 1 with no divide needed.
        r.m[10] = 2f / (zNear - zFar);
        r.m[14] = (zFar + zNear) / (zNear - zFar);
        return r;
    }

    /**
     * The view matrix of a camera at eye looking at target; its inverse is the camera's world
     * transform.
     */
    public static SXRMatrix4f createLookAtRH(SXRVector3f eye, SXRVector3f target, SXRVector3f up) {
        SXRVector3f f = new SXRVector3f(target.x - eye.x, target.y - eye.y, target.z - eye.z).normalize();
        SXRVector3f s = f.cross(up).normalize();
        SXRVector3f u = s.cross(f);
        SXRMatrix4f r = new SXRMatrix4f();
        // s, u and -f are written as rows, the transpose of the camera's rotation. Example: eye
        // (0, 0, 5), target at the origin and up (0, 1, 0) give s = (1, 0, 0), u = (0, 1, 0) and f
        // = (0, 0, -1).
        r.m[0] = s.x;
        r.m[4] = s.y;
        r.m[8] = s.z;
        r.m[1] = u.x;
        r.m[5] = u.y;
        r.m[9] = u.z;
        r.m[2] = -f.x;
        r.m[6] = -f.y;
        r.m[10] = -f.z;
        // The translation is minus the rotated eye; the third row is -f, hence +f·eye. In the
        // example m[14] = -5, so eye maps to the origin and the target to z = -5.
        r.m[12] = -s.dot(eye);
        r.m[13] = -u.dot(eye);
        r.m[14] = f.dot(eye);
        return r;
    }

    public float getElement(int index) {
        return m[index];
    }

    public void set(float[] elements) {
        System.arraycopy(elements, 0, m, 0, 16);
    }

    public float[] getElements() {
        // Returns a copy, so callers cannot change this matrix through it.
        return m.clone();
    }

    /**
     * this = this * other, so other applies first to a point.
     */
    public SXRMatrix4f multiply(SXRMatrix4f other) {
        // a is a snapshot because m is overwritten while products are still being read. Each
        // result element is row r of this dotted with column c of other.
        float[] a = m.clone();
        float[] b = other.m;
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                m[c * 4 + r] = a[r] * b[c * 4] + a[4 + r] * b[c * 4 + 1] + a[8 + r] * b[c * 4 + 2] + a[12 + r] * b[c * 4 + 3];
            }
        }
        return this;
    }

    /**
     * this = this * scale(s).
     */
    public SXRMatrix4f scale(SXRVector3f s) {
        // Scales columns 0 to 2 in place; the translation column stays as it is.
        for (int r = 0; r < 4; r++) {
            m[r] *= s.x;
            m[4 + r] *= s.y;
            m[8 + r] *= s.z;
        }
        return this;
    }

    public SXRMatrix4f transpose() {
        float[] a = m.clone();
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                m[c * 4 + r] = a[r * 4 + c];
            }
        }
        return this;
    }

    /**
     * Inverts in place and returns this. A singular matrix is left unchanged.
     */
    public SXRMatrix4f inverse() {
        float[] a = m;
        float[] inv = new float[16];
        // Each inv entry is a signed 3x3 cofactor, which gives the adjugate. All 16 are computed
        // before m is overwritten, since a is m itself.
        inv[0] = a[5] * a[10] * a[15] - a[5] * a[11] * a[14] - a[9] * a[6] * a[15] + a[9] * a[7] * a[14] + a[13] * a[6] * a[11] - a[13] * a[7] * a[10];
        inv[4] = -a[4] * a[10] * a[15] + a[4] * a[11] * a[14] + a[8] * a[6] * a[15] - a[8] * a[7] * a[14] - a[12] * a[6] * a[11] + a[12] * a[7] * a[10];
        inv[8] = a[4] * a[9] * a[15] - a[4] * a[11] * a[13] - a[8] * a[5] * a[15] + a[8] * a[7] * a[13] + a[12] * a[5] * a[11] - a[12] * a[7] * a[9];
        inv[12] = -a[4] * a[9] * a[14] + a[4] * a[10] * a[13] + a[8] * a[5] * a[14] - a[8] * a[6] * a[13] - a[12] * a[5] * a[10] + a[12] * a[6] * a[9];
        inv[1] = -a[1] * a[10] * a[15] + a[1] * a[11] * a[14] + a[9] * a[2] * a[15] - a[9] * a[3] * a[14] - a[13] * a[2] * a[11] + a[13] * a[3] * a[10];
        inv[5] = a[0] * a[10] * a[15] - a[0] * a[11] * a[14] - a[8] * a[2] * a[15] + a[8] * a[3] * a[14] + a[12] * a[2] * a[11] - a[12] * a[3] * a[10];
        inv[9] = -a[0] * a[9] * a[15] + a[0] * a[11] * a[13] + a[8] * a[1] * a[15] - a[8] * a[3] * a[13] - a[12] * a[1] * a[11] + a[12] * a[3] * a[9];
        inv[13] = a[0] * a[9] * a[14] - a[0] * a[10] * a[13] - a[8] * a[1] * a[14] + a[8] * a[2] * a[13] + a[12] * a[1] * a[10] - a[12] * a[2] * a[9];
        inv[2] = a[1] * a[6] * a[15] - a[1] * a[7] * a[14] - a[5] * a[2] * a[15] + a[5] * a[3] * a[14] + a[13] * a[2] * a[7] - a[13] * a[3] * a[6];
        inv[6] = -a[0] * a[6] * a[15] + a[0] * a[7] * a[14] + a[4] * a[2] * a[15] - a[4] * a[3] * a[14] - a[12] * a[2] * a[7] + a[12] * a[3] * a[6];
        inv[10] = a[0] * a[5] * a[15] - a[0] * a[7] * a[13] - a[4] * a[1] * a[15] + a[4] * a[3] * a[13] + a[12] * a[1] * a[7] - a[12] * a[3] * a[5];
        inv[14] = -a[0] * a[5] * a[14] + a[0] * a[6] * a[13] + a[4] * a[1] * a[14] - a[4] * a[2] * a[13] - a[12] * a[1] * a[6] + a[12] * a[2] * a[5];
        inv[3] = -a[1] * a[6] * a[11] + a[1] * a[7] * a[10] + a[5] * a[2] * a[11] - a[5] * a[3] * a[10] - a[9] * a[2] * a[7] + a[9] * a[3] * a[6];
        inv[7] = a[0] * a[6] * a[11] - a[0] * a[7] * a[10] - a[4] * a[2] * a[11] + a[4] * a[3] * a[10] + a[8] * a[2] * a[7] - a[8] * a[3] * a[6];
        inv[11] = -a[0] * a[5] * a[11] + a[0] * a[7] * a[9] + a[4] * a[1] * a[11] - a[4] * a[3] * a[9] - a[8] * a[1] * a[7] + a[8] * a[3] * a[5];
        inv[15] = a[0] * a[5] * a[10] - a[0] * a[6] * a[9] - a[4] * a[1] * a[10] + a[4] * a[2] * a[9] + a[8] * a[1] * a[6] - a[8] * a[2] * a[5];
        float det = a[0] * inv[0] + a[1] * inv[4] + a[2] * inv[8] + a[3] * inv[12];
        // Only an exact zero counts as singular; very small determinants still divide.
        if (det == 0f) {
            return this;
        }
        for (int i = 0; i < 16; i++) {
            m[i] = inv[i] / det;
        }
        return this;
    }

    public boolean isIdentity() {
        for (int i = 0; i < 16; i++) {
            // i % 5 == 0 picks 0, 5, 10 and 15, the diagonal. Each element may differ from the
            // identity by up to 1e-6.
            if (Math.abs(m[i] - ((i % 5 == 0) ? 1f : 0f)) > 1e-6f) {
                return false;
            }
        }
        return true;
    }

    public SXRVector3f getTranslation() {
        return new SXRVector3f(m[12], m[13], m[14]);
    }

    /**
     * Lengths of the first three columns.
     */
    public SXRVector3f getScale() {
        // Lengths ignore sign, so a mirrored axis still reports a positive scale.
        return new SXRVector3f(len(0), len(4), len(8));
    }

    /**
     * The rotation part, with the scale divided out.
     */
    public SXRQuaternion getQuaternion() {
        SXRVector3f s = getScale();
        float m00 = m[0] / s.x, m10 = m[1] / s.x, m20 = m[2] / s.x;
        float m01 = m[4] / s.y, m11 = m[5] / s.y, m21 = m[6] / s.y;
        float m02 = m[8] / s.z, m12 = m[9] / s.z, m22 = m[10] / s.z;
        float trace = m00 + m11 + m22;
        SXRQuaternion q = new SXRQuaternion();
        // The branch follows the largest of the trace and the three diagonal terms, so the square
        // root and t stay away from zero. Example: the identity has trace 3 and t = 4, and yields
        // (0, 0, 0, 1).
        if (trace > 0) {
            float t = (float) Math.sqrt(trace + 1) * 2;
            q.set((m21 - m12) / t, (m02 - m20) / t, (m10 - m01) / t, 0.25f * t);
        } else if (m00 > m11 && m00 > m22) {
            float t = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            q.set(0.25f * t, (m01 + m10) / t, (m02 + m20) / t, (m21 - m12) / t);
        } else if (m11 > m22) {
            float t = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            q.set((m01 + m10) / t, 0.25f * t, (m12 + m21) / t, (m02 - m20) / t);
        } else {
            float t = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            q.set((m02 + m20) / t, (m12 + m21) / t, 0.25f * t, (m10 - m01) / t);
        }
        return q.normalize();
    }

    /**
     * col is the start index of a column (0, 4 or 8); only its x, y and z are summed.
     */
    private float len(int col) {
        return (float) Math.sqrt(m[col] * m[col] + m[col + 1] * m[col + 1] + m[col + 2] * m[col + 2]);
    }

    @Override
    public String toString() {
        return Arrays.toString(m);
    }
}
