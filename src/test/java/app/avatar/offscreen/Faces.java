package app.avatar.offscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Size;

import app.resources.mode.DisplayMode;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** Creates and drives AREmojiWatchFace the way the app does, for the tests of this package. */
final class Faces {
    static final String RESULT =
            "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";
    /** The colour of each placeholder digit image, 0 to 9. */
    static final int[] DIGIT_COLORS = {
            0xFFFFFFFF, 0xFFFF4040, 0xFF40FF40, 0xFF4040FF, 0xFFFFFF40,
            0xFFFF40FF, 0xFF40FFFF, 0xFFFFA020, 0xFFA020FF, 0xFF20A060
    };

    private Faces() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A face created as the service creates it, at 360x360. */
    static AREmojiWatchFace create(DisplayMode mode) {
        AREmojiWatchFace face = new AREmojiWatchFace(context(), mode, () -> { });
        face.create();
        face.setNativeSize(new Size(360, 360));
        return face;
    }

    /** Visible, its preview over, the time set: what the renderer does once the face shows. */
    static void show(AREmojiWatchFace face, long time) {
        face.setVisible(true);
        face.updateTimeForced(time, true);
        face.setPreview(false);
        idle(600);
    }

    static long utc(int hour, int minute, int second, int millis) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 17, hour, minute, second);
        c.set(Calendar.MILLISECOND, millis);
        return c.getTimeInMillis();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Bitmap draw(AREmojiWatchFace face) {
        Bitmap b = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(b));
        return b;
    }

    /** Stores a result XML in the files dir, as the companion or a restore does. */
    static void writeResult(String properties) throws Exception {
        String xml = "<watchface>" + properties
                + "<background><BackgroundImageSelection id=\"default_female\"/>"
                + "<BackgroundImageSelection id=\"default_male\"/></background></watchface>";
        try (FileOutputStream out = new FileOutputStream(new File(context().getFilesDir(), RESULT))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String property(String name, String value) {
        return "<property name=\"" + name + "\" value=\"" + value + "\"/>";
    }
}
