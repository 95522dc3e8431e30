package obtalia.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.watch.watchface.aremoji.R;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivCandidate;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

import obtalia.ObtaliaCallbacks;
import obtalia.ObtaliaHost;
import obtalia.model.Candidate;
import obtalia.model.GroupSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * The app side of the library as a watch face hosts it: it hands the fragment its listener and
 * two groups (a scrolled list and a touched corner), answers a corner tap with
 * onCandidateSelected, and records the callbacks.
 */
public class ObtaliaTestHost extends FragmentActivity implements ObtaliaHost, ObtaliaCallbacks {
    public final List<String> events = new ArrayList<>();
    public ObtaliaMainFragment fragment;
    public final ArrayList<GroupSelection> selections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        ArrayList<Candidate> candidates = new ArrayList<>();
        candidates.add(new PrivCandidate.Builder("bottom_clock", "Bottom").build());
        candidates.add(new PrivCandidate.Builder("top_clock", "Top").build());
        candidates.add(new PrivCandidate.Builder("simple_analog", "Analog").build());
        PrivSelection clock = new PrivSelection.Builder("clocktype", "Clock type", candidates).build();
        GroupSelection.Builder gb = new GroupSelection.Builder(clock);
        gb.setId("color");
        gb.setTitle("Clock type");
        gb.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_dial_01));
        gb.setDefaultEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.dummy));
        gb.setDimEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.focus_dial_myphoto_edit_dim));
        gb.setActionType(GroupSelection.ActionType.CHANGE_CANDIDATE_BY_SCROLL);
        selections.add(gb.build());

        candidates.clear();
        PrivCandidate.Builder corner = new PrivCandidate.Builder("complication-tl-edge", "complication-tl-edge");
        corner.setComplication(Boolean.TRUE);
        corner.setIconResId(R.drawable.dummy);
        candidates.add(corner.build());
        PrivSelection.Builder tl = new PrivSelection.Builder("complication-tl-edge", "Top left", candidates);
        tl.setBounds(new Rect(0, 0, 160, 160));
        gb = new GroupSelection.Builder(tl.build());
        gb.setId("complications");
        gb.setTitle("Complications");
        gb.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_color_modular_digital_all));
        gb.setDefaultEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.watch_customize_modular_digital_all));
        gb.setDimEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.customize_edit_ic_settings_all));
        gb.setActionType(GroupSelection.ActionType.CHANGE_CANDIDATE_BY_TOUCH);
        selections.add(gb.build());

        fragment = ObtaliaMainFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    @Override
    public void onFragmentAttached() {
        fragment.setListener(this);
        fragment.loadSelections(selections);
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onCandidateClicked(String groupId, String selectionId, String candidateId) {
        events.add("clicked " + candidateId);
        fragment.onCandidateSelected(groupId, selectionId, candidateId);
    }

    @Override
    public void onCandidateChanged(String groupId, String selectionId, String candidateId) {
        events.add("changed " + selectionId + "=" + candidateId);
    }

    @Override
    public void onGroupChanged(String groupId, String selectionId, String candidateId) {
        events.add("group " + groupId);
    }

    @Override
    public void onDismiss() {
        events.add("dismiss");
        finish();
    }

    @Override
    public void onSave() {
        events.add("save");
        finish();
    }
}
