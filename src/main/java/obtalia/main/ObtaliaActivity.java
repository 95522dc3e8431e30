package obtalia.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.watch.watchface.WatchfaceView;

import app.resources.WatchFace;
import app.resources.face.WatchfaceStateHelper;

import c.a0.g.e0.ListenableEditorSession;
import obtalia.ObtaliaCallbacks;
import obtalia.ObtaliaHost;
import obtalia.ObtaliaViewModel;
import obtalia.R;
import obtalia.model.GroupSelection;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of a watch face's customization screen: a live preview of the face (WatchfaceView) with
 * ObtaliaMainFragment over it. Subclasses create the preview face and build the groups; each
 * candidate change is set on the preview, saving writes the face's settings and tells the running
 * face, and cancel (edge swipe or back) leaves without saving.
 */
public class ObtaliaActivity extends FragmentActivity implements ObtaliaHost, ObtaliaCallbacks {
    private static final String TAG = "ObtaliaActivity";

    public WatchFace watchface;
    public WatchfaceView watchfaceView;
    public final ArrayList<GroupSelection> selections = new ArrayList<>();
    public ObtaliaMainFragment fragment;
    public ObtaliaViewModel selectionStore;
    public ListenableEditorSession complicationSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obtalia_activity);
        watchfaceView = findViewById(R.id.watchfaceView);
        complicationSource = new ListenableEditorSession(this);
        createWatchface();
        buildSelections();
        setUpObtalia();
        observeComplicationChanges();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        complicationSource.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watchface != null) {
            watchface.destroy();
        }
    }

    /**
     * Creates the preview face and gives it to watchfaceView.
     */
    public void createWatchface() {
    }

    /**
     * Fills selections with the groups shown by the fragment.
     */
    public void buildSelections() {
        selections.clear();
    }

    public void setUpObtalia() {
        selectionStore = new ViewModelProvider(this).get(ObtaliaViewModel.class);
        fragment = ObtaliaMainFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.obtaliaFragmentContainer, fragment)
                .commitNow();
    }

    /**
     * Observes selectionStore for the fragment's results.
     */
    public void observeComplicationChanges() {
    }

    /**
     * Hands the fragment the screen-reader labels of the candidates' images.
     */
    public void updateComplicationLabels() {
    }

    public void applyComplicationData(Map<Integer, c.a0.d.i.a> complications) {
    }

    public WatchfaceView getWatchfaceView() {
        return watchfaceView;
    }

    public WatchFace getWatchface() {
        return watchface;
    }

    public void refreshWatchface() {
        watchface.refresh();
        watchfaceView.invalidate();
    }

    @Override
    public void onFragmentAttached() {
        fragment.setListener(this);
        fragment.loadSelections(selections);
    }

    @Override
    public void onFragmentReady() {
        updateComplicationLabels();
    }

    @Override
    public void onCandidateClicked(String groupId, String selectionId, String candidateId) {
        fragment.onCandidateSelected(groupId, selectionId, candidateId);
    }

    @Override
    public void onCandidateChanged(String groupId, String selectionId, String candidateId) {
        watchface.onPropertySet(selectionId, candidateId);
    }

    @Override
    public void onGroupChanged(String groupId, String selectionId, String candidateId) {
        Log.i(TAG, "onGroupChanged " + groupId);
    }

    @Override
    public void onSave() {
        // The preview face writes its settings; the running face is told to re-read them.
        watchface.onDispose();
        WatchfaceStateHelper.notifyChanged(this);
        finish();
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
