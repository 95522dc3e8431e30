package app.complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.avatar.offscreen.AREmojiResultXmlData;
import app.complication.type.ComplicationType;
import app.complication.type.Corner;
import app.content.ContentManager;
import app.face.analog.AnalogClockItemTest;
import app.resources.mode.DisplayMode;
import app.widget.cover.WidgetCover;

import c.a0.g.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumMap;

@RunWith(RobolectricTestRunner.class)
public class ComplicationManagerTest {
    static final String SETTINGS = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_settings.xml";
    static final String RESULT = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";

    @Test
    public void fourCornersFromTheSettingsWithTypesAndLabels() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AREmojiResultXmlData settings = new AREmojiResultXmlData(ctx, SETTINGS, RESULT);
        settings.load();
        final EnumMap<Corner, WidgetCover> shown = new EnumMap<>(Corner.class);
        ComplicationManager manager = new ComplicationManager(ctx, DisplayMode.CUSTOMIZATION,
                new ComplicationManager.Listener() {
                    @Override
                    public void onComplicationAdded(Corner corner, WidgetCover complication) {
                        shown.put(corner, complication);
                    }

                    @Override
                    public void onComplicationRemoved(Corner corner, WidgetCover complication) {
                        shown.remove(corner);
                    }
                });
        manager.setComplication(Corner.TOP_LEFT, ComplicationManager.parseType(settings.getString("complication-tl-edge")));
        manager.setComplication(Corner.TOP_RIGHT, ComplicationManager.parseType(settings.getString("complication-tr-edge")));
        manager.setComplication(Corner.BOTTOM_LEFT, ComplicationManager.parseType(settings.getString("complication-bl-edge")));
        manager.setComplication(Corner.BOTTOM_RIGHT, ComplicationManager.parseType(settings.getString("complication-br-edge")));
        assertTrue(shown.isEmpty());
        manager.start();
        assertEquals(ComplicationType.DAY_COUNTER, ((Complication) shown.get(Corner.TOP_LEFT)).type);
        assertEquals(ComplicationType.MONOGRAM, ((Complication) shown.get(Corner.TOP_RIGHT)).type);
        assertEquals(ComplicationType.RECENT_APPS, ((Complication) shown.get(Corner.BOTTOM_LEFT)).type);
        assertEquals(ComplicationType.ALARMS, ((Complication) shown.get(Corner.BOTTOM_RIGHT)).type);

        final ArrayList<String> labels = new ArrayList<>();
        final ComplicationManager m = manager;
        ContentManager.register(ctx, new ContentManager.ContentListener() {
            @Override
            public void onContentUpdated() {
                labels.clear();
                for (Complication c : m.getComplications()) {
                    h_2 label = c.getData();
                    labels.add(label.getText().toString());
                }
            }
        }, DisplayMode.CUSTOMIZATION);
        AnalogClockItemTest.idle(10);
        assertEquals("[Day counter, Day counter, Monogram, Monogram, Recent apps, Recent apps, Alarms, Alarms]",
                labels.toString());

        manager.handleData(104, new c.a0.d.i.a() {
            @Override
            public CharSequence getText() {
                return "7:30";
            }
        });
        manager.setComplication(Corner.TOP_LEFT, ComplicationManager.parseType("none"));
        AnalogClockItemTest.idle(10);
        assertEquals("[Monogram, Monogram, Recent apps, Recent apps, Alarms, 7:30]", labels.toString());
        assertEquals(3, shown.size());
        ContentManager.unregister(DisplayMode.CUSTOMIZATION);
    }
}
