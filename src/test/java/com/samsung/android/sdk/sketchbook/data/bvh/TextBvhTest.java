package com.samsung.android.sdk.sketchbook.data.bvh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.samsung.android.sdk.sketchbook.ResourcePathType;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class TextBvhTest {
    static String path(String name) throws Exception {
        return new File(TextBvhTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
    }

    @Test
    public void parsesHierarchyAndMotion() throws Exception {
        TextBvh bvh = new TextBvh(null, "Hello", path("Hello.bvh"), ResourcePathType.FILE);

        List<BvhNode> nodes = bvh.getNodes();
        assertEquals(3, nodes.size());
        assertEquals("hips_JNT", nodes.get(0).getName());
        assertEquals(BvhNode.NodeType.ROOT, nodes.get(0).getNodeType());
        assertArrayEquals(new float[]{0, 90, 0}, nodes.get(0).getOffset(), 0f);
        assertEquals("head_JNT", nodes.get(1).getName());
        assertEquals(BvhNode.NodeType.END, nodes.get(2).getNodeType());

        BvhMotion motion = bvh.getMotion();
        assertEquals(2, motion.getFrameSize());
        assertEquals(0.033333f, motion.getFrameTime(), 1e-6f);
        assertEquals(12, motion.getData(1).length);
        assertEquals(10f, motion.getData(1)[4], 0f);
        assertEquals(15f, motion.getDataAll()[1][11], 0f);
    }

    @Test
    public void readsTabSeparatedFiles() throws Exception {
        TextBvh bvh = new TextBvh(null, "Hello", path("Hello_tabs.bvh"), ResourcePathType.FILE);

        assertArrayEquals(new float[]{0, 60, 0}, bvh.getNodes().get(1).getOffset(), 0f);
        assertEquals(92f, bvh.getMotion().getData(1)[1], 0f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingFileThrowsIllegalArgument() {
        new TextBvh(null, "none", "/no/such/file.bvh", ResourcePathType.FILE);
    }
}
