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
    static final String RESULT = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";

    @Test
    public void ambientFadesTheCoversSendsTheOffloadLayoutAndStopsTheTick() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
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
        assertEquals(0f, cover.widget2.getAlpha(), 0.001f);
        assertTrue(renderer.handler.hasMessages(0));

        host.engine.onCommand(WatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(true), false);
        host.idle(600);
        assertTrue(face.isAmbient());
        assertEquals(1f, cover.widget2.getAlpha(), 0.001f);
        assertFalse(renderer.handler.hasMessages(0));
        m layout = g_2.g().getLastLayout();
        assertNotNull(layout.background);
        a.Digits minutes = (a.Digits) layout.layers.get(layout.layers.size() - 1);
        assertFalse(minutes.hours);
        assertSame(face.snapshotHelper.sender, g_2.g());

        host.engine.onCommand(WatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, ambient(false), false);
        host.idle(600);
        assertEquals(0f, cover.widget2.getAlpha(), 0.001f);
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
        host.destroy();
    }

    static Bundle ambient(boolean on) {
        Bundle b = new Bundle();
        b.putBoolean(WatchFaceService.EXTRA_AMBIENT_MODE, on);
        return b;
    }
}
