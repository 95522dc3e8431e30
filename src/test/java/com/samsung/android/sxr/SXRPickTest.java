package com.samsung.android.sxr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking through SXRScene.pickNode (camera ray, NodePicker, pick listeners) and collisions
 * through SXRCollisionDetector, on a 64 x 64 offscreen renderer whose camera looks down -Z.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRPickTest {
    private SXR3DScene mScene;
    private SXRNodeMesh mQuad;
    /**
     * node, local point, world point of each pick; the picker reuses its PickResult.
     */
    private final List<Object[]> mPicks = new ArrayList<>();

    @Before
    public void setUp() {
        SXROffscreenRenderer renderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 64);
        mScene = renderer.get3DScene();
        mQuad = new SXRNodeMesh();
        mQuad.setGeometry(SXRGeometryFactory.rect(new RectF(-1, -1, 1, 1)));
        mQuad.setPosition(0, 0, -5);
        mQuad.setPickListener((node, result) -> {
            mPicks.add(new Object[] {node, new SXRVector3f(result.mLocalPoint), new SXRVector3f(result.mWorldPoint)});
            return true;
        });
        mScene.addNode(mQuad);
    }

    @Test
    public void rayThroughViewportCentreHitsTheQuad() {
        assertTrue(mScene.pickNode(32, 32, null));

        Object[] hit = mPicks.get(0);
        assertSame(mQuad, hit[0]);
        SXRVector3f local = (SXRVector3f) hit[1];
        SXRVector3f world = (SXRVector3f) hit[2];
        assertArrayEquals(new float[] {0, 0, 0}, new float[] {local.x, local.y, local.z}, 1e-3f);
        assertArrayEquals(new float[] {0, 0, -5}, new float[] {world.x, world.y, world.z}, 1e-3f);
        assertTrue(mScene.pickNode(40, 24, null)); // in the second triangle of the rect's strip
    }

    @Test
    public void rayBesideTheQuadMissesAndMaskedNodesAreSkipped() {
        assertFalse(mScene.pickNode(1, 1, null));

        mQuad.setVisibilityMask(1);
        assertFalse(mScene.pickNode(32, 32, new SXRScene.PickingOptions(2, true), null));
        assertTrue(mPicks.isEmpty());
    }

    @Test
    public void asyncPickCompletesWithTheCallback() {
        boolean[] handled = {false};

        assertFalse(mScene.pickNode(32, 32, result -> handled[0] = result));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(handled[0]);
        assertSame(mQuad, mPicks.get(0)[0]);
    }

    @Test
    public void detectorReportsCollisionStartAndEnd() {
        SXRNodeMesh other = new SXRNodeMesh();
        other.setGeometry(SXRGeometryFactory.rect(new RectF(-1, -1, 1, 1)));
        other.setPosition(1, 0, -5);
        mScene.addNode(other);
        SXRCollisionDetector detector = new SXRCollisionDetector();
        SXRColliderNode mine = new SXRColliderNode(mQuad);
        detector.addCollider(mine);
        detector.addCollider(new SXRColliderNode(other));
        List<SXRCollisionStatus> statuses = new ArrayList<>();
        detector.setCollisionListener((a, b, status) -> statuses.add(status));

        detector.performCollisionDetection();
        other.setPosition(5, 0, -5);
        detector.performCollisionDetection();

        assertEquals(2, detector.getCollidersCount());
        assertEquals(List.of(SXRCollisionStatus.New, SXRCollisionStatus.Ended), statuses);
    }
}
