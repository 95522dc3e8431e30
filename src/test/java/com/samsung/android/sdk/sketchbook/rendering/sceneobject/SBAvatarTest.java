/*
 * Checks the SBAvatar path on a model loaded from a glTF file with two registered clips, "Hello"
 * and "Live". The clips share one face-morph file but use different BVH files. io and main-thread
 * work run in place, so the builder's future is already complete when get is called. Playback runs
 * on a TestScheduler, so each test steps virtual time and then reads bone transforms, the jawOpen
 * morph weight or emitted events. Other tests cover attaching and detaching a clothing asset,
 * merging a head, glTF export and collider picking.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.SBAnimationSource;
import com.samsung.android.sdk.sketchbook.event.SBAnimationEvent;
import com.samsung.android.sdk.sketchbook.event.SBAvatarPickEvent;
import com.samsung.android.sdk.sketchbook.rendering.component.SBAvatarCollider;
import com.samsung.android.sdk.sketchbook.rendering.component.SBGltfExporter;
import com.samsung.android.sdk.sketchbook.rendering.component.SBHeadSkinRenderer;
import com.samsung.android.sdk.sketchbook.rendering.component.SBSkinRenderer;
import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sxr.SXRGeometryMorpher;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRQuaternion;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The watch face's avatar path: load from a glTF file, play a named clip to its end, freeze on a
 * frame.
 */
