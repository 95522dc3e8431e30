package app.resources.face;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.avatar.offscreen.AREmojiResultXmlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsRoundTripTest {
    static final String SETTINGS = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_settings.xml";
    static final String RESULT = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";

    @Test
    public void aSetPropertyIsSavedAndAChangedResultReachesTheListener() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AREmojiResultXmlData settings = new AREmojiResultXmlData(ctx, SETTINGS, RESULT);
        settings.load();
        assertEquals("[default_female, default_male]", settings.getAvatarIds().toString());
        settings.setValue("clocktype", "top_clock");
        settings.save();

        AREmojiResultXmlData again = new AREmojiResultXmlData(ctx, SETTINGS, RESULT);
        again.load();
        assertEquals("top_clock", again.getString("clocktype"));
        assertEquals(2, again.getInt(1));

        final List<String> changed = new ArrayList<>();
        again.setEnabled(true);
        again.addListener(new WatchfaceStateHelper.Listener() {
            @Override
            public void onRefreshRequested() {
            }

            @Override
            public void onPropertiesChanged(List<String> keys) {
                changed.addAll(keys);
            }
        });
        String result = "<watchface><property name=\"clocktype\" value=\"top_clock\"/>"
                + "<property name=\"background\" value=\"default_male\"/></watchface>";
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), RESULT))) {
            out.write(result.getBytes(StandardCharsets.UTF_8));
        }
        WatchfaceStateHelper.notifyChanged(ctx);
        assertEquals("[background]", changed.toString());
        assertEquals("default_male", again.getString("background"));
        again.setEnabled(false);
    }
}
