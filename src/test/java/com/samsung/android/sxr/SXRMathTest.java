package com.samsung.android.sxr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Node transforms: a local transform decomposes back into its parts, and world transforms are
 * the product of the parent chain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRMathTest {
    private static final float EPS = 1e-5f;

    private static void assertVector(float x, float y, float z, SXRVector3f v) {
        assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, EPS);
    }

    /**
     * q and -q are the same rotation.
     */
    private static void assertRotation(SXRQuaternion expected, SXRQuaternion actual) {
        float sign = Math.signum(expected.x * actual.x + expected.y * actual.y + expected.z * actual.z + expected.w * actual.w);
        assertArrayEquals(new float[] {expected.x, expected.y, expected.z, expected.w},
                new float[] {sign * actual.x, sign * actual.y, sign * actual.z, sign * actual.w}, EPS);
    }

    @Test
    public void transformMatrixDecomposesIntoItsParts() {
        SXRQuaternion rotation = SXRQuaternion.createRotationEuler(0.3f, -1.2f, 0.5f, SXRRotationOrder.YXZ);
        SXRNode node = new SXRNode();
        node.setPosition(1, 2, 3);
        node.setRotation(rotation);
        node.setScale(2, 2, 0.5f);
        SXRMatrix4f m = node.getLocalTransform();

        assertVector(1, 2, 3, m.getTranslation());
        assertVector(2, 2, 0.5f, m.getScale());
        assertRotation(rotation, m.getQuaternion());
        assertTrue(new SXRMatrix4f(m.getElements()).multiply(new SXRMatrix4f(m).inverse()).isIdentity());
    }

    @Test
    public void worldTransformIsTheProductOfTheParentChain() {
        SXRNode parent = new SXRNode();
        parent.setPosition(1, 0, 0);
        parent.setRotation(SXRQuaternion.createRotationEuler(0, (float) Math.PI / 2, 0, SXRRotationOrder.XYZ));
        SXRNode child = new SXRNode();
        child.setPosition(0, 0, -2);
        child.setScale(3, 3, 3);
        parent.addNode(child);

        // the parent's quarter turn about Y takes the child's -Z offset to -X
        assertVector(-1, 0, 0, child.getWorldTransform().getTranslation());
        assertVector(0, 0, -2, child.getPosition());
        assertVector(3, 3, 3, child.getScale());
        SXRMatrix4f expected = parent.getLocalTransform().multiply(child.getLocalTransform());
        assertArrayEquals(expected.getElements(), child.getWorldTransform().getElements(), EPS);
    }
}
