package app.resources.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import app.complication.Complication;
import app.complication.type.ComplicationType;
import app.complication.type.Corner;
import app.face.analog.AnalogClockItemTest;
import app.face.analog.DigitalTimeItem;
import app.input.TapListener;
import app.resources.WatchFace;
import app.resources.data.DataManager;
import app.resources.mode.DisplayMode;
import app.resources.util.HideInformationManager;

import com.samsung.android.watch.watchface.widget.PunchAreaWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TapsAndStateTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void tapsReachTheWidgetUnderThemInFaceCoordinates() {
        final ArrayList<String> invalidated = new ArrayList<>();
        WatchFace.WatchFaceWidget root = new WatchFace.WatchFaceWidget(() -> invalidated.add("frame"));
        root.setGeometry(0, 0, 360, 360);
        root.setScale(0.5f);
        PunchAreaWidget punch = new PunchAreaWidget();
        punch.setPosition(0, 0);
        punch.setSize(360, 360);
        root.add(punch);
        final ArrayList<String> taps = new ArrayList<>();
        punch.addTapListener(new TapListener() {
            @Override
            public boolean onTap(int type, int x, int y, long time) {
                taps.add(type + ":" + x + "," + y);
                return type == 2;
            }
        });
        // A tap at (90,45) on a 180x180 screen is (180,90) on the 360x360 face.
        assertTrue(root.onTapCommand(2, 90, 45, 0L));
        assertFalse(root.onTapCommand(0, 90, 45, 0L));
        assertFalse(root.onTapCommand(2, 200, 45, 0L));
        assertEquals("[2:180,90, 0:180,90]", taps.toString());
        assertEquals(1, invalidated.size());
    }

    @Test
    public void lockHidesProviderTextAndLocaleReachesTheDate() {
        Context ctx = RuntimeEnvironment.getApplication();
        Complication c = new Complication(ctx, DisplayMode.NORMAL, Corner.BOTTOM_RIGHT, ComplicationType.ALARMS);
        c.rebuildWidgets();
        c.setData(new c.a0.d.i.a() {
            @Override
            public CharSequence getText() {
                return "7:30";
            }
        });
        assertEquals("7:30", c.getText());
        c.setLocked(true);
        assertEquals("Alarms", c.getText());
        c.setLocked(false);
        assertEquals("7:30", c.getText());

        DataManager.init(ctx);
        DigitalTimeItem clock = new DigitalTimeItem(ctx, DisplayMode.NORMAL, DigitalTimeItem.Position.TOP_WITH_DATE);
        clock.rebuildWidgets();
        String english = clock.dateWidget.getTextNode().text;
        Locale.setDefault(Locale.GERMANY);
        DataManager.getInstance().onLocaleChanged();
        clock.onLocaleChanged();
        String german = clock.dateWidget.getTextNode().text;
        assertFalse(english.equals(german));
    }

    @Test
    public void hideInformationFollowsTheLockScreenPrivacySetting() {
        Context ctx = RuntimeEnvironment.getApplication();
        final int[] changes = {0};
        HideInformationManager manager = new HideInformationManager(ctx, () -> changes[0]++);
        manager.start();
        assertEquals(HideInformationManager.State.SHOW, manager.getState());
        Settings.Secure.putInt(ctx.getContentResolver(), HideInformationManager.SETTING, 0);
        AnalogClockItemTest.idle(10);
        assertEquals(HideInformationManager.State.HIDE, manager.getState());
        assertEquals(1, changes[0]);
        manager.stop();
    }
}
