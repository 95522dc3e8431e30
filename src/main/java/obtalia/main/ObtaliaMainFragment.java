/*
 * Lets the user choose, group by group, which candidate each selection uses, and reports every
 * choice through ObtaliaCallbacks. Groups page horizontally in a ViewPager2. The current group's
 * candidates scroll vertically in a RecyclerView, driven by touches copied from the pager, by
 * single taps and by a rotary encoder. Each settled candidate rebuilds a frame of positioned
 * candidate images. Page drags recolour two dim overlays through computeAlpha and slide the
 * stylize button down and back up through StylizeButtonAnimator. State such as selectionIndex,
 * candidateIndex, horizontalOffset and buttonState is shared across these listeners, and
 * loadSelections and setListener must be called before the view is created and touched.
 */
package obtalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.indicator.widget.SeslwIndicator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.ViewModelProvider;

import app.resources.util.Logger;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.tutorial.TutorialView;

import obtalia.R;
import obtalia.ObtaliaCallbacks;
import obtalia.ObtaliaHost;
import obtalia.ObtaliaView;
import obtalia.ObtaliaViewModel;
import obtalia.image.BitmapLoader;
import obtalia.model.Candidate;
import obtalia.model.GroupSelection;
import obtalia.model.Selection;
import obtalia.tutorial.TutorialHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment that picks groups horizontally in a pager and candidates vertically by list or rotary
 * wheel. It shows dimming overlays, per-candidate images, and a stylize button that drops away
 * during page drags. The host must implement ObtaliaHost, and loadSelections must run before the
 * view is created.
 */
public class ObtaliaMainFragment extends Fragment implements ObtaliaView {

    // enum types
    public enum ButtonState {BUTTON_DOWN, BUTTON_DOWN_END, BUTTON_UP, BUTTON_UP_END};
    /**
     * Direction passed to computeAlpha; SCROLL_STOP gives a fixed alpha per effect type, while the
     * two moving directions scale alpha with the page offset.
     */
    public enum ScrollDirection {SCROLL_STOP, SCROLL_LEFT, SCROLL_RIGHT};

    // inner classes
    public final class StylizeButtonAnimator {
        /**
         * Posts to the main looper, so the button animations start on the UI thread whichever
         * thread schedules them.
         */
        public Handler showHandler = new Handler(Looper.getMainLooper());
        /**
         * Slides the stylize button up; TranslateUpListener moves buttonState to BUTTON_UP and
         * then BUTTON_UP_END.
         */
        public Runnable showRunnable = new Runnable() {
            public void run() {
                Animation tanslateUpAm = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up);
                tanslateUpAm.setAnimationListener(new TranslateUpListener());
                stylizeButton.startAnimation(tanslateUpAm);
            }
        };
        public Handler hideHandler = new Handler(Looper.getMainLooper());
        /**
         * Slides the stylize button down; when that animation ends, TranslateDownListener
         * schedules the show runnable, so each completed hide is followed by a show unless a later
         * drag cancels it.
         */
        public Runnable hideRunnable = new Runnable() {
            public void run() {
                Animation translateDownAm = AnimationUtils.loadAnimation(getContext(), R.anim.translate_down);
                translateDownAm.setAnimationListener(new TranslateDownListener());
                stylizeButton.startAnimation(translateDownAm);
            }
        };