@RunWith(RobolectricTestRunner.class)
public class SBAvatarTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every computation-scheduler request returns this clock, so clip frames advance only through
     * advanceTimeBy.
     */
    final TestScheduler time = new TestScheduler();

    /**
     * Resolves a resource under /sketchbook/ to an absolute path for ResourcePathType.FILE.
     */
    static String path(String name) throws Exception {
        return new File(SBAvatarTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The default avatar uses key-frame animation with fitting disabled.
     */
    SBAvatar load() throws Exception {
        return load(SBAvatar.AnimationMode.KEY_FRAME_ANIMATION);
    }

    SBAvatar load(SBAvatar.AnimationMode mode) throws Exception {
        return load(mode, SBAvatar.FittingMode.DISABLED);
    }

    SBAvatar load(SBAvatar.AnimationMode mode, SBAvatar.FittingMode fitting) throws Exception {
        // Every load enables root-offset correction, a 0.01 scale factor and GPU face morphing, so
        // all expected positions and weights in this class assume those settings.
        SBAvatar avatar = SBAvatar.builder()
                .setSource(ResourcePathType.FILE, path("avatar/model.gltf"))
                .setAnimationMode(mode)
                .setFittingMode(fitting)
                .setRootOffsetCorrectionEnabled(true)
                .setScaleFactor(0.01f)
                .enableGPUSupportedFaceMorphing(true)
                .build(context)
                .get(10, TimeUnit.SECONDS);
        avatar.getAnimationClipRepository().addAnimationSource(
                new SBAnimationSource("Hello", path("Hello.json"), path("Hello.bvh"), ResourcePathType.FILE));
        // "Live" reuses the Hello face morph with a different BVH, so the two clips differ only in
        // body motion.
        avatar.getAnimationClipRepository().addAnimationSource(
                new SBAnimationSource("Live", path("Hello.json"), path("Live.bvh"), ResourcePathType.FILE));
        return avatar;
    }

    /**
     * Takes the first morpher on the face mesh and returns its weight at the jawOpen target's
     * index.
     */
    static float jawOpen(SBAvatar avatar) {
        SXRGeometryMorpher morpher = avatar.getFaceMesh().morphMeshMap.values().iterator().next();
        return morpher.getWeights()[morpher.findTarget("jawOpen")];
    }

    @Test
    public void loadsModelWithColliderPreferencesAndSkinMaterial() throws Exception {
        SBAvatar avatar = load();

        // The body type, root bone name and single morph mesh come from the loaded model and its
        // preferences.
        assertEquals(SBAvatar.BodyType.KID_FEMALE, avatar.getBodyType());
        assertEquals("hips_JNT", avatar.getSkeleton().getRootBone().getName());
        assertEquals(1, avatar.getFaceMesh().morphMeshMap.size());
        assertNotNull(avatar.getComponent(SBAvatarCollider.class));
        SBSkinMaterial skin = avatar.getComponent(SBSkinRenderer.class).getSBSkinMaterialList().get(0);
        assertEquals("head_GEO", skin.getSkinParameters().nodeName);
        // The first skin material targets head_GEO, and that mesh renders with the same native
        // material object.
        assertSame(skin.getNativeMaterial(), ((SXRNodeMesh) avatar.findNativeObjectByName("head_GEO")).getMaterial());
    }

    @Test
    public void playsNamedClipToCompletion() throws Exception {
        SBAvatar avatar = load();
        List<SBAnimationEvent> events = new ArrayList<>();
        avatar.setAnimationEventListener(events::add);

        avatar.playAnimation("Hello", false);
        // 40 ms of virtual time is enough to reach the frame that these hips height and jaw weight
        // values come from.
        time.advanceTimeBy(40, TimeUnit.MILLISECONDS);

        SXRNode hips = avatar.getSkeleton().getRootBone();
        assertEquals(0.92f, hips.getPosition().y, 1e-4f);
        assertEquals(0.5f, jawOpen(avatar), 1e-4f);

        // Another second runs the non-looping clip to its end, and exactly one PLAYBACK_COMPLETED
        // event arrives.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertEquals(SBAnimationEvent.EventType.PLAYBACK_COMPLETED, events.get(0).getEventType());
    }

    @Test
    public void freezesOnOneFrameWithItsPupils() throws Exception {
        SBAvatar avatar = load();

        // Freezing on frame 1 gives the same jaw and hips values as the frame reached after 40 ms
        // of playback.
        avatar.setFrameIndex("Hello", 1);
        // Advancing a full second shows those values hold rather than moving on.
        time.advanceTimeBy(1, TimeUnit.SECONDS);

        assertEquals(0.5f, jawOpen(avatar), 1e-4f);
        assertEquals(0.92f, avatar.getSkeleton().getRootBone().getPosition().y, 1e-4f);
        // The eye bones turn in opposite directions, +0.1 on the left and -0.1 on the right,
        // checked to within 1e-3.
        assertEquals(0.1f, avatar.getSkeleton().bones.get("l_eye_JNT").getRotation().y, 1e-3f);
        assertEquals(-0.1f, avatar.getSkeleton().bones.get("r_eye_JNT").getRotation().y, 1e-3f);
    }

    @Test
    public void liveAnimationMovesTheBodyThroughRetargeting() throws Exception {
        SBAvatar avatar = load(SBAvatar.AnimationMode.LIVE_ANIMATION);

        avatar.playAnimation("Live", false);
        time.advanceTimeBy(40, TimeUnit.MILLISECONDS);

        assertEquals(0.92f, avatar.getSkeleton().getRootBone().getPosition().y, 1e-4f);
        SXRQuaternion head = avatar.getSkeleton().getHeadBone().getRotation();
        // |y| = sin 15 deg, about 0.2588, which for a pure rotation about y is a 30 deg turn;
        // taking abs makes the check hold for both q and -q.
        assertEquals((float) Math.sin(Math.toRadians(15)), Math.abs(head.y), 1e-4f);
        // Requiring y and w to share a sign fixes the direction of the turn, whichever of the two
        // equal quaternions is returned.
        assertEquals(Math.signum(head.w), Math.signum(head.y), 0f);
    }

    @Test
    public void dressesAndUndressesAnAsset() throws Exception {
        // LIVE_FITTING is requested for the asset tests.
        SBAvatar avatar = load(SBAvatar.AnimationMode.KEY_FRAME_ANIMATION, SBAvatar.FittingMode.LIVE_FITTING);
        SBAvatarAsset top = SBAvatarAsset.assetBuilder()
                .setSource(ResourcePathType.FILE, path("top/top.gltf"))
                .setAssetType(SBAvatarAsset.AssetType.TOP)
                .build(context)
                .get(10, TimeUnit.SECONDS);

        avatar.attachAsset(top);

        SXRNodeMesh topMesh = (SXRNodeMesh) avatar.findNativeObjectByName("asset_GRP").findNode("top_GEO");
        // The attached top is skinned to the avatar's own skeleton, with the hips as its first
        // joint.
        assertSame(avatar.getSkeleton().getRootBone(), topMesh.getSkin().getSkeleton()[0]);
        // The body mesh is hidden while the top is worn.
        assertFalse(avatar.findNativeObjectByName("body_GEO").getVisibility());

        // Detaching by type removes the top's node and makes the body mesh visible again.
        avatar.detachAssetByType(SBAvatarAsset.AssetType.TOP);

        assertNull(avatar.findNativeObjectByName("top_GEO"));
        assertTrue(avatar.findNativeObjectByName("body_GEO").getVisibility());
    }

    @Test
    public void mergesAHeadWithTheDefaultSkin() throws Exception {
        SBAvatar avatar = load(SBAvatar.AnimationMode.KEY_FRAME_ANIMATION, SBAvatar.FittingMode.LIVE_FITTING);
        SBAvatarAsset head = SBAvatarAsset.assetBuilder()
                .setSource(ResourcePathType.FILE, path("head/head.gltf"))
                .setAssetType(SBAvatarAsset.AssetType.HEAD)
                .build(context)
                .get(10, TimeUnit.SECONDS);
        // The old head group is kept so the test can check that the merge detaches it.
        SXRNode oldHead = avatar.findNativeObjectByName("head_GRP");

        avatar.mergeHead(head);

        assertNull(oldHead.getParent());
        SXRNodeMesh headMesh = (SXRNodeMesh) avatar.findNativeObjectByName("head_GRP").findNode("head_GEO");
        SBSkinMaterial skin = head.getComponent(SBHeadSkinRenderer.class).getSBSkinMaterial().get();
        // The merged head's skin material uses the default albedo texture name and is set on the
        // new head_GEO mesh.
        assertEquals("Head_Female_Asian_Adult_Albedo.png", skin.getSkinParameters().mainTex);
        assertSame(skin.getNativeMaterial(), headMesh.getMaterial());
    }

    @Test
    public void exportsTheAvatarAsGltfWithoutColliders() throws Exception {
        SBAvatar avatar = load();
        File dir = java.nio.file.Files.createTempDirectory("export").toFile();

        // The directory path is given with a trailing "/", and the files are written as test.gltf,
        // skin_head.json and skin.png inside it.
        avatar.getComponent(SBGltfExporter.class).export(context, dir.getAbsolutePath() + "/", false, null);

        String gltf = new String(java.nio.file.Files.readAllBytes(new File(dir, "test.gltf").toPath()), "UTF-8");
        assertTrue(gltf.contains("hips_JNT"));
        assertTrue(gltf.contains("jawOpen"));
        // The head_COL collider node is left out of the exported glTF, while bones and morph
        // targets are kept.
        assertFalse(gltf.contains("head_COL"));
        assertTrue(new File(dir, "skin_head.json").exists());
        assertTrue(new File(dir, "skin.png").length() > 0);
    }

    @Test
    public void pickingAColliderReportsTheBodyPart() throws Exception {
        SBAvatar avatar = load();
        List<SBAvatarPickEvent> picks = new ArrayList<>();
        avatar.setAvatarPickEventListener(picks::add);
        SXRNode collider = avatar.findNativeObjectByName("head_COL");
        assertEquals("head_JNT", collider.getParent().getName());
        // The collider sits under head_JNT with visibility mask 4.
        assertEquals(4L, collider.getVisibilityMask());

        // A pick result naming the collider is dispatched directly, as a hit on that node would
        // be.
        SXRNode.PickResult result = new SXRNode.PickResult();
        result.mNode = collider;
        collider.dispatchPickEvent(result);

        assertEquals("head_COL", picks.get(0).getObjectName());
        // The listener receives the collider's node name and maps it to ColliderType.HEAD.
        assertEquals(SBAvatarCollider.ColliderType.HEAD, picks.get(0).getColliderType());
    }
}
