package obtalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import obtalia.ObtaliaViewModel;
import obtalia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import androidx.lifecycle.ViewModelProvider;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class, qualifiers = "w360dp-h360dp-round-watch-mdpi")
public class ObtaliaMainFragmentTest {
    private ObtaliaTestHost host;
    private View root;

    @Before
    public void open() {
        host = Robolectric.buildActivity(ObtaliaTestHost.class).setup().get();
        idle();
        root = host.fragment.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private void rotate(float axisScroll) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, axisScroll);
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, props, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0);
        root.findViewById(R.id.vItemView).dispatchGenericMotionEvent(ev);
        idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ((ViewPager2) root.findViewById(R.id.viewPager2)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void opensOnTheFirstGroupWithTheTutorial() {
        assertEquals("Clock type", ((TextView) root.findViewById(R.id.guidetext)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tutorialView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.saveButton).getVisibility());
        assertEquals(2, ((ViewPager2) root.findViewById(R.id.viewPager2)).getAdapter().getItemCount());
    }

    @Test
    public void rotaryInputPicksTheNextCandidatesAndFinishesTheTutorial() {
        rotate(-1f);
        rotate(-1f);
        assertEquals(Arrays.asList("changed clocktype=top_clock", "changed clocktype=simple_analog"), host.events);
        assertEquals(View.VISIBLE, root.findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void aTapOnThePagePicksTheNextCandidate() {
        touch(MotionEvent.ACTION_DOWN, 180, 180);
        touch(MotionEvent.ACTION_UP, 180, 180);
        idle();
        assertEquals(Collections.singletonList("changed clocktype=top_clock"), host.events);
    }

    @Test
    public void pagingToTheCornersShowsThemAndATapReachesTheHost() {
        ((ViewPager2) root.findViewById(R.id.viewPager2)).setCurrentItem(1, true);
        idle();
        assertEquals(Collections.singletonList("group complications"), host.events);
        assertEquals("Complications", ((TextView) root.findViewById(R.id.guidetext)).getText().toString());
        FrameLayout corners = root.findViewById(R.id.candidate_detail_frame);
        assertEquals(1, corners.getChildCount());
        assertEquals(45f, corners.getChildAt(0).getX(), 0.5f);
        assertEquals(45f, corners.getChildAt(0).getY(), 0.5f);

        corners.getChildAt(0).performClick();
        idle();
        ObtaliaViewModel store = new ViewModelProvider(host).get(ObtaliaViewModel.class);
        assertEquals("complication-tl-edge", store.getLiveData().getValue().get());
        assertTrue(host.events.contains("clicked complication-tl-edge"));
    }

    @Test
    public void saveAndEdgeSwipeLeaveTheScreen() {
        root.findViewById(R.id.saveButton).performClick();
        idle();
        ObtaliaViewModel store = new ViewModelProvider(host).get(ObtaliaViewModel.class);
        assertEquals("Response:Obtalia:CloseFragment:OkButton", store.getLiveData().getValue().get());
        assertEquals(Collections.singletonList("save"), host.events);

        host = Robolectric.buildActivity(ObtaliaTestHost.class).setup().get();
        idle();
        root = host.fragment.getView();
        touch(MotionEvent.ACTION_DOWN, 10, 180);
        touch(MotionEvent.ACTION_UP, 120, 180);
        assertEquals(Collections.singletonList("dismiss"), host.events);
        assertTrue(host.isFinishing());
    }
}
