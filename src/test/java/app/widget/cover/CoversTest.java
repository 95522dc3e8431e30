package app.widget.cover;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.face.analog.AnalogClockItemTest;
import app.resources.mode.DisplayMode;
import app.resources.util.ColorUtils;
import app.resources.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversTest {
    /** Shows or hides the covers the way the face does when ambient changes while visible. */
    static void setAmbient(boolean ambient, WidgetCover... covers) {
        ArrayList<Animator> animators = new ArrayList<>();
        for (WidgetCover c : covers) {
            c.setShown(ambient, true, animators);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        AnalogClockItemTest.idle(600);
    }

    static int draw(int x, int y, WidgetCover... covers) {
        Bitmap b = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        for (WidgetCover cover : covers) {
            cover.getWidget().draw(c);
        }
        return b.getPixel(x, y);
    }

    @Test
    public void ambientDimsThePreviewCoverAndLeavingItRestores() {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap preview = new ImageLoader(ctx).loadAsset("AREmoji_female_preview.png");
        ImageCover background = new ImageCover(ctx, DisplayMode.NORMAL, 360, 360, preview,
                ColorUtils.parseColor("#00000050%"));
        background.rebuildWidgets();
        FillColorCover darken = new FillColorCover(ctx, DisplayMode.NORMAL, 360, 360,
                ColorUtils.parseColor("#00000017%"));
        darken.rebuildWidgets();
        background.setEnabled(true);
        darken.setEnabled(true);
        assertEquals(Color.WHITE, draw(10, 10, background, darken));

        setAmbient(true, background, darken);
        // The preview's ground (40,20,60) under 50 % black, then 17 % black.
        int dimmed = draw(10, 10, background, darken);
        assertEquals(Math.round(40 * 0.5f * 0.83f), Color.red(dimmed), 2);
        assertEquals(Math.round(60 * 0.5f * 0.83f), Color.blue(dimmed), 2);

        setAmbient(false, background, darken);
        assertEquals(Color.WHITE, draw(10, 10, background, darken));
    }
}
