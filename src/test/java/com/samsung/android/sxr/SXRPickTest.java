/*
 * Checks screen-space picking and collision reporting on a 2 x 2 quad placed 5 units in front of
 * the camera. Picks go through pickNode with viewport pixels and show up through the quad's pick
 * listener, which records each node it is given. Collisions go through an SXRCollisionDetector
 * that holds two colliders and reports only when performCollisionDetection is called.
 */
package com.samsung.android.sxr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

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
     * Nodes handed to the pick listener, in order. An empty list means the listener never ran.
     */
    private final List<SXRNode> mPicks = new ArrayList<>();

    @Before
    public void setUp() {
        SXROffscreenRenderer renderer = new SXROffscreenRenderer(RuntimeEnvironment.getApplication(), 64, 64);
        mScene = renderer.get3DScene();
        mQuad = new SXRNodeMesh();
        // A rect from -1 to 1 on X and Y, centred on the view axis at z = -5, so the ray through
        // the viewport's centre meets it.
        mQuad.setGeometry(SXRGeometryFactory.rect(new RectF(-1, -1, 1, 1)));
        mQuad.setPosition(0, 0, -5);
        mQuad.setPickListener((node, result) -> mPicks.add(node));
        mScene.addNode(mQuad);
    }

    @Test
    public void rayThroughViewportCentreHitsTheQuad() {
        // Pixel (32, 32) is the centre of the 64 x 64 viewport.
        assertTrue(mScene.pickNode(32, 32, null));
        assertSame(mQuad, mPicks.get(0));
        assertTrue(mScene.pickNode(40, 24, null)); // in the second triangle of the rect's strip
    }

    @Test
    public void maskedNodeIsSkipped() {
        // Mask 1 on the node and mask 2 in the options share no bit, so the pick must miss and the
        // listener must not run.
        mQuad.setVisibilityMask(1);
        assertFalse(mScene.pickNode(32, 32, new SXRScene.PickingOptions(2, true), null));
        assertTrue(mPicks.isEmpty());
    }

    @Test
    public void detectorReportsCollisionStartAndEnd() {
        SXRNodeMesh other = new SXRNodeMesh();
        other.setGeometry(SXRGeometryFactory.rect(new RectF(-1, -1, 1, 1)));
        // Shifted by 1 on X, the second quad covers x 0..2 and overlaps the first quad's -1..1
        // over 0..1.
        other.setPosition(1, 0, -5);
        mScene.addNode(other);
        SXRCollisionDetector detector = new SXRCollisionDetector();
        SXRColliderNode mine = new SXRColliderNode(mQuad);
        detector.addCollider(mine);
        detector.addCollider(new SXRColliderNode(other));
        List<SXRCollisionStatus> statuses = new ArrayList<>();
        detector.setCollisionListener((a, b, status) -> statuses.add(status));

        // On the first poll the quads overlap, which is reported as New. After the move to x = 5
        // the rects span 4..6 and -1..1 and no longer meet, so the second poll reports Ended.
        detector.performCollisionDetection();
        other.setPosition(5, 0, -5);
        detector.performCollisionDetection();

        assertEquals(List.of(SXRCollisionStatus.New, SXRCollisionStatus.Ended), statuses);
    }
}