        /**
         * Removes only a pending post; an animation that has already started keeps running and its
         * listener still updates buttonState.
         */
        public void cancelHide() {
            Logger.i("ObtaliaMainFragment", "CancelHide");
            hideHandler.removeCallbacks(hideRunnable);
        }
        public void cancelShow() {
            Logger.i("ObtaliaMainFragment", "CancelShow");
            showHandler.removeCallbacks(showRunnable);
        }
        /**
         * Used when the fragment detaches, so no queued runnable starts an animation on the button
         * afterwards.
         */
        public void cancelAll() {
            showHandler.removeCallbacks(showRunnable);
            hideHandler.removeCallbacks(hideRunnable);
        }
        /**
         * Does not cancel an earlier post of the same runnable, so two calls queue two runs; the
         * drag handler cancels both kinds first to avoid that.
         */
        public void scheduleHide(long delayMillis) {
            hideHandler.postDelayed(hideRunnable, delayMillis);
        }
        public void scheduleShow(long delayMillis) {
            showHandler.postDelayed(showRunnable, delayMillis);
        }
    };

    /**
     * Keeps buttonState current while the button slides up, because the page-drag handler decides
     * between hiding and re-showing from that state.
     */
    public final class TranslateUpListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // BUTTON_UP is set while the slide is still running, so a drag that starts mid-slide
            // is still treated as "up" and schedules a hide.
            buttonState = ButtonState.BUTTON_UP;
            Logger.i("ObtaliaMainFragment", "TranslateUpAnimationListener Animation Start");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            buttonState = ButtonState.BUTTON_UP_END;
            Logger.i("ObtaliaMainFragment", "TranslateUpAnimationListener Animation End");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Logger.i("ObtaliaMainFragment", "Animation Repeat");
        }
    };

    /**
     * Tracks the downward slide and, once it finishes, starts the countdown to show the button
     * again.
     */
    public final class TranslateDownListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            buttonState = ButtonState.BUTTON_DOWN;
            Logger.i("ObtaliaMainFragment", "TranslateDownAnimationListener Animation Start");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Logger.i("ObtaliaMainFragment", "TranslateDownAnimationListener Animation End");
            buttonState = ButtonState.BUTTON_DOWN_END;
            // After the button is fully down, it comes back 900 ms later; a new drag in that
            // window cancels this post and schedules a fresh 900 ms wait.
            buttonAnimator.scheduleShow(900);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Logger.i("ObtaliaMainFragment", "Animation Repeat");
        }
    };


    // A static method for creating new instance of ObtaliaMainFragment
    public static ObtaliaMainFragment newInstance() {
        // Takes no arguments, so the group selections must still be handed over through
        // loadSelections before the view is created.
        return new ObtaliaMainFragment();
    }

    /**
     * Variables
     */
    public View rootView;
    /**
     * Saved in onAttach and used for bitmap loading, view creation and the scroll factor lookup.
     */
    public Context context;
    /**
     * Stays null when the attaching context is not an Activity; finishActivity needs it non-null.
     */
    public Activity activity;
    public ViewPager2 viewPager;
    public RecyclerView verticalRecyclerView;
    public SeslwIndicator indicator;

    public ImageView dimBg;
    public ImageView dimItemView;
    public FrameLayout candidateDetailFrame;

    /**
     * Starts as BUTTON_UP_END in onCreateView and is then changed only by the two animation
     * listeners.
     */
    public ButtonState buttonState;
    public Button stylizeButton;
    public StylizeButtonAnimator buttonAnimator;
    /**
     * selectionIndex is the pager page (group) currently shown; candidateIndex is the position in
     * the vertical list for that group and follows the list's scroll listener.
     */
    public int candidateIndex, selectionIndex;

    public ObtaliaCallbacks obtaliaCallbacks;
    public ObtaliaViewModel viewModel;
    public SelectionAdapter selectionAdapter;
    /**
     * Last value of position plus offset seen in onPageScrolled; compared with the next value to
     * tell drag direction, and truncated to a page number when the pager goes idle.
     */
    public float horizontalOffset;
    public ArrayList<GroupSelection> selections;
    public TextView guideText;
    /**
     * Copy of an ACTION_DOWN that started near the left edge; while non-null, the matching
     * ACTION_UP is judged as an edge swipe rather than a tap.
     */
    public MotionEvent horizontalViewPreviousMotionEvent;
    /**
     * Copy of the latest ACTION_DOWN, used to measure tap movement and horizontal drift; cleared
     * again on ACTION_UP.
     */
    public MotionEvent tapStartEvent;


    public TutorialHelper tutorialHelper;
    /**
     * Descriptions keyed by candidate id, filled by setCandidateScreenReader and applied each time
     * populateCandidateViews builds an image, so a description that arrives before its image is
     * not lost.
     */
    public final Map<String, String> candidateDescriptions = new HashMap<>();
    /**
     * Latest ImageView built for each candidate id; entries are only added or replaced, so ids
     * from groups shown earlier stay in the map and are still reached by
     * updateScreenReaderFocusable.
     */
    public final Map<String, ImageView> candidateImages = new HashMap<>();

    /**
     * Filled in onAttach from the display metrics; the edge-swipe thresholds are fractions of
     * screenWidth.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public long lastTouchTime;

    public TutorialView tutorialView = null;
    /**
     * Replaced in onCreateView by the system's scaled vertical scroll factor, which multiplies
     * each rotary axis value.
     */
    public float scrollFactor = Float.MIN_VALUE;
    /**
     * Set by a rotary step and cleared at the end of updateSelection; while true, vibrate skips
     * non-forced feedback, so candidate changes made by the wheel do not add a tick.
     */
    public boolean wheelScrolling = false;
    /**
     * Last RecyclerView scroll state; onScrolled updates the selection only while this is 2
     * (settling).
     */
    public int scrollState = 0;

    /**
     * This method used for finish the Activity
     */
    @Override
    public void finishActivity() {
        // Relies on activity having been set in onAttach.
        activity.finish();
    }

    /**
     * Sets the callbacks that receive candidate, group, dismiss and save events
     */
    @Override
    public void setListener(ObtaliaCallbacks obtaliaCallbacks) {
        // Must be set before the user interacts, because the touch, click and scroll handlers call
        // obtaliaCallbacks without a null check.
        this.obtaliaCallbacks = obtaliaCallbacks;
    }

    /**
     * this method posts the description of the candidate found by groupSelectionId, selectionId, candidateId
     */
    @Override
    public void onCandidateSelected(String groupSelectionId, String selectionId, String candidateId)     {
        // Searches all groups for the matching candidate and posts its description to the shared
        // ViewModel; when nothing matches, null is posted.
        viewModel.postResult(findCandidateDescription(groupSelectionId, selectionId, candidateId));
    }

    /**
     * Stores the group selections shown by this fragment
     */
    @Override
    public void loadSelections(ArrayList<GroupSelection> selections) {
        // The list is kept as given; onCreateView reads its first element, so it must hold at
        // least one group by then.
        Logger.i("ObtaliaMainFragment", "loadSelection");
        this.selections = selections;
    }

    /**
     * This method used for populate candidate views
     */
    public final void populateCandidateViews() {
        // Rebuilds the image frame for the current group: every earlier image is removed, then one
        // image is added for the chosen candidate of each selection in the group.
        ArrayList<Selection> selections = this.selections.get(selectionIndex).getSelections();
        candidateDetailFrame.removeAllViews();
        for (int ii = 0; ii < selections.size(); ii++) {
            Selection selection = selections.get(ii);
            // Uses the index stored in the Selection, which is why updateSelection writes
            // candidateIndex into the Selection before calling this method; invisible candidates
            // get no image.
            Candidate candidate = selection.getCandidates().get(selection.getCandidateIndex());
            if (!candidate.isVisible()) continue;

            // Selection rects use a 360-unit square; they are mapped into a 270-unit area with a
            // 45-unit margin, then scaled to the real view width, e.g. a 360 px dimension gives a
            // scaleFactor of 360/270 ≈ 1.33.
            int bitmapSize = (int)getResources().getDimension(R.dimen.watchfaceView_width);
            float scaleFactor = bitmapSize / 270f;

            Rect r = selection.getRect();
            Rect scaledRect;
            // Position-only selections keep their original width and height and only move their
            // origin; others have both corners mapped, so their size also shrinks by 270/360 and
            // grows by scaleFactor.
            if (selection.isPositionOnly())
            {
                scaledRect = new Rect(r);
                // Example with scaleFactor 1: a left of 180 becomes 180/360*270+45 = 180, and a
                // left of 0 becomes 45.
                scaledRect.offsetTo(  (int) (( (  r.left /360f) * 270f + 45f ) * scaleFactor) ,  (int) (( ( r.top /360f) * 270f + 45f ) * scaleFactor));
            }
            else
            {
                // Example with scaleFactor 1: a full rect (0, 0, 360, 360) maps to (45, 45, 315,
                // 315), a 270 by 270 image centred in a 360 area.
                scaledRect = new Rect( (int) (( ( r.left /360f) * 270f + 45f ) * scaleFactor) ,  (int) (( (  r.top /360f) * 270f + 45f ) * scaleFactor),
                        (int) (( ( r.right /360f) * 270f + 45f ) * scaleFactor) ,  (int) (( (  r.bottom /360f) * 270f + 45f ) * scaleFactor));
            }

            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Placed by absolute X/Y inside the FrameLayout, with min and max sizes pinned so the
            // view matches the scaled rect exactly.
            iv.setX(scaledRect.left);
            iv.setY(scaledRect.top);
            iv.setMinimumWidth(scaledRect.width());
            iv.setMinimumHeight(scaledRect.height());
            iv.setMaxWidth(scaledRect.width());
            iv.setMaxHeight(scaledRect.height());

            // The candidate bitmap is stretched to the rect without filtering; createScaledBitmap
            // throws when the mapped width or height is zero or less.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(candidate.loadBitmap(context), scaledRect.width(), scaledRect.height(), false);

            iv.setImageBitmap(scaledBitmap);
            // The ids travel on the view tags, so the click listener reads them from the clicked
            // view and not from loop variables.
            iv.setTag(R.id.groupSelection, this.selections.get(selectionIndex).getGroupId());
            iv.setTag(R.id.selection, selection.getSelectionId());
            iv.setTag(R.id.candidate, candidate.getCandidateId());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupSelectionId = (String) v.getTag(R.id.groupSelection);
                    String selectionId = (String) v.getTag(R.id.selection);
                    String candidateId = (String) v.getTag(R.id.candidate);
                    obtaliaCallbacks.onCandidateClicked(groupSelectionId, selectionId, candidateId);
                } });
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Forwards every touch on an image to the pager so a swipe that starts on an
                    // image still pages; returning false leaves the click handling of the image in
                    // place.
                    viewPager.dispatchTouchEvent(event);
                    return false;
                }
            });
            // May be null until setCandidateScreenReader supplies a description for this candidate
            // id.
            iv.setContentDescription(this.candidateDescriptions.get(candidate.getCandidateId()));
            iv.setScreenReaderFocusable(true);

            // Replaces any view stored earlier for the same candidate id.
            this.candidateImages.put(candidate.getCandidateId(), iv);
            candidateDetailFrame.addView(iv);
        }

    }

    /**
     * This method used for set up Obtalia View(Listener) and Activity from context
     */
    @Override
    public void onAttach(Context context) {
        Logger.i("ObtaliaMainFragment", "onAttach");
        super.onAttach(context);
        // The context must implement ObtaliaHost, or the casts below throw. activity is set only
        // when the context is an Activity, and finishActivity relies on it.
        this.context = context;
        ((ObtaliaHost)context).onFragmentAttached();
        ((ObtaliaHost)context).onFragmentReady();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // Screen size is taken once here and drives the edge-swipe distances.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Logger.w("ObtaliaMainFragment","####### w h :" + screenWidth + " / " + screenHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the ViewModel instance and its posted results are shared with
        // anything else using the same activity scope.
        viewModel = new ViewModelProvider(requireActivity()).get(ObtaliaViewModel.class);
    }

    /**
     * Shows the tutorial overlay and hides the stylize button until it finishes
    */
    public void showTutorialView() {
        Logger.i("ObtaliaMainFragment", "showTutorialView started");
        // Hides the other views from the screen reader while the tutorial overlay is up.
        updateScreenReaderFocusable(false);

        // The button stays hidden until either the finish callback runs or the overlay is touched
        // after the tutorial reaches its done state.
        stylizeButton.setVisibility(View.GONE);
        tutorialView = rootView.findViewById(R.id.tutorialView);
        tutorialView.start();
        tutorialView.setVisibility(View.VISIBLE);

        // On finish, focus goes back to the vertical list so rotary events reach its generic
        // motion listener again.
        tutorialView.setOnTutorialFinished(() -> {
            verticalRecyclerView.requestFocus(); //make Focus
            updateScreenReaderFocusable(true);
            stylizeButton.setVisibility(View.VISIBLE);
        });

        tutorialView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.i("ObtaliaMainFragment", "tutorial view touched");

                // Touches before the done state change nothing here; returning false never
                // consumes the touch.
                if (tutorialView.getViState() == TutorialView.ViState.TUTORIAL_VI_DONE) { //VI State가 done인 경우 즉, 다왼료된 경우에 실행
                    Logger.i("ObtaliaMainFragment", "tutorial view need to be removed");
                    tutorialView.setVisibility(View.GONE);
                    updateScreenReaderFocusable(true);
                    stylizeButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * This method is used for changing focus of several objects
     */
    public final void updateScreenReaderFocusable(boolean isFocusable) {
        // Toggles the same focusable and importance flags on the guide text, the dim background
        // (scroll groups only), the stylize button and each stored candidate image.
        Logger.i("ObtaliaMainFragment", "updateScreenReaderFocusable: isFocusable = [" + isFocusable + "]");

        if (guideText != null) {
            guideText.setScreenReaderFocusable(isFocusable);
            guideText.setImportantForAccessibility(isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            Logger.w("ObtaliaMainFragment", "updateScreenReaderFocusable: guideText is null!");
        }

        // The dim background is touched only for scroll-type groups, matching
        // setScrollableSelectionScreenReader, which keeps it hidden for other group types.
        GroupSelection groupSelection = this.selections.get(selectionIndex);
        if (groupSelection != null && groupSelection.getActionType() == GroupSelection.ActionType.CHANGE_CANDIDATE_BY_SCROLL) {
            if (dimBg != null) {
                dimBg.setScreenReaderFocusable(isFocusable);
                dimBg.setImportantForAccessibility(isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                Logger.w("ObtaliaMainFragment", "updateScreenReaderFocusable: dimBg is null!");
            }
        }

        if (stylizeButton != null) {
            stylizeButton.setScreenReaderFocusable(isFocusable);
            stylizeButton.setImportantForAccessibility(isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            Logger.w("ObtaliaMainFragment", "updateScreenReaderFocusable: stylizeButton is null!");
        }

        //이미지 Focus
        if (candidateImages != null) {
            // Reaches every image ever stored, including those of groups not currently shown.
            candidateImages.forEach((s, imageView) -> {
                if (imageView != null) {
                    imageView.setScreenReaderFocusable(isFocusable);
                    imageView.setImportantForAccessibility(isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    Logger.w("ObtaliaMainFragment", "updateScreenReaderFocusable: candidateImageMap value is null! key = [" + s + "]");
                }
            });
        } else {
            Logger.w("ObtaliaMainFragment", "updateScreenReaderFocusable: candidateImageMap is null!");
        }
    }

    /**
     * This method is used for changing selection or focusing when the scroll position changed
     */
    public final void updateSelection() {
        // Called by the vertical list's scroll listener after it has changed candidateIndex; it
        // stores the choice, rebuilds the images, reports the change and gives feedback, in that
        // order.
        GroupSelection curGroupSelection = selections.get(selectionIndex);
        Selection selection = curGroupSelection.getSelection();
        // Throws if candidateIndex is outside the current selection's candidate list.
        Candidate candidate = selection.getCandidates().get(candidateIndex);

        guideText.setText(curGroupSelection.getTitle());

        // Must come before populateCandidateViews, which reads the stored index to pick each
        // image.
        selection.setCandidateIndex(candidateIndex);
        populateCandidateViews();
        obtaliaCallbacks.onCandidateChanged(this.selections.get(selectionIndex).getGroupId(), selection.getSelectionId(), candidate.getCandidateId());

        // Announces only the candidate name; the group title is announced when the group changes
        // instead.
        updateSelectionScreenReader(dimBg, curGroupSelection); //focus

        // A light tick (32 is not 83), skipped while wheelScrolling is true.
        vibrate(false, 32); //vibration

        // Cleared after vibrate has read it, so the wheel step that led here stays silent and the
        // next touch-driven change vibrates again.
        if (wheelScrolling) {
            wheelScrolling = false;
        }

    }

    /**
     * This method used for create Obtalia Fragment View
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.i("ObtaliaMainFragment","onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Attached later by the fragment manager, hence attachToRoot is false.
        rootView = inflater.inflate(R.layout.obtalia_fragment, container, false);

        // Throws when loadSelections was not called or gave an empty list.
        GroupSelection firstScrollable = this.selections.get(0);
        Selection firstSelection = firstScrollable.getSelection();
        selectionIndex = 0; // First Selection

        View dimBgView = rootView.findViewById(R.id.dimBgView);
        // A missing view fails here with a NullPointerException instead of later during a
        // callback.
        Objects.requireNonNull(dimBgView);
        dimBg = (ImageView) dimBgView;
        View dimItemViewView = rootView.findViewById(R.id.dimItemView);
        Objects.requireNonNull(dimItemViewView);
        dimItemView = (ImageView) dimItemViewView;
        View indicatorView = rootView.findViewById(R.id.layoutHIndicator);
        Objects.requireNonNull(indicatorView);
        indicator = (SeslwIndicator) indicatorView;
        View viewPagerView = rootView.findViewById(R.id.viewPager2);
        Objects.requireNonNull(viewPagerView);
        viewPager = (ViewPager2) viewPagerView;
        View candidateDetailFrameView = rootView.findViewById(R.id.candidate_detail_frame);
        Objects.requireNonNull(candidateDetailFrameView);
        candidateDetailFrame = (FrameLayout) candidateDetailFrameView;

        // In the stopped state computeAlpha returns 0 for EFFECT_GETTING_DARKER and 255 for any
        // other type, and that alpha with the effect colour is multiplied over the overlay bitmap.
        dimBg.setImageBitmap(BitmapLoader.getInstance().load(context, firstScrollable.getDimEffect().getImageId())); //set Bitmap for dimBg
        dimBg.setColorFilter(Color.argb(computeAlpha(firstScrollable.getDimEffect(), 0, ScrollDirection.SCROLL_STOP, true), Color.red(firstScrollable.getDimEffect().getColor()), Color.green(firstScrollable.getDimEffect().getColor()), Color.blue(firstScrollable.getDimEffect().getColor())), PorterDuff.Mode.MULTIPLY); //set ColorFilter for dimBg

        // Includes the group title, so the first announcement names both group and candidate.
        setScrollableSelectionScreenReader(dimBg, firstScrollable, true); //for Focusing

        dimItemView.setImageBitmap(BitmapLoader.getInstance().load(context, firstScrollable.getFocusEffect().getImageId()));
        dimItemView.setColorFilter(Color.argb(computeAlpha(firstScrollable.getFocusEffect(), 0, ScrollDirection.SCROLL_STOP, true), Color.red( firstScrollable.getFocusEffect().getColor()), Color.green(firstScrollable.getFocusEffect().getColor()), Color.blue(firstScrollable.getFocusEffect().getColor())), PorterDuff.Mode.MULTIPLY);

        // The button begins fully shown, so the first drag schedules a hide.
        buttonState = ButtonState.BUTTON_UP_END;
        buttonAnimator = new StylizeButtonAnimator();
        // The adapter must exist before setupIndicator, which creates one indicator entry per
        // adapter item.
        selectionAdapter = new SelectionAdapter(this.selections);
        viewPager.setAdapter(selectionAdapter);
        setupIndicator();
        setIndicatorPosition(0);

        guideText = (TextView) rootView.findViewById(R.id.guidetext);
        verticalRecyclerView = (RecyclerView) rootView.findViewById(R.id.vItemView);
        verticalRecyclerView.setScrollbarFadingEnabled(false);
        // Get the scrolling factor used in the RecyclerView
        scrollFactor = ViewConfiguration
                .get(context)
                .getScaledVerticalScrollFactor();

        // This will be set as an adaptor for RecyclerView.
        // The number of adaptors should be identical with number of groups
        ArrayList<CandidateListAdapter> candidateAdapters = new ArrayList<>();
        // One adapter per group, in the same order as the pager pages, so a settled page number
        // directly picks its adapter.
        for (int i=0; i < this.selections.size(); i++) {
            GroupSelection selection = this.selections.get(i);
            // Only the first Selection of each group feeds the vertical list.
            ArrayList<Candidate> candidates =  selection.getSelections().get(0).getCandidates();
            // Touch-driven groups show a single item, so their list cannot be scrolled to another
            // candidate.
            if (selection.getActionType() == GroupSelection.ActionType.CHANGE_CANDIDATE_BY_TOUCH)
            {
                ArrayList<Candidate> displayCandidates = new ArrayList<>();
                displayCandidates.add(candidates.get(0));
                candidateAdapters.add(new CandidateListAdapter(displayCandidates));
            }
            else
            {
                candidateAdapters.add(new CandidateListAdapter(candidates));
            }
        }

        // Initialize the first candidateAdapter in vertical recycler view
        verticalRecyclerView.setAdapter(candidateAdapters.get(0));
        verticalRecyclerView.requestFocus();

        // Vertical orientation (1) with PagerSnapHelper, so each fling ends on exactly one item
        // and the first visible position after settling is the shown candidate.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(verticalRecyclerView); //fix position when we scroll and moving for position
        verticalRecyclerView.setLayoutManager(layoutManager);

        // Restores the candidate stored in the first selection, so the list opens on the earlier
        // choice.
        candidateIndex = firstSelection.getCandidateIndex();

        layoutManager.scrollToPosition(candidateIndex);

        // Child 0 of the ViewPager2 is its inner RecyclerView; the listener copies events to the
        // vertical list so one gesture can drive both, and returns false so the pager still
        // handles them.
        viewPager.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i("ObtaliaMainFragment", "onTouch");

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remember a touch that starts near the left edge for edge swipe
                        if ( event.getX() <= screenWidth * 0.15 ) {
                            horizontalViewPreviousMotionEvent = event.obtain(event);
                            Logger.i("ObtaliaMainFragment", "get a horizontalViewPreviousMotionEvent for edge swipe");
                        }
                        // A copy is kept because the framework reuses the event object after
                        // dispatch.
                        tapStartEvent = event.obtain(event);
                        verticalRecyclerView.dispatchTouchEvent(event);
                        // Start time of the press, used to limit taps to 100 ms.
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only an up that follows a left-edge down is judged as an edge swipe, and
                        // that path never counts as a tap.
                        if (horizontalViewPreviousMotionEvent != null &&
                                horizontalViewPreviousMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // Move horizontally and in the right direction
                            if ((event.getX() - horizontalViewPreviousMotionEvent.getX()) >= screenWidth * 0.2) {
                                Logger.i("ObtaliaMainFragment", "onTouch: [EDGE SWIPE] dismiss view");
                                obtaliaCallbacks.onDismiss();
                            } else {
                                Logger.i("ObtaliaMainFragment", "onTouch: diff was smaller than edge swipe threshold");
                            }

                            // Reset the view pager's previous motion event
                            horizontalViewPreviousMotionEvent = null;
                        } else {
                            // Otherwise, a press released within 100 ms with less than 10 px of
                            // movement on each axis counts as a tap, and the next index is
                            // passed to the list. candidateIndex itself changes only when the
                            // scroll listener reports the new position.
                            if (System.currentTimeMillis() - lastTouchTime < 100) {
                                float diffX = event.getX() - tapStartEvent.getX();
                                float diffY = event.getY() - tapStartEvent.getY();
                                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                                    Logger.i("ObtaliaMainFragment", "Single Tap");
                                    int lastIndex = selections.get(selectionIndex).getSelection().getCandidates().size() - 1;
                                    // At the last candidate a tap gives a forced heavy click (83),
                                    // which plays even while wheelScrolling is true.
                                    if ((candidateIndex + 1) <= lastIndex) {

                                        verticalRecyclerView.smoothScrollToPosition(candidateIndex + 1);
                                        verticalRecyclerView.requestFocus();
                                        Logger.w("ObtaliaMainFragment", "updateVerticalCandidate : " + candidateIndex);

                                    } else if (candidateIndex == lastIndex) {
                                        vibrate(true, 83);
                                    } else {
                                        Logger.w("ObtaliaMainFragment", "max page : " + candidateIndex + " / " + lastIndex);
                                    }
                                }
                            }
                        }
                        // The up is always forwarded so the vertical list can end its own gesture
                        // and fling.
                        verticalRecyclerView.dispatchTouchEvent(event);
                        tapStartEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        /**
                         * The move is forwarded to the vertical list only while the horizontal drift stays within 40f.
                          */
                        if (tapStartEvent != null) {
                            float diffX = event.getX() - tapStartEvent.getX();
                            if (Math.abs(diffX) <= 40f) {
                                verticalRecyclerView.dispatchTouchEvent(event);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // Triple a private touch threshold of the ViewPager2's inner RecyclerView through reflection
        try {
            // Raising the inner RecyclerView's touch slop makes a drag travel farther before the
            // pager claims it, leaving short moves to the vertical list; if either field cannot be
            // found or read, the trace is printed and the default slop stays.
            Field viewpagerField = ViewPager2.class.getDeclaredField("mRecyclerView");
            viewpagerField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) viewpagerField.get(viewPager);

            Field touchSizeField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSizeField.setAccessible(true);
            int touchSize = (int)touchSizeField.get(mRecyclerView);
            touchSizeField.set(mRecyclerView, touchSize * 3);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Draws the first group's images before any scroll events arrive.
        populateCandidateViews();
        // For the ViewPager, change selection (the group selection)
        // and change the content of vertical recycler view if the selected index changed
        //Horizontal Scrolling section
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.w("ObtaliaMainFragment", "onPageScrollStateChanged : " + state);
                // Truncates the last offset to a page, e.g. 2.0 after settling gives 2; the value
                // is meaningful for the idle state, where the offset rests on a whole page.
                int checkPage = (int) horizontalOffset;
                Logger.i("ObtaliaMainFragment", "Check Page : [" + selectionIndex + "] [" + checkPage + "]");
                // True when the settled page lies to the right of the previous one, e.g. from page
                // 1 to 2.
                Boolean isFlickRight = (selectionIndex < checkPage) ? true : false; //오른쪽으로 넘기냐, 왼쪽으로 넘기냐

                // State 0 is idle; the group is switched only when the pager settled on a
                // different page than selectionIndex.
                if (state == 0) { // 스크롤 멈춘 상태
                ////////////////////////// Group Selection & Vertical Viewer Changed //////////////////////////
                    if (selectionIndex != checkPage) {
                        //GroupSelection
                        GroupSelection curGroupSelection = selections.get(checkPage);
                        Selection selection = curGroupSelection.getSelection();
                        Candidate candidate = selection.getCandidates().get(selection.getCandidateIndex());
                        // Uses the index stored in that group's Selection, so coming back to a
                        // group shows the candidate chosen there before.
                        candidateIndex = selection.getCandidateIndex();

                        dimBg.setImageBitmap(BitmapLoader.getInstance().load(context, curGroupSelection.getDimEffect().getImageId()));
                        // The new group's overlays get their stopped-state alpha, as when the view
                        // was first created.
                        dimBg.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getDimEffect(), 0, ScrollDirection.SCROLL_STOP, isFlickRight), Color.red(curGroupSelection.getDimEffect().getColor()), Color.green(curGroupSelection.getDimEffect().getColor()), Color.blue(curGroupSelection.getDimEffect().getColor())), PorterDuff.Mode.MULTIPLY);
                        //Focusing
                        setScrollableSelectionScreenReader(dimBg, curGroupSelection, true);

                        dimItemView.setImageBitmap(BitmapLoader.getInstance().load(context, curGroupSelection.getFocusEffect().getImageId()));
                        dimItemView.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getFocusEffect(), 0, ScrollDirection.SCROLL_STOP,isFlickRight), Color.red(curGroupSelection.getFocusEffect().getColor()), Color.green(curGroupSelection.getFocusEffect().getColor()), Color.blue(curGroupSelection.getFocusEffect().getColor())), PorterDuff.Mode.MULTIPLY);

                        guideText.setText(curGroupSelection.getTitle());

                        obtaliaCallbacks.onGroupChanged(curGroupSelection.getGroupId(), selection.getSelectionId(), candidate.getCandidateId());

                        // Swaps in the group's own adapter before jumping to the stored candidate.
                        verticalRecyclerView.setAdapter(candidateAdapters.get(checkPage));
                        Logger.i("ObtaliaMainFragment", "vertical view # of items changed -> " + verticalRecyclerView.getAdapter().getItemCount());

                        layoutManager.scrollToPosition(candidateIndex);

                        setIndicatorPosition(checkPage);
                        // selectionIndex is updated just before populateCandidateViews, which
                        // reads it to pick the group to draw.
                        selectionIndex = checkPage;
                        populateCandidateViews();
                    }
                } else if (state == 1) {
                    Logger.w("ObtaliaMainFragment", "SCROLL_STATE_DRAGGING : " + state);
                    buttonAnimator.cancelHide();
                    buttonAnimator.cancelShow();
                    if (buttonState == ButtonState.BUTTON_DOWN_END) {
                        buttonAnimator.scheduleShow(900);
                    } else if (buttonState == ButtonState.BUTTON_UP_END || buttonState == ButtonState.BUTTON_UP) {
                        buttonAnimator.scheduleHide(100);
                    }

                    // Cancels animations on the pager items' images and drops their listeners, so
                    // an interrupted animation does not run its end actions.
                    RecyclerView rcView = (RecyclerView) viewPager.getChildAt(0);
                    for (int i=0; i < rcView.getChildCount(); i++) {
                        SelectionAdapter.SelectionHolder holder = (SelectionAdapter.SelectionHolder)rcView.getChildViewHolder(rcView.getChildAt(i));
                        Logger.i("ObtaliaMainFragment", "getAdapterPosition: [" + i + "] " + holder.getAdapterPosition());
                        // Stop pre-animation
                        if (holder.image.getAnimation() != null) {
                            holder.image.getAnimation().cancel();
                            holder.image.getAnimation().setAnimationListener(null);
                        }
                    }

                }
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Direction is relative to the current group, e.g. with selectionIndex 1, position
                // 1 and offset 0.3 give 1.3, so true; position 0 and offset 0.7 give 0.7, so
                // false.
                Boolean isFlickRight = false;
                float sumPositionAndPositionOffset = position + positionOffset;
                isFlickRight = sumPositionAndPositionOffset > selectionIndex ? true : false;

                Logger.i("ObtaliaMainFragment", "<onPageScrolled> : [" +  selectionIndex + "] " + position + " " + positionOffset + " " + positionOffsetPixels);
                Logger.i("ObtaliaMainFragment", "sumPositionAndPositionOffset: " + horizontalOffset);
                /**
                 * dimBg.setColorFilter section
                 */

                // for setting dim bg & dim item filter
                RecyclerView rcView = (RecyclerView) viewPager.getChildAt(0);
                // Walks the pager items currently laid out, not the whole adapter.
                int adaptersCount = rcView.getChildCount();
                for (int i=0; i < adaptersCount; i++) {
                    SelectionAdapter.SelectionHolder holder = (SelectionAdapter.SelectionHolder)rcView.getChildViewHolder(rcView.getChildAt(i));
                    Logger.i("ObtaliaMainFragment", "getAdapterPosition: [" + i + "] " + holder.getAdapterPosition());
                    // Filters are only updated while the holder whose adapter position equals selectionIndex is
                    // among the pager's children.
                    if (holder.getAdapterPosition() == selectionIndex) {
                        GroupSelection curGroupSelection = selections.get(selectionIndex);
                        Logger.i("ObtaliaMainFragment", "isFlickRight : [" + isFlickRight + "]");

                        // Offset 0 means the pager rests exactly on a page, so the stopped-state
                        // alpha is restored.
                        if (positionOffset == 0) {
                            Logger.i("ObtaliaMainFragment", "scroll : [stop]");
                            dimBg.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getDimEffect(), positionOffset, ScrollDirection.SCROLL_STOP, isFlickRight), Color.red(curGroupSelection.getDimEffect().getColor()), Color.green(curGroupSelection.getDimEffect().getColor()), Color.blue(curGroupSelection.getDimEffect().getColor())), PorterDuff.Mode.MULTIPLY);
                            dimItemView.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getFocusEffect(), positionOffset, ScrollDirection.SCROLL_STOP, isFlickRight), Color.red(curGroupSelection.getFocusEffect().getColor()), Color.green(curGroupSelection.getFocusEffect().getColor()), Color.blue(curGroupSelection.getFocusEffect().getColor())), PorterDuff.Mode.MULTIPLY);
                        } else if (sumPositionAndPositionOffset > horizontalOffset) {
                            Logger.i("ObtaliaMainFragment", "scroll : [right]");
                            dimBg.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getDimEffect(), positionOffset, ScrollDirection.SCROLL_RIGHT,isFlickRight), Color.red(curGroupSelection.getDimEffect().getColor()), Color.green(curGroupSelection.getDimEffect().getColor()), Color.blue(curGroupSelection.getDimEffect().getColor())), PorterDuff.Mode.MULTIPLY);
                            dimItemView.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getFocusEffect(), positionOffset, ScrollDirection.SCROLL_RIGHT, isFlickRight), Color.red(curGroupSelection.getFocusEffect().getColor()), Color.green(curGroupSelection.getFocusEffect().getColor()), Color.blue(curGroupSelection.getFocusEffect().getColor())), PorterDuff.Mode.MULTIPLY);

                        } else if (sumPositionAndPositionOffset < horizontalOffset) {
                            Logger.i("ObtaliaMainFragment", "scroll : [left]");
                            dimBg.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getDimEffect(), positionOffset, ScrollDirection.SCROLL_LEFT,isFlickRight), Color.red(curGroupSelection.getDimEffect().getColor()), Color.green(curGroupSelection.getDimEffect().getColor()), Color.blue(curGroupSelection.getDimEffect().getColor())), PorterDuff.Mode.MULTIPLY);
                            dimItemView.setColorFilter(Color.argb(computeAlpha(curGroupSelection.getFocusEffect(), positionOffset, ScrollDirection.SCROLL_LEFT, isFlickRight), Color.red(curGroupSelection.getFocusEffect().getColor()), Color.green(curGroupSelection.getFocusEffect().getColor()), Color.blue(curGroupSelection.getFocusEffect().getColor())), PorterDuff.Mode.MULTIPLY);

                        }
                    }
                }

                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Stored after use, so the next callback compares against this frame's position.
                horizontalOffset = sumPositionAndPositionOffset;

            }
        });

        verticalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.i("ObtaliaMainFragment", "onScrollStateChanged : " + newState + " / " +  candidateIndex);
                // Saved before the idle check so onScrolled sees the latest state.
                scrollState = newState;
                // State 0 is idle; the position is read again to catch a change that the settling
                // branch missed, and the inequality check keeps updateSelection from running twice
                // for one candidate.
                if (newState == 0) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition(); //get position from LinearLayout
                    if (candidateIndex != firstVisiblePosition) {
                        candidateIndex = firstVisiblePosition;
                        Logger.i("ObtaliaMainFragment", "onScrollStateChanged: current item # = " + candidateIndex);
                        updateSelection();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                Logger.w("ObtaliaMainFragment", "onScrolled : " + dy + " / " +  firstVisiblePosition);
                // While the list settles, the selection follows as soon as the first visible item
                // changes, before the scroll has fully stopped.
                if (scrollState == 2) { //settling
                        if (candidateIndex != firstVisiblePosition) {
                        candidateIndex = firstVisiblePosition;
                        Logger.w("ObtaliaMainFragment", "onScrollStateChanged: current item # = " + candidateIndex);
                        updateSelection();
                    }
                }
            }
        });

        verticalRecyclerView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_SCROLL
                        && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) { //fired if state is SCROLL && SOURCE_ROTARY (디지털 휠 회전 외부 이벤트)

                    // Every rotary event advances the tutorial stage whenever tutorialView has
                    // been set.
                    if (tutorialView != null) {
                        Logger.i("ObtaliaMainFragment", "change tutorial vi stage");
                        tutorialView.nextStage();
                    }

                    // The axis sign is flipped, so a negative axis value gives a positive delta
                    // and moves forward, e.g. axis -1 with a factor of 64 gives 64.
                    float delta = -event.getAxisValue(MotionEvent.AXIS_SCROLL) * scrollFactor;
                    // Rounding turns a product below 0.5 in size into 0, and a delta of 0 passes
                    // the end check and takes the forward branch.
                    delta = Math.round(delta);

                    Logger.i("ObtaliaMainFragment", "event.getAxisValue(MotionEvent.AXIS_SCROLL) =  " + event.getAxisValue(MotionEvent.AXIS_SCROLL) + "delta = " + delta);

                    // Don't do anything if we're already at the end of list
                    if ((delta < 0 && !verticalRecyclerView.canScrollVertically(-1))
                            || (delta > 0 && !verticalRecyclerView.canScrollVertically(1))) {
                        return false;
                    }

                    // Set before scrolling so the updateSelection that this scroll triggers skips
                    // its tick vibration.
                    wheelScrolling = true;

                    // Each rotary event moves exactly one item, however large delta is; the scroll
                    // listener then updates candidateIndex.
                    if (delta < 0) {
                        if (candidateIndex > 0) {
                            verticalRecyclerView.smoothScrollToPosition(candidateIndex - 1);
                            verticalRecyclerView.requestFocus();
                        }
                    } else {
                        // Bounded by the current adapter, which holds one item for touch-driven
                        // groups.
                        if (candidateIndex < verticalRecyclerView.getAdapter().getItemCount() - 1) {
                            verticalRecyclerView.smoothScrollToPosition(candidateIndex + 1);
                            verticalRecyclerView.requestFocus();
                        }
                    }

                }
                // Never consumes the event, so other handlers still see it.
                return false;
            }
        });

        guideText.setText(firstScrollable.getTitle());

        View saveButtonView = rootView.findViewById(R.id.saveButton);
        Objects.requireNonNull(saveButtonView);
        stylizeButton = (Button) saveButtonView;
        // Clips drawing to the button's outline, so its shape comes from the background outline.
        stylizeButton.setClipToOutline(true);
        stylizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("ObtaliaMainFragment", "Clicked");
                // Posts the close result to the shared ViewModel before telling the callbacks to
                // save.
                viewModel.postResult("Response:Obtalia:CloseFragment:OkButton");
                obtaliaCallbacks.onSave();
            }
        });
        // Initialize tutorial Helper to show tutorial
        tutorialHelper = new TutorialHelper(context);
        tutorialHelper.init();
        boolean isTutorialShown = tutorialHelper.isTutorialShown();
        Logger.i("ObtaliaMainFragment", "tutorial check val = " + isTutorialShown);
        if (!isTutorialShown) {
            showTutorialView();

            tutorialHelper.setTutorialShown(true);
        }

        return rootView;	
    }

    @Override
    public void onDetach() {
        Logger.i("ObtaliaMainFragment", "onDetach");
        super.onDetach();
        // Stops any pending slide of the stylize button once the fragment leaves its host.
        buttonAnimator.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Vibration에 대한 함수입니다.
     */

    public final void vibrate(boolean force, int feedback) {
        // Does nothing if no vibrator service is available.
        Vibrator vibrator =  (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Non-forced feedback is skipped during a wheel step; forced feedback always plays.
            if (!force && wheelScrolling) {
                Logger.i("ObtaliaMainFragment", "skip");
            } else {
                Logger.i("ObtaliaMainFragment", "vibrated");
                // A feedback value of 83 selects a heavy click; any other value selects a tick.
                vibrator.vibrate(VibrationEffect.createPredefined(feedback == 83 ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_TICK));
            }
        }
    }

    /**
     * Alpha for an effect overlay. While moving, EFFECT_GETTING_DARKER grows with distance from
     * the current page, EFFECT_GETTING_BRIGHTER is 0 and other types are 255. Stopped,
     * GETTING_DARKER is 0 and all others 255. Both moving directions use the same rule, and only
     * isFlickRight changes it.
     */
    public final int computeAlpha(EffectItem effectItem, float positionOffset, ScrollDirection scrollDirection, Boolean isFlickRight) {
        int resultAlpha = 0;
        int curAlpha = 0;
        if (scrollDirection == ScrollDirection.SCROLL_RIGHT) {
            if (isFlickRight == false ) {
                if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_DARKER) {
                    // Dragging left from the current page, offset falls as the drag grows, e.g.
                    // offset 0.7 gives (int)(255 * 0.3) = 76.
                    curAlpha = (int) (255.f * (1-positionOffset));
                }
                else if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_BRIGHTER)
                {
                    curAlpha = 0;
                }
                else
                {
                    curAlpha = 255;
                }
            }
            else
            {
                if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_DARKER) {
                    // Dragging right from the current page, offset rises with the drag, e.g.
                    // offset 0.3 gives (int)(255 * 0.3) = 76 and offset 0.9 gives 229.
                    curAlpha = (int)(255.f * (positionOffset));
                }
                else if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_BRIGHTER)
                {
                    curAlpha = 0;
                }
                else
                {
                    curAlpha = 255;
                }
            }
            resultAlpha = curAlpha;

        } else if (scrollDirection == ScrollDirection.SCROLL_LEFT) {
            if (isFlickRight == false ) {
                if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_DARKER) {
                    curAlpha = (int) (255.f * (1-positionOffset));
                }
                else if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_BRIGHTER)
                {
                    curAlpha = 0;
                }
                else
                {
                    curAlpha = 255;
                }
            }
            else
            {
                if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_DARKER) {
                    curAlpha = (int)(255.f * (positionOffset));

                }
                else if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_BRIGHTER)
                {
                    curAlpha = 0;
                }
                else
                {
                    curAlpha = 255;
                }
            }
            resultAlpha = curAlpha;
        } else {
            if (effectItem.getEffectType() == EffectItem.EffectType.EFFECT_GETTING_DARKER) {
                resultAlpha = 0;
            }
            else
            {
                resultAlpha = 255;
            }


        }


        Logger.i("ObtaliaMainFragment", "# resultAlpha : " + resultAlpha);
        return resultAlpha;
    }


    /**
     * Returns the description of the first matching candidate, or null. Groups with a null id are
     * skipped; the search ends at the first matching group that holds the selection, even when
     * that selection lacks the candidate, and otherwise goes on to later groups with the same id.
     */
    public String findCandidateDescription(String groupSelectionId, String selectionId, String candidateId) {
        Selection selectedSelection = null;
        Candidate selectedCandidate = null;
        for (GroupSelection groupSelection : selections) {
            if ((groupSelection.getGroupId() == null) ||
                    (!groupSelection.getGroupId().equals(groupSelectionId))) {
                continue;
            }
            selectedSelection = groupSelection.getSelectionById(selectionId);
            if (selectedSelection != null) {
                selectedCandidate = selectedSelection.getCandidateById(candidateId);
                break;
            }

        }

        if (selectedCandidate != null) {
            return selectedCandidate.getDescription();
        } else {
            return null;
        }
    }

    /**
     * The description is stored before the image lookup, so it is still applied when
     * populateCandidateViews builds the image later.
     */
    public void setCandidateScreenReader(String candidateId, String description) {
        Logger.i("ObtaliaMainFragment", "setCandidateScreenReader: candidateId = [" + candidateId + "], description = [" + description + "]");
        this.candidateDescriptions.put(candidateId, description);
        ImageView image = this.candidateImages.get(candidateId);
        if (image == null) {
            Logger.e("ObtaliaMainFragment", "setCandidateScreenReader: image = null");
            return;
        }
        image.setContentDescription(description);
        image.setScreenReaderFocusable(true);
    }

    public final void setIndicatorPosition(int index) {
        indicator.w(index);
    }

    /**
     * Called on candidate changes; passing false leaves out the group title so only the candidate
     * name is announced.
     */
    public final void updateSelectionScreenReader(ImageView imageView, GroupSelection selection) {
        setScrollableSelectionScreenReader(imageView, selection, false);
    }

    /**
     * Makes the overlay announce the chosen candidate for scroll-driven groups and hides it from
     * the screen reader for all others; with isTitleRequired, the group title comes first.
     */
    public final void setScrollableSelectionScreenReader(ImageView imageView, GroupSelection groupSelection, boolean isTitleRequired){
        if (imageView == null) {
            Logger.w("ObtaliaMainFragment", "setScrollableSelectionScreenReader: imageView is null!");
            return;
        }
        if (groupSelection == null) {
            Logger.w("ObtaliaMainFragment", "setScrollableSelectionScreenReader: groupSelection is null!");
            return;
        }
        if (groupSelection.getActionType() != GroupSelection.ActionType.CHANGE_CANDIDATE_BY_SCROLL) {
            Logger.i("ObtaliaMainFragment", "setScrollableSelectionScreenReader: selection action type = [" + groupSelection.getActionType() + "]");
            imageView.setScreenReaderFocusable(false);
            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return;
        }
        Selection curSelection = groupSelection.getSelection();
        if (curSelection == null) {
            Logger.w("ObtaliaMainFragment", "setScrollableSelectionScreenReader: selection is null!");
            return;
        }
        try {
            // Indexes past the end are logged and skipped; any exception from the lookup, such as
            // a negative index, is caught and logged.
            int selectedIndex = curSelection.getCandidateIndex();
            if (selectedIndex >= curSelection.getCandidates().size()) {
                Logger.w("ObtaliaMainFragment", "setScrollableSelectionScreenReader: getSelectedCandidate = [" + selectedIndex + "], getCandidates size = [" + curSelection.getCandidates().size() + "]");
                return;
            }
            String displayName = curSelection.getCandidates().get(selectedIndex).getDisplayName();
            Logger.i("ObtaliaMainFragment", "setScrollableSelectionScreenReader: displayName = [" + displayName + "], isTitleRequired = [" + isTitleRequired  + "], title = [" + groupSelection.getTitle() + "]");

            imageView.setScreenReaderFocusable(true);
            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Assertive live region, so screen readers announce a new description right away.
            imageView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
            // Example: title "Color" and name "Blue" give "Color. Blue" with the title, or "Blue"
            // without it.
            imageView.setContentDescription(isTitleRequired ? groupSelection.getTitle() + ". " + displayName : displayName);

        } catch (Exception e) {
            Logger.w("ObtaliaMainFragment", "setScrollableSelectionScreenReader: e.getMessage = [" + e.getMessage() + "]");
        }

    }

    /**
     * Indicator에 대한 설정입니다.
     */
    public final void setupIndicator() {
        indicator.setType(SeslwIndicator.c_2.LINEAR);
        // Runs once per pager page, so selectionAdapter must already be assigned.
        for (int i = 0; i < selectionAdapter.getItemCount(); i++) {  //기본 Indicator 갯수만큼
            indicator.v();
        }
        indicator.y();
    }

}
