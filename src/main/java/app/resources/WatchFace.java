/*
 * Holds the shared state of a watch face (mode, natural and native sizes, the ambient, visible,
 * preview and locked flags, and a list of WidgetCover elements) and pushes every state change down
 * to each element and to the root WatchFaceWidget. A subclass supplies the abstract hooks, and
 * create must run before use and destroy at the end. In NORMAL mode create registers a broadcast
 * receiver and a HideInformationManager; both post to a main-looper Handler that drives locale and
 * lock changes, and destroy undoes them. Ambient switches while visible are played as one
 * AnimatorSet whose completion triggers refresh. Drawing scales and centres the root widget to the
 * native size and, on round screens, paints over everything outside the inscribed circle.
 */
package app.resources;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;

import app.resources.data.DataManager;
import app.widget.cover.WidgetCover;
import app.resources.face.WatchfaceStateHelper;
import app.resources.face.WatchfaceXml;
import app.resources.mode.DisplayMode;
import app.resources.util.HideInformationManager;
import app.resources.util.Logger;
import app.resources.util.ResourceListener;

import c.a0.g.u;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class WatchFace implements u.e_2 {
    private static final String TAG = "Watchface";
    /**
     * Message codes for the handler built in create. Receiver and hide-information callbacks post
     * these instead of acting directly, so locale and lock changes run through handleMessage on
     * the main looper.
     */
    private static final int HANDLER_ON_LOCALE_CHANGED = 1;
    private static final int HANDLER_ON_SCREEN_OFF = 2;
    private static final int HANDLER_ON_USER_PRESENT = 3;
    private static final int HANDLER_ON_HIDE_INFORMATION_CHANGED = 4;
    /**
     * Static slot set by create and cleared by destroy, both only in ANDROIDX_HEADLESS mode, so it
     * stays null unless a headless face is alive.
     */
    public static WatchFace instance;
    public DisplayMode mode = DisplayMode.NORMAL;
    public Context context;
    /**
     * Design size the root widget is laid out in; nativeSize is the real screen size given to
     * setNativeSize, and their ratio gives the draw scale.
     */
    public Size naturalSize = null;
    public Size nativeSize = null;
    public ComplicationListener complicationListener;
    public WatchFaceWidget widget;
    public ArrayList<WidgetCover> elements = new ArrayList<>();
    public boolean visible = false;
    public boolean ambient = false;
    public boolean preview = true;
    public boolean roundScreen = false;
    /**
     * Both are non-null only on a round screen; draw paints clipPath with this paint after the
     * widget, covering the corners outside the circle.
     */
    public Paint backgroundPaint = null;
    public Path clipPath = null;
    public ArrayList<kotlin.Pair<Integer, c.a0.g.h_2>> complications;
    public WatchfaceXml faceData = null;
    /**
     * The single ambient transition in flight; cleared when it ends or is cancelled.
     * setDeviceLocked treats null here as "no transition running".
     */
    public AnimatorSet animatorSet = null;
    /**
     * Reset when the current set starts and set on cancel, so handleAnimationEnd refreshes only
     * after a transition that ran to completion.
     */
    public boolean animationCancelled = false;
    /**
     * Forwards to the handle methods, which ignore events from any set other than the current
     * animatorSet.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override public void onAnimationCancel(Animator a) {
            handleAnimationCancel(a);
        }
        @Override public void onAnimationEnd(Animator a) {
            handleAnimationEnd(a);
        }
        @Override public void onAnimationRepeat(Animator a) {}
        @Override public void onAnimationStart(Animator a) {
            handleAnimationStart(a);
        }
    };
    public c.a0.g.f0.a configuration = null;
    public c.a0.g.f_2 faceInfo = null;
    /**
     * Added to the root widget in the constructor and removed in destroy; each ready report fans
     * out to every ResourceListener through notifyListeners.
     */
    public FaceWidget.ResourceReadyListener resourceReadyListener = new FaceWidget.ResourceReadyListener() {
        @Override
        public void onResourceReady(FaceWidget widget) {
            notifyListeners();
        }
    };
    public interface ComplicationListener {
        void onComplicationsChanged(ArrayList<kotlin.Pair<Integer, c.a0.g.h_2>> complications);
    }
    /**
     * While notifyListeners iterates, dispatching is true and removeUpdateListener only nulls a
     * slot. ArrayList.set is not a structural change, so the for-each loop keeps going without a
     * ConcurrentModificationException, and the nulls are purged afterwards.
     */
    public ArrayList<ResourceListener> updateListeners = new ArrayList<>();
    public boolean dispatching = false;
    public Handler handler = null;
    public BroadcastReceiver receiver = null;
    /**
     * Read from KeyguardManager in create (NORMAL mode only) and afterwards changed only through
     * setDeviceLocked.
     */
    public boolean deviceLocked;

    public HideInformationManager hideInformation = null;
    /**
     * A null updateListener is replaced by DummyUpdateListener so WatchFaceWidget.invalidate can
     * always call perform. The root widget starts at the origin with the natural size until
     * setNativeSize moves and scales it. DataManager.init runs here, ahead of the
     * DataManager.getInstance calls in updateTime, setVisible and onLocaleChanged.
     */
    public WatchFace(Context context, Size natural, DisplayMode mode, Action updateListener) {
        Logger.log(TAG, "com.samsung.watchface-1.0(1) Target:"+mode);
        if(updateListener == null)
            updateListener = new DummyUpdateListener();
        this.context = context;
        this.naturalSize = natural;
        this.mode = mode;
        widget = new WatchFaceWidget(updateListener);
        widget.setGeometry(0, 0, naturalSize.getWidth(), naturalSize.getHeight());
        widget.addResourceReadyListener(resourceReadyListener);
        DataManager.init(context);
    }
    // ANDROIDX_HEADLESS mode instance
    public static WatchFace getInstance() {
        return instance;
    }
    /**
     * Action that only logs; it is used when no listener is given and can be replaced later
     * through setWidgetListener.
     */
    public static final class DummyUpdateListener implements Action {
        public DummyUpdateListener() {}

        @Override
        public void perform() {
            Logger.log(TAG,"DummyUpdateListener gets onNeedToUpdate!!");
        }
    }
    public DisplayMode getMode() {
        return mode;
    }

    public abstract WatchfaceStateHelper getFaceController();

    public abstract int getIntProperty(int id);
    public abstract String getStringProperty(String id);

    public abstract void onPropertySet(String id, String value);
    public abstract void onDataEvent(int dataType, c.a0.d.i.a data);
    public abstract void onCreate();
    public abstract void onDispose();
    public abstract void onResume();
    public void refresh() {
        onRefresh();
    }
    public void onVisibilityChanged(boolean isVisible) {}
    public void onAmbientChanged(boolean isAmbient) {}
    public void onPreviewChanged(boolean preview) {}
    public void onRefresh() {}
    // Device state(locked / unlocked)
    public final void setDeviceLocked(boolean locked) {
        // Acts only on a real change. It pushes the flag to every element, then calls
        // onStateChanged. When the new state is locked while ambient and no transition is running,
        // it refreshes directly; with a transition in flight, the refresh is left to
        // handleAnimationEnd.
        if (deviceLocked != locked) {
            Logger.log(TAG, "deviceLocked changed: [" + deviceLocked + "] -> [" + locked + "]");
            deviceLocked = locked;
            for (int i = 0; i < elements.size(); i++) {
                WidgetCover e = elements.get(i);
                e.setLocked(locked);
            }
            onStateChanged();
            if (deviceLocked && isAmbient()) {
                if (animatorSet == null) {
                    Logger.log(TAG, "refresh OffloadLayout!!");
                    refresh();
                }
            }
        }
    }
    // subclass override point
    public abstract void onStateChanged();

    public boolean isWidgetReady() {
        return widget.isResourceReady();
    }
    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so animatorSet is cleared on
     * both paths, but refresh only happens when the set was not cancelled.
     */
    public final void handleAnimationEnd(Animator animation) {
        if (animation == animatorSet) {
            animatorSet = null;
        }
        if (!animationCancelled) {
            refresh();
        }
    }
    public final void handleAnimationStart(Animator animation) {
        if (animation == animatorSet) {
            animationCancelled = false;
        }
    }
    public final void handleAnimationCancel(Animator animation) {
        if (animation == animatorSet) {
            animationCancelled = true;
        }
    }
    public final void notifyComplicationsChanged() {
        if (complicationListener != null) {
            complicationListener.onComplicationsChanged(complications);
        }
    }
    /**
     * Calls onResourceReady on each non-null listener, then removes the nulls one at a time until
     * ArrayList.remove(null) returns false. Example: with [A, B, C], if B removes itself in its
     * callback the list is [A, null, C] during the loop and [A, C] after.
     */
    public final void notifyListeners() {
        dispatching = true;
        for(ResourceListener u : updateListeners) {
            if (u != null) {
                u.onResourceReady();
            }
        }
        dispatching = false;
        // drop listeners removed while dispatching
        while(updateListeners.remove(null));
    }
    /**
     * On a round screen the canvas is saved before the widget draws and restored to that count
     * afterwards, so a clip or transform left by the widget does not shift the mask. The mask is
     * then painted over the corners. Square screens skip both the save and the mask.
     */
    public final void draw(Canvas canvas) {
        int checkPoint = -1;
        if (roundScreen) {
            checkPoint = canvas.save();
        }
        widget.draw(canvas);
        if (roundScreen) {
            canvas.restoreToCount(checkPoint);
            if (clipPath != null) {
                canvas.drawPath(clipPath, backgroundPaint);
            }
        }
    }
    /**
     * Each element's widget is detached and the element is released before the list is emptied.
     * Null entries are skipped.
     */
    public void clearElements() {
        for (int i = 0; i < elements.size(); i++) {
            WidgetCover e = elements.get(i);
            if (e != null) {
                e.getWidget().unparent();
                e.release();
            }
        }
        elements.clear();
    }
    public void onTap(int tapType, int x, int y, long time) {
        widget.onTapCommand(tapType, x, y, time);
    }
    public void updateTime(long time) {
        updateTimeForced(time, false);
    }
    public void updateTimeForced(long time, boolean forced) {
        DataManager.getInstance().updateTime(time, forced);
    }
    /**
     * Sets each element's ambient look directly, with no animation and without touching the
     * ambient field, unlike setAmbient.
     */
    public void setElementsDimmed(boolean dimmed) {
        for (int i = 0; i < elements.size(); i++) {
            WidgetCover e = elements.get(i);
            e.setAmbient(dimmed);
        }
    }
    public final boolean isAmbient() {
        return ambient;
    }
    public final boolean isPreview() {
        return preview;
    }
    public final boolean isVisible() {
        return visible;
    }

    // When visible, elements are animated into the new mode.
    public final void setAmbient(boolean ambient) {
        // Acts only on a real change: the subclass hook runs first, then each element gets the new
        // state. When visible, elements append their transitions to a fresh list that is played as
        // one set. When hidden, animators stays null, any running set is cancelled (its elements
        // then get applyHiddenState), and refresh runs at once.
        if (this.ambient != ambient) {
            Logger.log(TAG,"ambient mode changed, [" + this.ambient + "]->[" + ambient  + "]");
            this.ambient = ambient;
            onAmbientChanged(ambient);
            ArrayList<Animator> animators = null;
            boolean visible = isVisible();
            if (isVisible()) {
                animators = new ArrayList<Animator>();
            }
            for (int i = 0; i < elements.size(); i++) {
                WidgetCover e = elements.get(i);
                e.setShown(ambient, visible, animators);
            }
            if (isVisible()) {
                startAnimations(animators);
            }
            else {
                cancelAnimations();
                refresh();
            }
        }
    }
    /**
     * Implementation of c from u.e_2: it stamps the current wall-clock time and goes through
     * onTap, so subclasses overriding onTap see these taps too.
     */
    @Override
    public void c(int tapType, int x, int y) {
        onTap(tapType, x, y, System.currentTimeMillis());
    }

    /**
     * Data is updated before onResume and the elements, so they read values for the new locale.
     */
    public final void onLocaleChanged() {
        DataManager.getInstance().onLocaleChanged();
        onResume();
        for (int i = 0; i < elements.size(); i++) {
            WidgetCover e = elements.get(i);
            e.onLocaleChanged();
        }
        Logger.log(TAG, "localeChanged!!");
    }
    /**
     * Stores the list reference and passes it straight to the listener, if one is set; later
     * changes reach the listener only through another call here or notifyComplicationsChanged.
     */
    public void setComplications(ArrayList<kotlin.Pair<Integer, c.a0.g.h_2>> complications) {
        this.complications = complications;
        notifyComplicationsChanged();
    }
    public void setComplicationListener(ComplicationListener listener) {
        complicationListener = listener;
    }
    /**
     * The paint is prepared before the mask. updateClipPath builds the mask only once nativeSize
     * is known; otherwise setNativeSize builds it later. Turning round off drops both to null, so
     * draw skips the mask.
     */
    public void setRoundScreen(boolean isRoundScreen) {
        if (isRoundScreen != roundScreen) {
            roundScreen = isRoundScreen;
            updateBackgroundPaint();
            updateClipPath();
        }
    }
    // Updates the size and scale of widget when screen size changes. Widget is always centered.
    public final void setNativeSize(Size native_size) {
        this.nativeSize = native_size;
        // Example: natural 360x360 and native 480x450 give resizeX 1.3333 and resizeY 1.25, so
        // scale is 1.25. The scaled size is 450x450, so moveX = (480 - 450) / 2 = 15 and moveY =
        // 0. The smaller ratio keeps the whole face on screen.
        float resizeX = (float) this.nativeSize.getWidth() / this.naturalSize.getWidth();
        float resizeY = (float) this.nativeSize.getHeight() / this.naturalSize.getHeight();

        float scale = Math.min(resizeX, resizeY);
        int moveX = (this.nativeSize.getWidth() - (int) (scale * this.naturalSize.getWidth())) / 2;
        int moveY = (this.nativeSize.getHeight() - (int) (scale * this.naturalSize.getHeight())) / 2;
        Logger.log(TAG,"mNativeSize:" + this.nativeSize + " mNaturalSize:" + this.naturalSize + " scale:" + scale + " moved by:" + moveX + "," + moveY);

        Rect geom = widget.getGeometry();
        // Only the origin changes; width and height are kept from the current geometry and
        // setScale applies the size change.
        widget.setGeometry(moveX, moveY, geom.width(), geom.height());
        widget.setScale(scale);
        // The old mask matched the previous native size, and updateClipPath only builds when
        // clipPath is null, so it is dropped first.
        clipPath = null;
        updateClipPath();
    }
    /**
     * Elements are updated only on a real change, but the hide-information re-check is posted on
     * every call once create has built a handler. Posting it re-derives the locked state from the
     * keyguard and the hide-information state.
     */
    public final void setPreview(boolean newPreview) {
        if (preview != newPreview) {
            Logger.log(TAG,"preview changed, [" + preview + "]->[" + newPreview  + "]");
            preview = newPreview;
            onPreviewChanged(preview);
            for (int i = 0; i < elements.size(); i++) {
                WidgetCover e = elements.get(i);
                e.setPreview(preview);
            }
        }
        // reevaluate the device locked state
        if(handler != null) {
            handler.sendEmptyMessage(HANDLER_ON_HIDE_INFORMATION_CHANGED);
        }
    }
    public void setFaceData(WatchfaceXml faceData) {
        applyFaceData(faceData, false);
    }
    /**
     * The face data is stored even when getFaceController returns null. Otherwise the controller
     * receives it and is refreshed only when refresh is true; setFaceData is the no-refresh form.
     */
    public void applyFaceData(WatchfaceXml faceData, boolean refresh) {
        this.faceData = faceData;
        WatchfaceStateHelper parcelableHelper = getFaceController();
        if (parcelableHelper != null) {
            parcelableHelper.setFaceData(this.faceData);
            if (refresh) {
                parcelableHelper.refresh();
            }
        }
    }
    /**
     * Acts only on a real change: the hook runs, every element is enabled or disabled to match,
     * then DataManager is resumed when visible and paused when hidden.
     */
    public final void setVisible(boolean v) {
        if (visible != v) {
            Logger.log(TAG,"visibility changed, [" + visible + "]->[" + v + "]");
            visible = v;
            onVisibilityChanged(visible);
            for (int i = 0; i < elements.size(); i++) {
                WidgetCover e = elements.get(i);
                e.setEnabled(visible);
            }
            if (visible) {
                DataManager.getInstance().resume();
            } else {
                DataManager.getInstance().pause();
            }
        }
    }
    /**
     * Built lazily on first call and cached. getFaceInfo wraps this same object, so later calls to
     * both return the same instances.
     */
    public c.a0.g.f0.a getConfiguration() {
        if(configuration == null) {
            configuration = new c.a0.g.f0.a(new c.a0.g.f0.d_2(
                    Arrays.asList(
                            new c.a0.g.f0.g_2.a(
                                    Arrays.asList(
                                            c.a0.g.f0.h_2.BASE,
                                            c.a0.g.f0.h_2.COMPLICATIONS,
                                            c.a0.g.f0.h_2.COMPLICATIONS_OVERLAY
                                    ),
                                    "{ foo: \"bar\" }".getBytes()
                            )
                    )
            ));
        }
        return configuration;
    }
    public c.a0.g.f_2 getFaceInfo() {
        if(faceInfo == null) {
            faceInfo = new c.a0.g.f_2(new ArrayList<>(), getConfiguration());
        }
        return faceInfo;
    }

    public FaceWidget getWidget() {
        return widget;
    }

    /**
     * Replaces the widget's action. If an invalidate is still pending, the new action is called at
     * once so that redraw request is not lost.
     */
    public void setWidgetListener(Action listener) {
        widget.setUpdateListener(listener);
    }
    /**
     * A set still running is cancelled first. Its cancel and end callbacks still see it as
     * animatorSet, so it is marked cancelled and no refresh follows. The new set plays every
     * collected animator together, and its start callback clears animationCancelled.
     */
    public final void startAnimations(ArrayList<Animator> a) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(a);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }
    /**
     * Unlike clearElements, the element is not released here; only its widget is detached and the
     * entry removed.
     */
    public final void removeElement(WidgetCover e) {
        e.getWidget().unparent();
        elements.remove(e);
    }
    /**
     * Does nothing when no set is running. Otherwise it cancels the set and forces every element
     * into its hidden state, because the transition may have stopped part way.
     */
    public final void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            for (int i = 0; i < elements.size(); i++) {
                WidgetCover e = elements.get(i);
                e.applyHiddenState();
            }
        }
    }
    /**
     * The element's widget becomes a child of the root widget, so it is drawn and scaled with it;
     * current flags such as ambient or locked are not pushed to it here.
     */
    public final void addElement(WidgetCover element) {
        elements.add(element);
        widget.add(element.getWidget());
    }

    /**
     * The paint is created once and kept while the screen stays round; its colour comes from a
     * resource.
     */
    public final void updateBackgroundPaint() {
        if (roundScreen) {
            if (backgroundPaint == null) {
                backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                backgroundPaint.setColor(context.getColor(R.color.obtalia_background_color));
            }
        }
        else {
            backgroundPaint = null;
        }
    }

    /**
     * The mask is the full native rectangle minus a circle centred on the screen with radius half
     * the shorter side. Example: native 450x400 gives a circle at (225, 200) with radius 200,
     * leaving two 25-pixel side strips plus the corners. It is built once and reused until
     * setNativeSize clears it.
     */
    public final void updateClipPath() {
        if (roundScreen && (nativeSize != null) && (clipPath == null)) {
            int width = nativeSize.getWidth();
            int height = nativeSize.getHeight();
            clipPath = new Path();
            clipPath.addRect(0, 0, width, height, Path.Direction.CW);
            Path circle = new Path();
            circle.addCircle((float) width / 2, (float) height / 2,
                             (float) Math.min(width, height) / 2, Path.Direction.CW);
            clipPath.op(circle, Path.Op.DIFFERENCE);
        }
        else if (!roundScreen) {
            clipPath = null;
        }
    }

    /**
     * Root widget that turns repeated invalidate calls into a single perform of updateListener
     * until onPreDraw clears the flag at the next draw. It counts as ready only when its children
     * are ready too.
     */
    public static final class WatchFaceWidget extends FaceWidget {
        public Action updateListener;
        public boolean invalidated = false;

        public WatchFaceWidget(Action updateListener){
            this.updateListener = updateListener;
        }

        public void setUpdateListener(Action listener) {
            updateListener = listener;
            if (invalidated) {
                updateListener.perform();
            }
        }

        @Override
        public final void invalidate() {
            // Later invalidate calls before the next draw are dropped, so the listener sees at
            // most one request per frame.
            if (!invalidated) {
                invalidated = true;
                updateListener.perform();
            }
        }

        @Override
        public void onPreDraw(Canvas canvas) {
            invalidated = false;
        }

        @Override
        public boolean isResourceReady() {
            return isResourceReadyIncludingChildren();
        }

        @Override
        public void onReadinessChanged() {
            Logger.log(TAG,"isResourceReadyIncludingChildren: " + isResourceReadyIncludingChildren());
            // Readiness is reported only when the widget and all of its children are ready; a
            // partial tree only logs.
            if (isResourceReadyIncludingChildren()) {
                notifyResourceReady();
            }
        }
    }
    /**
     * Duplicates are ignored; indexOf compares with equals.
     */
    public void addUpdateListener(ResourceListener u) {
        if(updateListeners.indexOf(u) < 0) {
            updateListeners.add(u);
        }
    }
    /**
     * onCreate runs before anything is registered. In NORMAL mode the initial locked flag is read
     * straight from KeyguardManager without going through setDeviceLocked, so elements and
     * onStateChanged are not told about that first value.
     */
    public final void create() {
        Logger.log(TAG,"create");
        onCreate();
        // register broadcast receiver
        if(mode == DisplayMode.NORMAL) {
            // LOCALE/PHONE_LOCK/USER_PRESENT
            // Construct handler to listen events
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == HANDLER_ON_LOCALE_CHANGED) {
                        onLocaleChanged();
                    } else if (msg.what == HANDLER_ON_SCREEN_OFF) {
                        setDeviceLocked(true);
                    } else if (msg.what == HANDLER_ON_USER_PRESENT) {
                        setDeviceLocked(false);
                    } else if (msg.what == HANDLER_ON_HIDE_INFORMATION_CHANGED) {
                        // The face counts as locked only when the keyguard is locked and the
                        // hide-information state is anything other than SHOW.
                        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        boolean isDeviceLocked = km.isDeviceLocked();
                        HideInformationManager.State hideInformationState = hideInformation.getState();
                        Logger.log(TAG, "isDeviceLocked:" + isDeviceLocked + " hideInformationState:" + hideInformationState);
                        boolean isDeviceLockedUpdatedValue = (isDeviceLocked && (hideInformationState != HideInformationManager.State.SHOW));
                        setDeviceLocked(isDeviceLockedUpdatedValue);
                    }
                }
            };
            // The handler already exists here, so it is in place before HideInformationManager
            // starts and before the receiver is registered, since both post to it.
            final KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            deviceLocked = km.isDeviceLocked();
            // Create instance to listen hideInformation
            hideInformation = new HideInformationManager(context, new HideInformationManager.Callback(){
                @Override
                public void onHideInformationChanged() {
                    handler.sendEmptyMessage(HANDLER_ON_HIDE_INFORMATION_CHANGED);
                }
            });
            hideInformation.start();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                        handler.sendEmptyMessage(HANDLER_ON_LOCALE_CHANGED);
                    } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        // Screen off posts a lock only under the same rule as the hide-information
                        // check; otherwise nothing is posted. User present always posts an unlock.
                        boolean isDeviceLocked = km.isDeviceLocked();
                        HideInformationManager.State hideInformationState = hideInformation.getState();
                        Logger.log(TAG, "isDeviceLocked:" + isDeviceLocked + " hideInformationState:" + hideInformationState);
                        boolean isDeviceAbleToBeLocked = (isDeviceLocked && (hideInformationState != HideInformationManager.State.SHOW));
                        if (isDeviceAbleToBeLocked) {
                            handler.sendEmptyMessage(HANDLER_ON_SCREEN_OFF);
                        }
                    } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                        handler.sendEmptyMessage(HANDLER_ON_USER_PRESENT);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, intentFilter);
            Logger.log(TAG, "registered for locale changed, screen off and user present");
        }
        else if(mode == DisplayMode.ANDROIDX_HEADLESS) {
            Logger.log(TAG, "ANDROIDX_HEADLESS!! keep current instance:"+this);
            instance = this;
        }
    }
    public void removeUpdateListener(ResourceListener u) {
        // A listener that is not in the list is ignored.
        int i = updateListeners.indexOf(u);
        if(i >= 0) {
            // while dispatching, only mark the slot so the iteration is not disturbed
            if(dispatching) {
                updateListeners.set(i, null);
            }
            else {
                updateListeners.remove(u);
            }
        }
    }
    /**
     * In NORMAL mode this uses receiver, hideInformation and handler, so create must have run
     * first. Cancelling the running set fires its callbacks with animationCancelled set, so no
     * refresh follows. Pending handler messages are removed so none runs after teardown. Elements
     * are then detached and released. Update listeners and the stored complication list are left
     * as they are.
     */
    public final void destroy() {
        Logger.log(TAG,"destroy");
        complicationListener = null;
        widget.deleteResourceReadyListener(resourceReadyListener);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // unregister broadcast receiver
        if(mode == DisplayMode.NORMAL) {
            context.unregisterReceiver(receiver);
            receiver = null;
            Logger.log(TAG, "unregistered localeDeviceLockBroadcastReceiver");
            hideInformation.stop();
            hideInformation = null;
            handler.removeMessages(HANDLER_ON_LOCALE_CHANGED);
            handler.removeMessages(HANDLER_ON_SCREEN_OFF);
            handler.removeMessages(HANDLER_ON_USER_PRESENT);
            handler.removeMessages(HANDLER_ON_HIDE_INFORMATION_CHANGED);
        }
        clearElements();
        if(mode == DisplayMode.ANDROIDX_HEADLESS) {
            Logger.log(TAG, "ANDROIDX_HEADLESS!! reset androidXHeadlessInstance:" +this);
            instance = null;
        }
    }
}
