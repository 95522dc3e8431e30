/*
 * Checks ambient mode through the service engine. With a digital clock, entering ambient makes the
 * fill cover opaque and removes the pending message 0 from the renderer's handler. It also hands
 * over an offload layout whose hour and minute layers share the digit font and sit at scaled
 * positions, and leaving ambient restores the cover and the message. With the analog clock, the
 * second hand and hour shadow vanish and the hour hand turns grey. The offload layout then holds
 * hour and minute hand layers that pivot at their midpoints about the screen centre.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import app.avatar.offscreen.AREmojiWatchFace;
import app.face.analog.AnalogClockItem;
import app.face.analog.DigitalTimeOffloadLayout;
import app.resources.offload.OffloadLayoutBase;
import app.widget.cover.FillColorCover;
import app.widget.cover.WidgetCover;
import c.a0.g.WatchFaceService;
import d.b.a.a.a.g_2;
import d.b.a.a.a.m;
import d.b.a.a.a.v.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AmbientTest {
    /**
     * This is the same file name as Faces.RESULT, and the face takes its settings from this file
     * in the files dir.
     */
    static final String RESULT = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";

    @Test
    public void ambientFadesTheCoversSendsTheOffloadLayoutAndStopsTheTick() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The bundled result asset is copied into the files dir with simple_analog swapped for
        // bottom_clock, so this face starts with a digital clock.
        try (InputStream in = ctx.getAssets().open(RESULT);
             FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), RESULT))) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            out.write(xml.replace("\"simple_analog\"", "\"bottom_clock\"").getBytes(StandardCharsets.UTF_8));
        }
        FaceHost host = FaceHost.visible();
        GlesCombinedWatchFaceRenderer renderer = host.combined();
        AREmojiWatchFace face = (AREmojiWatchFace) renderer.watchFace;
        FillColorCover cover = null;
        for (WidgetCover e : face.elements) {
            if (e instanceof FillColorCover) cover = (FillColorCover) e;
        }
        assertEquals(0f, cover.fill.getAlpha(), 0.001f);
        // Message 0 must be pending while interactive, absent in ambient, and pending again once
        // ambient ends.
        assertTrue(renderer.handler.hasMessages(0));

        host.engine.onCommand(WatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(true), false);
        host.idle(600);
        assertTrue(face.isAmbient());
        assertEquals(1f, cover.fill.getAlpha(), 0.001f);
        assertFalse(renderer.handler.hasMessages(0));
        m layout = g_2.g().getLastLayout();
        assertNotNull(layout.background);
        // Hours (12-hour clock: the hour layer) and minutes in the face's digit font, at its positions.
        DigitalTimeOffloadLayout offload = face.snapshotHelper;
        OffloadLayoutBase.Layer hours = (OffloadLayoutBase.Layer) layout.layers.get(0);
        a.Digits minutes = (a.Digits) layout.layers.get(1);
        assertFalse(minutes.hours);
        assertNotNull(minutes.font);
        assertSame(minutes.font, hours.font);
        // Expected positions are scaled and truncated by an int cast, the same way as the layer
        // values. For example, with a scaleX of 0.5 the hour layer would sit at (int) 56.5 = 56.
        int y = (int) (DigitalTimeOffloadLayout.OFFLOAD_Y_POSITIONS[0] * offload.scaleY);
        assertEquals((int) (113 * offload.scaleX), hours.x);
        assertEquals(y, hours.y);
        assertEquals((int) (235 * offload.scaleX), minutes.x);
        assertEquals(y, minutes.y);

        // Leaving ambient must restore the transparent cover and the pending message 0.
        host.engine.onCommand(WatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(false), false);
        host.idle(600);
        assertEquals(0f, cover.fill.getAlpha(), 0.001f);
        assertTrue(renderer.handler.hasMessages(0));
        host.destroy();
    }

    @Test
    public void analogHandsFadeAndTurnGreyInAmbient() throws Exception {
        FaceHost host = FaceHost.visible();
        AnalogClockItem clock = (AnalogClockItem) ((AREmojiWatchFace) host.combined().watchFace).clockItem;
        assertEquals(1f, clock.secondHand.getAlpha(), 0.001f);

        host.engine.onCommand(WatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(true), false);
        host.idle(600);
        assertEquals(0f, clock.secondHand.getAlpha(), 0.001f);
        assertEquals(0f, clock.hourShadow.getAlpha(), 0.001f);
        assertEquals(Color.parseColor("#D8D8D8"), clock.hourHand.getColor());
        // The offload layout: background, then hour and minute hands pivoting about their
        // midpoints at the screen's centre.
        OffloadLayoutBase offload = ((AREmojiWatchFace) host.combined().watchFace).snapshotHelper;
        m layout = g_2.g().getLastLayout();
        assertNotNull(layout.background);
        OffloadLayoutBase.Layer.Kind[] kinds = {OffloadLayoutBase.Layer.Kind.HOUR_HAND, OffloadLayoutBase.Layer.Kind.MINUTE_HAND};
        for (int i = 0; i < 2; i++) {
            OffloadLayoutBase.Layer hand = (OffloadLayoutBase.Layer) layout.layers.get(i);
            assertEquals(kinds[i], hand.kind);
            // Each pivot is the centre of its hand bitmap: a hand 20 px wide and 180 px high
            // pivots at (10, 90).
            assertEquals(hand.hand.getWidth() / 2f, hand.pivotX, 0.001f);
            assertEquals(hand.hand.getHeight() / 2f, hand.pivotY, 0.001f);
            // The centre is half the offload layout's size, so a 360x360 layout puts both hands at
            // (180, 180).
            assertEquals(offload.width / 2f, hand.centerX, 0.001f);
            assertEquals(offload.height / 2f, hand.centerY, 0.001f);
        }
        host.destroy();
    }

    /**
     * Builds the extras for COMMAND_BACKGROUND_ACTION, where the EXTRA_AMBIENT_MODE flag switches
     * ambient on or off.
     */
    static Bundle ambient(boolean on) {
        Bundle b = new Bundle();
        b.putBoolean(WatchFaceService.EXTRA_AMBIENT_MODE, on);
        return b;
    }
}
