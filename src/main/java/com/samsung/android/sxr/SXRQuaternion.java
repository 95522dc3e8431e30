package com.samsung.android.sxr;

/**
 * Rotation quaternion (x, y, z, w). The rotate* methods turn about the local axes and change this
 * quaternion in place. Directions follow the engine's forward axis, -Z.
 */
public class SXRQuaternion {
    public float x;

    public float y;

    public float z;

    public float w;

    public SXRQuaternion() {
        this(0f, 0f, 0f, 1f);
    }

    public SXRQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static SXRQuaternion getIdentity() {
        return new SXRQuaternion();
    }

    /**
     * Angle in radians about a unit axis.
     */
    public static SXRQuaternion createRotationAxis(SXRVector3f axis, float angle) {
        float s = (float) Math.sin(angle / 2);
        return new SXRQuaternion(axis.x * s, axis.y * s, axis.z * s, (float) Math.cos(angle / 2));
    }

    /**
     * Angles in radians. The order names the axes from the outermost rotation to the innermost:
     * YXZ gives Ry * Rx * Rz.
     */
    public static SXRQuaternion createRotationEuler(float x, float y, float z, SXRRotationOrder order) {
        SXRQuaternion qx = createRotationAxis(new SXRVector3f(1, 0, 0), x);
        SXRQuaternion qy = createRotationAxis(new SXRVector3f(0, 1, 0), y);
        SXRQuaternion qz = createRotationAxis(new SXRVector3f(0, 0, 1), z);
        SXRQuaternion[] axes = {qx, qy, qz};
        String name = order.name();
        SXRQuaternion result = getIdentity();
        for (int i = 0; i < 3; i++) {
            result.multiply(axes[name.charAt(i) - 'X']);
        }
        return result;
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * this = this * q: q is applied first, in this rotation's frame.
     */
    public SXRQuaternion multiply(SXRQuaternion q) {
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        set(nx, ny, nz, nw);
        return this;
    }

    public SXRQuaternion normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        if (len > 0) {
            set(x / len, y / len, z / len, w / len);
        }
        return this;
    }

    public void rotateX(float angle) {
        multiply(createRotationAxis(new SXRVector3f(1, 0, 0), angle));
    }

    public void rotateY(float angle) {
        multiply(createRotationAxis(new SXRVector3f(0, 1, 0), angle));
    }

    public void rotateZ(float angle) {
        multiply(createRotationAxis(new SXRVector3f(0, 0, 1), angle));
    }

    /**
     * Returns v turned by this rotation, as a new vector.
     */
    public SXRVector3f rotate(SXRVector3f v) {
        // v' = v + 2w(q x v) + 2q x (q x v)
        SXRVector3f q = new SXRVector3f(x, y, z);
        SXRVector3f t = q.cross(v).multiply(2f);
        SXRVector3f result = new SXRVector3f(v).add(new SXRVector3f(t).multiply(w));
        return result.add(q.cross(t));
    }

    /**
     * The forward axis -Z turned by this rotation.
     */
    public SXRVector3f getDirection() {
        return rotate(new SXRVector3f(0, 0, -1));
    }

    /**
     * Sets the shortest rotation that turns the forward axis -Z to the given direction, and
     * returns this.
     */
    public SXRQuaternion setDirection(SXRVector3f direction) {
        SXRVector3f from = new SXRVector3f(0, 0, -1);
        SXRVector3f to = new SXRVector3f(direction).normalize();
        float d = from.dot(to);
        if (d < -0.999999f) {
            // opposite: half a turn about Y
            set(0, 1, 0, 0);
            return this;
        }
        SXRVector3f c = from.cross(to);
        set(c.x, c.y, c.z, 1 + d);
        return normalize();
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ", " + w + ")";
    }
}
