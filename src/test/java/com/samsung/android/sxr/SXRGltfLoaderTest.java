/*
 * Loads skinned.gltf with SXRSceneLoader and checks the built tree against one shared set of
 * expectations. It then exports that tree to a binary .glb with SXRGlTFExporter and reloads it
 * against the same expectations, so the round trip must keep transforms, bounds, morph targets,
 * skin, material and texture. A last test sets the loader option for missing resources and loads a
 * model path that doesn't exist.
 */
package com.samsung.android.sxr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * glTF import (SXRSceneLoader through the renderer stand-in's parser) and export (SXRGlTFExporter)
 * on skinned.gltf: a root, a joint and a skinned, morphed, textured triangle, its buffer in skinned.bin
 * and its texture in skin.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SXRGltfLoaderTest {
    /**
     * A fresh directory for each test, removed afterwards. It holds the exported model and its
     * texture copy.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Turns a test resource under /sxr/ into a file-system path, because the loader takes a path.
     */
    private static String resource(String name) {
        return new File(SXRGltfLoaderTest.class.getResource("/sxr/" + name).getPath()).getPath();
    }

    /**
     * Compares x, y and z in one assertion, within 1e-4.
     */
    private static void assertVector(float x, float y, float z, SXRVector3f v) {
        assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, 1e-4f);
    }

    /**
     * Used by both the load test and the round-trip test, so an exported file must carry
     * everything skinned.gltf does.
     */
    private void assertSkinnedScene(SXRSceneLoader.Scene scene) {
        assertTrue(scene.getAnimationNames().contains("move"));
        SXRNode root = scene.build();
        assertEquals("root", root.getName());
        SXRNode joint = root.findNode("joint");
        SXRNodeMesh body = (SXRNodeMesh) root.findNode("body");

        // world = parent chain: the joint's local (0, 1, 0) under the root's (1, 2, 3)
        assertVector(1, 3, 3, joint.getWorldTransform().getTranslation());
        // Only the x, y and z of the rotation are compared; w is not checked.
        assertVector(0, 0, 0.7071068f, new SXRVector3f(joint.getRotation().x, joint.getRotation().y, joint.getRotation().z));
        // The bounds come from the triangle's positions. A min of (0, 0, 0) and a max of (1, 1, 0)
        // make a triangle flat in the XY plane.
        SXRBox3f box = body.getBoundingBox();
        assertVector(0, 0, 0, box.getMin());
        assertVector(1, 1, 0, box.getMax());

        SXRGeometryMorpher morpher = (SXRGeometryMorpher) body.getGeometry();
        assertArrayEquals(new String[] {"up"}, morpher.getTargetNames());
        assertArrayEquals(new float[] {0.5f}, morpher.getWeights(), 1e-6f);
        // a flushed updater asks the geometry again, and a buffer read as bytes is there as a part
        SXRGeometryUpdater updater = morpher.createUpdater();
        assertNotNull(updater.getVertexBufferAsFloat(SXRGeometry.BUFFER_POSITIONS));
        updater.flush();
        assertNotNull(updater.getVertexBufferAsFloat(SXRGeometry.BUFFER_POSITIONS));
        assertNotNull(updater.getPartVertexBuffer(SXRGeometry.BUFFER_POSITIONS));

        SXRSkin skin = body.getSkin();
        assertArrayEquals(new SXRNode[] {root, joint}, skin.getSkeleton());
        // The second bind pose belongs to the joint, following the skeleton order checked just
        // above.
        assertEquals(-1f, skin.getBindPoses()[1].getElement(13), 1e-6f);

        SXRMaterialMetalRoughness material = (SXRMaterialMetalRoughness) body.getMaterial();
        assertEquals(0.5f, material.getMetallicFactor(), 1e-6f);
        // skin.png, a file beside the model, read through the resource provider
        assertEquals(4, ((SXRTextureBitmap) material.getDiffuseTexture()).getWidth());
        assertEquals(SXRTexture.WrapType.ClampToEdge, material.getDiffuseTexture().getWrapS());
    }

    @Test
    public void loadsNodesMeshMorphSkinAndAnimationFromFile() {
        // Null options mean the loader's defaults.
        assertSkinnedScene(SXRSceneLoader.loadFile(mContext, resource("skinned.gltf"), null));
    }

    @Test
    public void exportedTreeLoadsBack() throws Exception {
        SXRNode root = SXRSceneLoader.loadFile(mContext, resource("skinned.gltf"), null).build();
        File out = new File(mFolder.getRoot(), "copy.glb");
        // The exporter writes texture names, not image data, so the PNG is copied beside copy.glb
        // for the reload to find.
        Files.copy(new File(resource("skin.png")).toPath(), new File(mFolder.getRoot(), "skin.png").toPath());

        // textures are written by name: the caller names their files
        SXRGlTFExporter.save(root, new SXRGlTFExporter.NodeFilter() {
            @Override
            public void postProcess(SXRGlTFExporter.Texture texture) {
                // Names the texture after the copied file, so the reloaded model resolves it
                // beside itself.
                texture.mUri = "skin.png";
            }
        }, out.getPath(), null);

        // Runs the same checks as a direct load, including the 4-pixel-wide texture.
        assertSkinnedScene(SXRSceneLoader.loadFile(mContext, out.getPath(), null));
    }

    @Test(expected = RuntimeException.class)
    public void missingFileFails() {
        SXRSceneLoader.Options options = new SXRSceneLoader.Options();
        // Asks the loader to throw on a missing resource. The test expects a RuntimeException for
        // a model path that doesn't exist in the empty folder.
        options.mThrownOnMissedResource = true;
        SXRSceneLoader.loadFile(mContext, new File(mFolder.getRoot(), "none.gltf").getPath(), options);
    }
}
