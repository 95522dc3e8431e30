/*
 * Checks that TextBvh parses a tab-separated BVH test resource, reading one joint offset and one
 * motion value, and rejects a missing file with IllegalArgumentException.
 */
package com.samsung.android.sdk.sketchbook.data.bvh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.samsung.android.sdk.sketchbook.ResourcePathType;

import org.junit.Test;

import java.io.File;

public class TextBvhTest {
    static String path(String name) throws Exception {
        // Turns a classpath resource under /sketchbook/ into an absolute file path, because
        // TextBvh is given a FILE path type.
        return new File(TextBvhTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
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
