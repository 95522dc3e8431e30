/*
 * Drives the watch face customization screen. Each test opens the activity as the system would,
 * then changes settings by swiping, tapping, turning the rotary input or clicking a corner. It
 * reads the outcome from the activity's face properties, the chooser intent it starts and the
 * result file. Each input is followed by a 2 s idle, so posted work and animations have finished
 * before the assertions run. The save test also builds a separately running face to check that
 * saving, unlike cancelling, writes the result XML and reaches that face.
 */
package com.samsung.android.watch.watchface.aremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import app.avatar.offscreen.AREmojiWatchFace;
import app.resources.complication.ProviderBundles;
import app.resources.mode.DisplayMode;
import c.a0.g.e0.ListenableEditorSession;
import obtalia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * With mdpi, 1 dp is one pixel, so the screen is 360 x 360 px and touch points such as (180, 180)
 * are its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h360dp-round-watch-mdpi")
public class AREmojiWatchFaceConfigActivityTest {
    /**
     * The file the screen writes on save, under the activity's files directory.
     * BackupAndRestoreServiceTest uses the same name.
     */
    private static final String RESULT = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";
    private AREmojiWatchFaceConfigActivity activity;
    private View root;

    /** Opens the screen as the system does: the editor intent resolved through the manifest. */
    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("androidx.wear.watchface.editor.action.WATCH_FACE_EDITOR")
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Fails early if the manifest routes the editor intent to a different activity.
        assertEquals(AREmojiWatchFaceConfigActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(app, info.activityInfo.name);
        // The system binds the companion service the screen asks for.
        CompanionConfigListenerService service = Robolectric.buildService(CompanionConfigListenerService.class).create().get();
        // Maps bindService for the companion component to this service's binder, so the screen's
        // bind reaches the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CompanionConfigListenerService.class), service.onBind(new Intent()));
        // setup() takes the activity through create, start and resume and makes its window
        // visible.
        activity = Robolectric.buildActivity(AREmojiWatchFaceConfigActivity.class, intent).setup().get();
        idle();
        // Read only after the idle. Every view lookup in the helpers and tests below starts from
        // this fragment view.
        root = activity.fragment.getView();
    }

    private static void idle() {
        // A 2 s idle runs the screen's posted work and page or selection animations. Each helper
        // calls it, so assertions see a settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private void page(int index) {
        ((ViewPager2) root.findViewById(R.id.viewPager2)).setCurrentItem(index, true);
        idle();
    }

    /**
     * Builds a single rotary-encoder scroll event. A value of 1 moves the clock-type selection one
     * step in the tests below.
     */
    private void rotate(float axisScroll) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, axisScroll);
        long now = SystemClock.uptimeMillis();
        // Dispatched as a generic motion event, the path rotary input takes, not as a touch.
        root.findViewById(R.id.vItemView).dispatchGenericMotionEvent(MotionEvent.obtain(now, now,
                MotionEvent.ACTION_SCROLL, 1, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_ROTARY_ENCODER, 0));
        idle();
    }

    /**
     * DOWN and UP are sent back to back with the same timestamp and no idle between them. Callers
     * idle after the pair when they need to.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ((ViewPager2) root.findViewById(R.id.viewPager2)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private File result() {
        return new File(activity.getFilesDir(), RESULT);
    }

    @Test
    public void opensWithThePreviewAndThreeGroups() {
        assertNotNull(activity.getWatchfaceView().watchface);
        assertEquals(3, activity.selections.size());
        assertEquals("Character", ((TextView) root.findViewById(R.id.guidetext)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tutorialView).getVisibility());
    }

    @Test
    public void pagingAndPickingByTapAndRotarySetTheFace() {
        // A quick flick to the left is no tap.
        touch(MotionEvent.ACTION_DOWN, 180, 180);
        // An 80 px move to the left between DOWN and UP counts as a swipe, so the background stays
        // default_female.
        touch(MotionEvent.ACTION_UP, 100, 180);
        idle();
        assertEquals("default_female", activity.watchface.getStringProperty("background"));
        touch(MotionEvent.ACTION_DOWN, 180, 180);
        // DOWN and UP on the same spot make a tap, after which the background reads default_male.
        touch(MotionEvent.ACTION_UP, 180, 180);
        idle();
        assertEquals("default_male", activity.watchface.getStringProperty("background"));

        page(1);
        assertEquals("Clock type", ((TextView) root.findViewById(R.id.guidetext)).getText().toString());
        rotate(1f);
        assertEquals("top_clock_date", activity.watchface.getStringProperty("clocktype"));
    }

    @Test
    public void aCornerOpensTheChooserAndTheChoiceIsSetOnTheFace() {
        // Page 2 holds the four complication corners.
        page(2);
        FrameLayout corners = root.findViewById(R.id.candidate_detail_frame);
        assertEquals(4, corners.getChildCount());
        // The first child is the top-left corner. Its chooser request must carry complication id
        // 101.
        corners.getChildAt(0).performClick();
        idle();

        ShadowActivity shadow = shadowOf((Activity) activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ListenableEditorSession.ACTION_CHOOSE_PROVIDER, chooser.getAction());
        assertEquals(101, chooser.getIntExtra(ListenableEditorSession.EXTRA_COMPLICATION_ID, 0));
        // Answers the chooser as the system would, with edge_alarm as the chosen provider.
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(ProviderBundles.EXTRA_VALUE, "edge_alarm"));
        idle();

        assertEquals("edge_alarm", activity.watchface.getStringProperty("complication-tl-edge"));
        // The corner's content description is rebuilt from the chosen provider.
        assertEquals("Complication Top Left, Alarms", corners.getChildAt(0).getContentDescription().toString());
    }

    @Test
    public void saveWritesTheSettingsAndTellsTheRunningFaceAndCancelDoesNot() throws Exception {
        // A separate face, created before any change. Its clocktype shows whether the screen's
        // cancel or save reached it.
        AREmojiWatchFace running = new AREmojiWatchFace(activity.getApplicationContext(), DisplayMode.NORMAL, () -> { });
        running.create();
        page(1);
        rotate(1f);
        // A 110 px swipe to the right that starts at x = 10, at the screen's left edge, closes the
        // screen without saving. The activity finishes, no result file appears and the running
        // face keeps simple_analog.
        touch(MotionEvent.ACTION_DOWN, 10, 180);
        touch(MotionEvent.ACTION_UP, 120, 180);
        assertTrue(activity.isFinishing());
        assertFalse(result().exists());
        assertEquals("simple_analog", running.getStringProperty("clocktype"));

        // Opens a fresh activity for the save half, replacing both activity and root.
        open();
        page(1);
        rotate(1f);
        // Save must write the result XML and bring top_clock_date to the running face.
        root.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(new String(Files.readAllBytes(result().toPath()), "UTF-8").contains("top_clock_date"));
        assertEquals("top_clock_date", running.getStringProperty("clocktype"));
        // The reloaded result XML doesn't repeat the avatar ids.
        assertEquals("[default_female, default_male]", running.getAvatarIds().toString());
    }
}
