/*
 * Tests the animated image widget inside a widget tree. The widget decodes a two-frame GIF
 * asynchronously and reports readiness to its listener and its parent. It scales the 4x4 image to
 * its 8x8 geometry, then draws and advances frames through the main looper. waitReady polls
 * because decoding finishes off the test thread. Drawing into a bitmap checks the placement and
 * the frame change.
 */
package com.samsung.android.watch.watchface.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedImageWidgetTest {

    /**
     * The whole resource is read into memory so the source wraps a ByteBuffer that stays valid
     * after the stream is closed.
     */
    private static ImageDecoder.Source twoFrameGif() throws Exception {
        // 4x4, two frames of 100 ms: red, then blue.
        try (InputStream in = AnimatedImageWidgetTest.class.getResourceAsStream("two_frames.gif")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return ImageDecoder.createSource(ByteBuffer.wrap(out.toByteArray()));
        }
    }

    /**
     * Polls at most 500 times at 10 ms, about 5 s in all, idling the main looper each time so a
     * readiness callback posted there can run. On timeout it returns quietly and the assertions
     * that follow fail.
     */
    private static void waitReady(FaceWidget widget) throws InterruptedException {
        for (int i = 0; i < 500 && !widget.isResourceReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void decodesThenDrawsAndAnimatesInTree() throws Exception {
        FaceWidget root = new FaceWidget();
        root.setSize(40, 40);
        AnimatedImageWidget widget = new AnimatedImageWidget(RuntimeEnvironment.getApplication());
        widget.setGeometry(10, 10, 8, 8);
        root.add(widget);
        boolean[] notified = new boolean[1];
        widget.addResourceReadyListener(w -> notified[0] = true);

        widget.setSource(twoFrameGif());
        // Right after setSource the decode has not finished, so the parent does not yet count as
        // ready.
        assertFalse(root.isResourceReadyIncludingChildren());
        waitReady(widget);
        assertTrue(notified[0]);
        assertTrue(root.isResourceReadyIncludingChildren());
        assertNotNull(widget.drawable);
        // An 8 px geometry over a 4 px frame gives a scale of 2.
        assertEquals(2.0f, widget.scaleX, 0f);

        widget.setRepeatCount(0);
        widget.start();
        assertTrue(widget.isRunning());
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The widget covers pixels 10 to 17 on each axis, so (13, 13) and (17, 17) show the red
        // first frame and (5, 5) outside it stays transparent.
        assertEquals(Color.RED, bmp.getPixel(13, 13));
        assertEquals(Color.RED, bmp.getPixel(17, 17));
        assertEquals(0, bmp.getPixel(5, 5));
        // The next frame is scheduled through the widget's main-looper handler.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

        // Both real time and looper time move 250 ms past the 100 ms first frame before the
        // redraw.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // The bitmap is cleared so the new frame is drawn onto empty pixels and not blended over
        // the red.
        bmp.eraseColor(0);
        root.draw(new Canvas(bmp));
        assertEquals(Color.BLUE, bmp.getPixel(13, 13));
    }
}
