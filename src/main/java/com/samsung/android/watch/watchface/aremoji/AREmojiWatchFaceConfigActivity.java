/*
 * Customization screen for the watch face. createWatchface builds an AREmojiWatchFace in
 * customization mode and attaches it to the preview view, and buildSelections appends three groups
 * to the inherited selections list: character, clock type and the four corner complications. When
 * a corner is tapped, observeComplicationChanges waits on a future obtained for that corner and
 * stores the value it yields as a watch face property. The static maps tie corner ids 101 to 104
 * to the property keys and spoken labels that all these paths share. Between onStart and onStop
 * the activity binds CompanionConfigListenerService and holds a Messenger while connected;
 * buildSelections casts this.watchface, so createWatchface has to have run first.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;

import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivCandidate;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

import app.resources.Action;
import app.resources.WatchFace;
import app.avatar.offscreen.AREmojiWatchFace;
import app.resources.complication.ComplicationLabels;
import app.resources.complication.ProviderBundles;
import app.resources.mode.DisplayMode;

import com.google.common.util.concurrent.ListenableFuture;
import obtalia.StateValue;
import obtalia.ObtaliaHost;
import obtalia.ValueObserver;
import obtalia.main.ObtaliaActivity;
import obtalia.main.ObtaliaMainFragment;
import obtalia.model.Candidate;
import obtalia.model.GroupSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class AREmojiWatchFaceConfigActivity extends ObtaliaActivity implements ObtaliaHost {
    private static final String TAG = "AREmojiWatchFaceConfigActivity";

    /**
     * Set from the binder on connection and cleared in onServiceDisconnected.
     */
    public Messenger messenger = null;
    public boolean serviceBound = false;
    /**
     * True only when the last bindService call in onStart was accepted. onStop unbinds only then,
     * because Android throws IllegalArgumentException when unbinding a connection that is not
     * registered.
     */
    private boolean bindRequested = false;

    /**
     * serviceBound becomes true only once the connection arrives. onStop unbinds whenever the
     * bindService call in onStart succeeded, whether or not a connection was made.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected()");
            // serviceBound is set after the Messenger exists, so a true flag means messenger is
            // non-null.
            messenger = new Messenger(iBinder);
            serviceBound = true;
            Log.e(TAG, "Messenger: " + messenger);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "onServiceDisconnected()");
            // Android keeps the binding after a disconnect and may reconnect, so bindRequested
            // stays true and onStop still unbinds.
            messenger = null;
            serviceBound = false;
        }
    };

    /**
     * Keyed by corner ids 101 to 104. The id strings also serve as selection ids in
     * buildSelections and as watch face property names, and observeComplicationChanges compares
     * against the same literals, so a renamed key has to change in all of these places.
     */
    public static final Map<Integer, String> complicationIds = new HashMap<>();
    public static final Map<Integer, String> complicationLabels = new HashMap<>();

    static {
        complicationIds.put(101, "complication-tl-edge");
        complicationIds.put(102, "complication-tr-edge");
        complicationIds.put(103, "complication-bl-edge");
        complicationIds.put(104, "complication-br-edge");
        complicationLabels.put(101, "Complication Top Left");
        complicationLabels.put(102, "Complication Top Right");
        complicationLabels.put(103, "Complication Bottom Left");
        complicationLabels.put(104, "Complication Bottom Right");
    }

    /**
     * 0 means no corner. observeComplicationChanges sets it from the selected string and reads it
     * again when the future completes.
     */
    public int selectedComplicationId = 0;
    /**
     * Blocks further corner launches until resetStartFlagTask clears it 5000 ms later; the future
     * finishing does not clear it.
     */
    public boolean startActivityCalled = false;

    public Runnable resetStartFlagTask = new Runnable() {
        @Override
        public void run() {
            startActivityCalled = false;
        }
    };

    /**
     * Main-looper handler, so resetStartFlagTask runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // bindService returns false when the service cannot be bound, and that result decides
        // whether onStop unbinds. BIND_AUTO_CREATE creates the service if it is not running.
        bindRequested = bindService(new Intent(this, CompanionConfigListenerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Android does not call onServiceDisconnected on an explicit unbind, so serviceBound is
        // cleared here by hand. Clearing bindRequested keeps a repeated onStop from unbinding
        // twice.
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }
    }

    @Override
    public void setUpObtalia() {
        super.setUpObtalia();
    }

    /**
     * Appends to the inherited selections list in a fixed order: character, clock type, then the
     * corner group. One candidates list is cleared and refilled for each selection.
     */
    @Override
    public void buildSelections() {
        super.buildSelections();

        ArrayList<Candidate> candidates = new ArrayList<>();
        PrivSelection prop;
        GroupSelection.Builder gb;
        GroupSelection group;

        // build background selection.
        AREmojiWatchFace watchface = (AREmojiWatchFace) this.watchface;
        // The stored background id, and the avatar ids that become the candidates in list order.
        String rawName = watchface.getStringProperty("background");
        ArrayList<String> backgrounds = watchface.getAvatarIds();
        // Stays 0 when the stored background is not among the avatar ids. If an id appears
        // more than once, the last match wins.
        int selection = 0;
        // Example: avatar ids [a, b, c] with stored background b yield candidates a, b, c and
        // selection 1. A stored id of d leaves selection 0, the first avatar.
        for (int ix = 0; ix < backgrounds.size(); ix++) {
            String key = backgrounds.get(ix);
            // The avatar id serves as both the candidate id and its label.
            candidates.add(new PrivCandidate.Builder(key, key).build());
            if (key.equals(rawName)) {
                selection = ix;
            }
        }
        prop = new PrivSelection.Builder("background", getString(R.string.character), candidates)
                .build();
        // The index points into the candidate order built by the loop above.
        prop.setSelectedIndex(selection);

        gb = new GroupSelection.Builder(prop);
        gb.setId("background");
        gb.setTitle(getString(R.string.character));
        gb.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_dial_01));
        gb.setDefaultEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.dummy));
        gb.setDimEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.focus_dial_myphoto_edit_dim));
        // Scrolling moves between candidates within this group, unlike the touch-driven corner
        // group below.
        gb.setActionType(GroupSelection.ActionType.CHANGE_CANDIDATE_BY_SCROLL);
        group = gb.build();

        selections.add(group);

        // build clock type selection.
        candidates.clear();
        // The five clock types; their order fixes indices 0 to 4.
        candidates.add(new PrivCandidate.Builder("bottom_clock", getString(R.string.digital_clock_at_bottom)).build());
        candidates.add(new PrivCandidate.Builder("bottom_clock_date", getString(R.string.digital_clock_at_bottom_with_date)).build());
        candidates.add(new PrivCandidate.Builder("top_clock", getString(R.string.digital_clock_at_top)).build());
        candidates.add(new PrivCandidate.Builder("top_clock_date", getString(R.string.digital_clock_at_top_with_date)).build());
        candidates.add(new PrivCandidate.Builder("simple_analog", getString(R.string.analog_clock)).build());

        prop = new PrivSelection.Builder("clocktype", getString(R.string.clock_type), candidates).build();
        // The stored integer is used directly as the selected index, so it has to fall in 0 to 4,
        // and its meaning follows the candidate order above.
        prop.setSelectedIndex(this.watchface.getIntProperty(1));

        gb = new GroupSelection.Builder(prop);
        gb.setId("color");
        gb.setTitle(getString(R.string.clock_type));
        gb.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_dial_01));
        gb.setDefaultEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.dummy));
        gb.setDimEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.focus_dial_myphoto_edit_dim));
        gb.setActionType(GroupSelection.ActionType.CHANGE_CANDIDATE_BY_SCROLL);
        group = gb.build();
        selections.add(group);

        // build corner complications.

        candidates.clear();
        // Each corner gets its own selection with a single complication candidate. Its id,
        // complication id and selection id are all the same property key listed in
        // complicationIds.
        PrivCandidate.Builder candidate;
        candidate = new PrivCandidate.Builder("complication-tl-edge", "complication-tl-edge");
        candidate.setComplication(Boolean.TRUE);
        candidate.setComplicationId("complication-tl-edge");
        candidate.setIconResId(R.drawable.dummy);
        candidates.add(candidate.build());
        PrivSelection.Builder topLeftBuilder = new PrivSelection.Builder("complication-tl-edge", "Complication Top Left", candidates);
        // Bounds are 160-pixel squares at the corners of a 0 to 360 area, with a 40-pixel gap
        // between them; for example, top right spans x 200 to 360 and y 0 to 160.
        topLeftBuilder.setBounds(new Rect(0,0,160,160));
        PrivSelection topLeftSelection = topLeftBuilder.build();
        // Each corner has one candidate, so index 0 is its only choice.
        topLeftSelection.setSelectedIndex(0);

        candidates.clear();
        candidate = new PrivCandidate.Builder("complication-tr-edge", "complication-tr-edge");
        candidate.setComplication(Boolean.TRUE);
        candidate.setComplicationId("complication-tr-edge");
        candidate.setIconResId(R.drawable.dummy);
        candidates.add(candidate.build());
        PrivSelection.Builder topRightBuilder = new PrivSelection.Builder("complication-tr-edge", "Complication Top Right", candidates);
        topRightBuilder.setBounds(new Rect(200,0,360,160));
        PrivSelection topRightSelection = topRightBuilder.build();
        topRightSelection.setSelectedIndex(0);

        candidates.clear();
        candidate = new PrivCandidate.Builder("complication-bl-edge", "complication-bl-edge");
        candidate.setComplication(Boolean.TRUE);
        candidate.setComplicationId("complication-bl-edge");
        candidate.setIconResId(R.drawable.dummy);
        candidates.add(candidate.build());
        PrivSelection.Builder bottomLeftBuilder = new PrivSelection.Builder("complication-bl-edge", "Complication Bottom Left", candidates);
        bottomLeftBuilder.setBounds(new Rect(0,200,160,360));
        PrivSelection bottomLeftSelection = bottomLeftBuilder.build();
        bottomLeftSelection.setSelectedIndex(0);

        candidates.clear();
        candidate = new PrivCandidate.Builder("complication-br-edge", "complication-br-edge");
        candidate.setComplication(Boolean.TRUE);
        candidate.setComplicationId("complication-br-edge");
        candidate.setIconResId(R.drawable.dummy);
        candidates.add(candidate.build());
        PrivSelection.Builder bottomRightBuilder = new PrivSelection.Builder("complication-br-edge", "Complication Bottom Right", candidates);
        bottomRightBuilder.setBounds(new Rect(200,200,360,360));
        PrivSelection bottomRightSelection = bottomRightBuilder.build();
        bottomRightSelection.setSelectedIndex(0);

        // One group holds all four corners, so they share the focus, default and dim images set
        // below.
        GroupSelection.Builder builder = new GroupSelection.Builder(topLeftSelection, topRightSelection,
                bottomLeftSelection, bottomRightSelection);
        builder.setId("complications");
        builder.setTitle(getString(R.string.complication));
        builder.setFocusEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.focus_color_modular_digital_all));
        builder.setDefaultEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_NONE, R.drawable.watch_customize_modular_digital_all));
        builder.setDimEffect(new EffectItem(-1, EffectItem.EffectType.EFFECT_GETTING_DARKER, R.drawable.customize_edit_ic_settings_all));
        builder.setActionType(GroupSelection.ActionType.CHANGE_CANDIDATE_BY_TOUCH);
        selections.add(builder.build());
    }
    @Override
    public WatchfaceView getWatchfaceView() {
        return this.watchfaceView;
    }

    @Override
    public void updateComplicationLabels() {
        super.updateComplicationLabels();
        ObtaliaMainFragment fragment = this.fragment;
        fragment.setCandidateScreenReader(complicationIds.get(101), complicationLabels.get(101)+", "+
                ComplicationLabels.describe(getApplicationContext(), this.watchface.getStringProperty(complicationIds.get(101))));
        fragment.setCandidateScreenReader(complicationIds.get(102), complicationLabels.get(102)+", "+
                ComplicationLabels.describe(getApplicationContext(), this.watchface.getStringProperty(complicationIds.get(102))));
        fragment.setCandidateScreenReader(complicationIds.get(103), complicationLabels.get(103)+", "+
                ComplicationLabels.describe(getApplicationContext(), this.watchface.getStringProperty(complicationIds.get(103))));
        fragment.setCandidateScreenReader(complicationIds.get(104), complicationLabels.get(104)+", "+
                ComplicationLabels.describe(getApplicationContext(), this.watchface.getStringProperty(complicationIds.get(104))));
    }

    @Override
    public void applyComplicationData(Map<Integer, c.a0.d.i.a> complications) {
        for (Map.Entry<Integer, c.a0.d.i.a> complicationData : complications.entrySet()) {
            Integer complicationId = complicationData.getKey();
            c.a0.d.i.a data = complicationData.getValue();
            Log.i(TAG, "key:"+complicationId + " data:"+data.toString());

            this.watchface.onDataEvent(complicationId, data);
        }
    }
    @Override
    public WatchFace getWatchface() {
        return watchface;
    }

    @Override
    public void createWatchface() {
        super.createWatchface();
       // The callback invalidates the preview, so each update request from the face leads to a new
       // onDraw in WatchfaceView.
       watchface = new AREmojiWatchFace(this.getApplicationContext(), DisplayMode.CUSTOMIZATION, new Action() {
            @Override
            public void perform() {
                Log.i(TAG, "onNeedToUpdate");
                watchfaceView.invalidate();
            }
        });
        // The face is created and marked round before the view gets it, so the view never holds an
        // uncreated face.
        watchface.create();
        watchface.setRoundScreen(true);
        this.watchfaceView.setWatchface(watchface);
    }

    @Override
    public void observeComplicationChanges() {
        // Each non-null selection string is mapped to a corner id. Only corner ids lead to a
        // future, and its result is applied on the main executor.
        this.selectionStore.getLiveData().observe(this, new ValueObserver<String>() {
            @Override
            public void onChanged(StateValue<String> stateValue) {
                final String result = stateValue.get();
                Log.d(TAG, "onChanged:" + result);

                if (result != null) {
                    Log.d(TAG, "string:" + result);

                    // Reset first so that any other string leaves 0. That skips the launch and
                    // also makes a pending future's result be dropped at the check below.
                    selectedComplicationId = 0;
                    if (result.equals("complication-tl-edge")) {
                        selectedComplicationId = 101;
                    } else if (result.equals("complication-tr-edge")) {
                        selectedComplicationId = 102;
                    } else if (result.equals("complication-bl-edge")) {
                        selectedComplicationId = 103;
                    } else if (result.equals("complication-br-edge")) {
                        selectedComplicationId = 104;
                    }

                    if (selectedComplicationId != 0) {
                        // Example: a corner tap at 0 s starts a request, another at 3 s is
                        // ignored, and one at 6 s proceeds, because the reset task ran at 5 s.
                        if(startActivityCalled){
                            Log.i(TAG, "startActivity already called!! ignored!!");
                            return;
                        }
                        startActivityCalled=true;
                        handler.postDelayed(resetStartFlagTask, 5000);
                        // The future is keyed by the numeric id, 101 to 104.
                        ListenableFuture future = complicationSource.x(selectedComplicationId);

                        // The listener runs on the main executor, the same thread as the flag
                        // reset, so both touch the fields from one thread.
                        future.addListener(new Runnable() {
                            @Override
                            public void run() {
                                // Runs before the result is read, so it happens even when the
                                // result is null or the future failed.
                                refreshWatchface();
                                try {
                                    // The future has completed by the time the listener runs, so
                                    // get does not wait. A failed future throws
                                    // ExecutionException, which is caught below.
                                    c.a0.g.e0.b_2 chosenComplicationProvider = (c.a0.g.e0.b_2) future.get();
                                    if(chosenComplicationProvider == null) {
                                        Log.i(TAG, "chosenComplicationProvider is null!!");
                                        return;
                                    }

                                    Log.i(TAG, "complicationId:"+chosenComplicationProvider.a());
                                    if(chosenComplicationProvider.b() != null) {
                                        Log.i(TAG, "providerInfo:"+chosenComplicationProvider.b().toString());
                                    }
                                    else{
                                        Log.i(TAG, "providerInfo is null!!");
                                    }

                                    Bundle data = chosenComplicationProvider.c();
                                    // selectedComplicationId is read again at completion. If a
                                    // later non-corner selection has set it to 0, the result is
                                    // dropped.
                                    if (selectedComplicationId != 0) {
                                        String value = ProviderBundles.readValue(data);
                                        if (value == null) {
                                            // A missing value is stored as none, which is also the
                                            // text the screen reader description receives.
                                            value = "none";
                                        }

                                        // Maps the id back to its property key, stores the value
                                        // on the face, and refreshes that corner's spoken label in
                                        // the same format as updateComplicationLabels.
                                        String propertyKey = complicationIds.get(selectedComplicationId);
                                        watchface.onPropertySet(propertyKey, value);
                                        fragment.setCandidateScreenReader(propertyKey, complicationLabels.get(selectedComplicationId)+", "+
                                                ComplicationLabels.describe(getApplicationContext(), value));
                                    }
                                } catch (InterruptedException e) {
                                    // On either exception the property and label stay unchanged,
                                    // and startActivityCalled still waits for its timed reset.
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, getMainExecutor());
                    }
                }
            }
        });
    }
}
