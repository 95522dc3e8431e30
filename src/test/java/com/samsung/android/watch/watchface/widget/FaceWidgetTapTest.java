package com.samsung.android.watch.watchface.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.input.TapListener;
import app.resources.WatchFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FaceWidgetTapTest {
    @Test
    public void tapsOnAScaledFaceReachTheWidgetUnderThemInFaceCoordinates() {
        final ArrayList<String> invalidated = new ArrayList<>();
        WatchFace.WatchFaceWidget root = new WatchFace.WatchFaceWidget(() -> invalidated.add("frame"));
        root.setGeometry(0, 0, 360, 360);
        // A face of 360x360 shown on a 180x180 screen, as setNativeSize scales it.
        root.setScale(0.5f);
        PunchAreaWidget punch = new PunchAreaWidget();
        punch.setGeometry(180, 0, 180, 180);
        root.add(punch);
        final ArrayList<String> taps = new ArrayList<>();
        punch.addTapListener(new TapListener() {
            @Override
            public boolean onTap(int type, int x, int y, long time) {
                taps.add(type + ":" + x + "," + y);
                return type == 2;
            }
        });
        // (100,45) on the screen is (200,90) on the face, (20,90) in the widget.
        assertTrue(root.onTapCommand(2, 100, 45, 0L));
        assertFalse(root.onTapCommand(0, 100, 45, 0L));
        assertFalse(root.onTapCommand(2, 45, 45, 0L));
        assertEquals("[2:20,90, 0:20,90]", taps.toString());
        // Invalidations reach the face's listener once per drawn frame.
        assertEquals(1, invalidated.size());
    }
}
