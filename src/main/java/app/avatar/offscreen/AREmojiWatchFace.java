/*
 * Runs a watch face that shows an animated 3D avatar over a still preview image, with a clock,
 * four corner complications and a darkening cover layered above it. onCreate loads the saved
 * settings, resolves the chosen avatar to a bundled asset or to a model directory under the app's
 * files dir, builds the element stack, and starts the complication manager, offload snapshot
 * helper and content listener. In normal mode a state tracker chooses animations by device state,
 * and playback is gated by the ready flag, visibility, ambient and preview. Setting changes go
 * through onPropertySet, and clearElements releases what onCreate started.
 */
package app.avatar.offscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import c.a0.d.i.a;
import c.a0.g.f_2;
import c.a0.g.h_2;
import c.a0.g.u;

import app.analytics.Analytics;
import app.complication.Complication;
import app.complication.ComplicationManager;
import app.complication.type.Corner;
import app.content.ContentManager;
import app.face.analog.AnalogClockItem;
import app.face.analog.DigitalTimeItem;
import app.face.analog.DigitalTimeOffloadLayout;
import app.gl.surface.Renderer;
import app.gl.surface.SurfaceProvider;
import app.input.TapListener;
import app.resources.Action;
import app.resources.WatchFace;
import app.resources.data.DataManager;
import app.resources.face.WatchfaceStateHelper;
import app.resources.mode.DisplayMode;
import app.resources.offload.OffloadLayoutBase;
import app.resources.util.ColorUtils;
import app.resources.util.ImageLoader;
import app.state.StateTracker;
import app.widget.cover.FillColorCover;
import app.widget.cover.ImageCover;
import app.widget.cover.WidgetCover;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.FillColorWidget;
import com.samsung.android.watch.watchface.widget.PunchAreaWidget;

import kotlin.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AREmojiWatchFace extends WatchFace implements SurfaceProvider,
                                                           WatchfaceStateHelper.Listener,
                                                           StateTracker.Listener,
                                                           LifecycleOwner,
                                                           OffloadLayoutBase.Settings {
  private static final String TAG = "AREmojiWatchface";
  /**
   * Animation names per device state. playAnimation draws from the list for the current state, and
   * lists with more than one entry let it avoid repeating the last animation played.
   */
  public static final EnumMap<StateTracker.State, List<String>> animationsByState;
  /**
   * Static and shared by every instance: the face size passed to the superclass and used for the
   * renderer and full-screen covers.
   */
  public static int width = 360;
  public static int height = 360;

  static {
    animationsByState = new EnumMap<>(StateTracker.State.class);
    animationsByState.put(StateTracker.State.UNREAD_NOTI,
      Arrays.asList("Notice_A", "Notice_B"));
    animationsByState.put(StateTracker.State.LOW_BATTERY,
      Arrays.asList("Low_Battery"));
    animationsByState.put(StateTracker.State.WALKING, Arrays.asList("Walk"));
    animationsByState.put(StateTracker.State.RUNNING, Arrays.asList("Run_A", "Run_B"));
    animationsByState.put(StateTracker.State.PLAYING_MUSIC, Arrays.asList("Music"));
    animationsByState.put(StateTracker.State.INACTIVE,
      Arrays.asList("Inactive_A", "Inactive_B"));
    animationsByState.put(StateTracker.State.NORMAL,
      Arrays.asList("Hello", "Cheering", "Face_B", "Wink"));
  }


  /**
   * False until the avatar has finished loading, and false again while the greeting animation
   * plays. playAnimation does nothing while it is false.
   */
  public boolean ready = false;
  /**
   * Set true when the tracked state changes while ready. markReadyAndPlay then skips its own
   * playback.
   */
  public boolean stateChanged = false;
  public boolean previewHidden;
  /**
   * Last animation played, starting empty. The empty start matches no list entry, so the first
   * random pick is always accepted.
   */
  public String currentAnimation = "";
  public LifecycleRegistry lifecycleRegistry;
  public Random random = new Random();
  public StateTracker stateTracker;
  public GlesBackgroundRenderer arEmojiPreview;
  public ImageCover backgroundItem;
  public PreviewItem avatarItem;
  public ComplicationManager complicationManager;
  public AREmojiResultXmlData settings;
  public WidgetCover clockItem;
  public DigitalTimeOffloadLayout snapshotHelper;
  /**
   * Adds each complication's element to the face. When a clock already exists, the complication
   * widget is placed below it so the clock stays on top.
   */
  public ComplicationManager.Listener complicationManagerListener =
    new ComplicationManager.Listener() {
      @Override
      public void onComplicationAdded(Corner corner, WidgetCover elementGroup) {
        addElement(elementGroup);
        if (clockItem != null) {
          elementGroup.getWidget().moveBelow(clockItem.getWidget());
        }
      }

      @Override
      public void onComplicationRemoved(Corner corner, WidgetCover elementGroup) {
        removeElement(elementGroup);
      }
    };

  public AREmojiWatchFace(Context context, DisplayMode mode,
                          Action updateListener) {
    super(context, new Size(width, height), mode, updateListener);
  }

  @Override
  public WatchfaceStateHelper getFaceController() {
    return settings;
  }

  public ArrayList<String> getAvatarIds() {
    return settings.getAvatarIds();
  }

  public ContentManager.ContentListener contentListener =
    new ContentManager.ContentListener() {
      @Override
      public void onContentUpdated() {
        Log.i("AREmojiWatchface", "content updated");
        ArrayList<Pair<Integer, h_2>> labels = new ArrayList<>();
        int index = 0;
        for (Complication c : complicationManager.getComplications()) {
          h_2 label = c.getLabel();
          if (label != null) {
            // Indices count only complications that have a label, so they stay dense. Labels on
            // the first and third corners give indices 0 and 1.
            labels.add(new Pair<>(index++, label));
          }
        }
        setComplications(labels);
      }
    };

  /**
   * Runs when an animation ends, and acts only on the first end after ready was cleared. It plays
   * a state animation only if no state change has already triggered one and the state is not
   * NORMAL.
   */
  public final void markReadyAndPlay() {
    if (!ready) {
      ready = true;
      if (!stateChanged && (stateTracker.getState() != StateTracker.State.NORMAL)) {
        playAnimation();
      }
    }
  }

  /**
   * Needs both the tracker and the renderer, the ready flag, and an interactive face. Otherwise
   * the call is dropped, not queued.
   */
  public final void playAnimation() {
    if ((stateTracker != null) && (arEmojiPreview != null)) {
      if (!ready) {
        return;
      }
      if (!isVisible() || isAmbient() || isPreview()) {
        return;
      }
      StateTracker.State state = stateTracker.getState();
      List<String> animations = animationsByState.get(state);
      if (animations.size() == 1) {
        currentAnimation = animations.get(0);
      }
      else {
        // pick an animation other than the one played last
        int index = random.nextInt(animations.size());
        while (currentAnimation.equals(animations.get(index))) {
          index = random.nextInt(animations.size());
        }
        currentAnimation = animations.get(index);
      }

      Log.i(TAG, "state:" + state + " animation:" + currentAnimation);
      arEmojiPreview.getAvatarView().playAnimation(currentAnimation);
    }
  }

  /* Crops the avatar's preview image to 450x450 and saves it next to the model.
   * Previews under avatar_temp/ are always recreated.
   * Returns the file name of the cropped preview, or the original preview name
   * if the source image is missing.
   * */
  public final String createPreviewImage(String avatar, String uri) {

    /* preview dir and image name*/
    String _temp_png = "_cropped.png";
    // The update directory gets the "_temp.png" suffix and deletes any existing crop first, so an
    // updated avatar never reuses a stale preview.
    String avatar_temppath = "avatar_temp/";
    String preview = avatar + ".png";
    if (avatar_temppath.equals(uri)) {
      _temp_png = "_temp.png";
    }

    // Worked example: avatar "foo" under "avatar/" reads files/avatar/foo_optimized/foo.png and
    // writes files/avatar/foo_optimized/foo_cropped.png, returning "foo_cropped.png".
    String previewcrop = avatar + _temp_png;
    String avatarname = avatar + "_optimized";
    String temppath = uri + avatarname +"/"+ preview;     /*Filename of avatar/avatar_optimized/previewImages */
    String cropavatarpath = context.getFilesDir() + "/" + uri + avatarname + "/" + previewcrop;

    File cropavatar = new File(cropavatarpath);

    if ((avatar_temppath.equals(uri)) && (cropavatar.exists())){
      cropavatar.delete();
    }

    if (!cropavatar.exists()) { /*Need to new Avatar and create new preview image*/
      Log.i(TAG, "create preview image!!");
      File previewImg = new File(context.getFilesDir(),temppath);

      // Returning the uncropped name here makes the caller's existence check fail, so the caller
      // falls back to the default avatar.
      if (!previewImg.exists()) {
        Log.e(TAG, "preview image not found!!");
        return preview;
      }

      ImageLoader imageLoader = new ImageLoader(context);
      Bitmap orgPreviewImg = imageLoader.loadFile(temppath);
      // Fills a 450x450 canvas with black and draws the source shifted 135 px left, keeping source
      // columns 135 to 584. For a 720-px-wide source that is the centred square.
      Bitmap cropModelImg = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(cropModelImg);
      Paint paint = new Paint();
      canvas.drawColor(Color.BLACK);
      canvas.drawBitmap(orgPreviewImg, -135, 0,paint);

      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(cropavatar);
      }catch (FileNotFoundException e){
        e.printStackTrace();
      }
      // Writes the PNG at quality 100. The flush and close each log an IOException and carry on,
      // and the crop name is returned either way.
      cropModelImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
      try {
        fos.flush();
      } catch (IOException e) {
        Log.i(TAG, "IOException!!");
      }
      try {
        fos.close();
      } catch (IOException e) {
        Log.i(TAG, "IOException!!");
      }
      return previewcrop;

    } else {
      return previewcrop;
    }
  }

  /**
   * True only when the face is visible, not ambient and not in preview. The lifecycle state and
   * every animation trigger depend on it.
   */
  public final boolean isInteractive() {
    return isVisible() && !isAmbient() && !isPreview();
  }

  /**
   * Logs only in NORMAL mode. It logs the chosen value under the given event id, then the number
   * of corners whose setting is not "none". For example, top-left and bottom-right set with the
   * others "none" gives "2".
   */
  public final void logComplicationEdge(String settingName, String eventId) {
    if (mode == DisplayMode.NORMAL) {
      String value = settings.getString(settingName);
      Analytics.logValue(eventId, value);
      int numComplicationEdges = 0;
      if (!settings.getString("complication-tl-edge").equals("none")) ++numComplicationEdges;
      if (!settings.getString("complication-tr-edge").equals("none")) ++numComplicationEdges;
      if (!settings.getString("complication-bl-edge").equals("none")) ++numComplicationEdges;
      if (!settings.getString("complication-br-edge").equals("none")) ++numComplicationEdges;
      Analytics.logValue("WFS5070",
        String.format(Locale.ENGLISH,"%d",numComplicationEdges));
    }
  }

  /**
   * Maps interactivity onto the lifecycle handed to the renderer: RESUMED while interactive,
   * STARTED otherwise. DESTROYED is set only in clearElements.
   */
  public final void updateLifecycleState() {
    if (isInteractive()) {
      lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }
    else {
      lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }
  }

  @Override
  public void onAmbientChanged(boolean ambient) {
    super.onAmbientChanged(ambient);
    updateLifecycleState();
    complicationManager.setAmbient(ambient);

    if (isInteractive()) {
      if (arEmojiPreview != null) {
        // Playback is deferred 100 ms through the main-looper handler. clearElements removes any
        // message still pending.
        playAnimationHandler.sendEmptyMessageDelayed(MSG_PLAY_ANIMATION, 100);
      }
    }

    // Leaving ambient refreshes the offload layout that onRefresh fills while ambient.
    if (isAmbient() == false) {
      snapshotHelper.updateLayout();
    }
  }

  @Override
  public void onCreate() {
    // The registry must exist before the renderer is built, because the renderer receives it
    // through getLifecycle.
    lifecycleRegistry = new LifecycleRegistry(this);
    lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    Analytics.logScreen("WF507");
    try {
      // With face data the settings come from that data and register no listener. Otherwise they
      // are read from the settings file, enabled, and report changes back to this face.
      if (faceData != null) {
        settings = new AREmojiResultXmlData(context, SETTINGS_FILE_NAME, faceData);
      }
      else {
        settings = new AREmojiResultXmlData(context, SETTINGS_FILE_NAME, RESULT_FILE_NAME);
        settings.setEnabled(true);
        settings.addListener(this);
      }
      settings.load();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    String avatarName = "default_female";
    String preview = "AREmoji_female_preview.png";
    ResourcePathType pathType = ResourcePathType.ASSET;

    //get saved avatar
    String tmpName = settings.getString("background");
    if ((tmpName == null) || tmpName.isEmpty()) {
      tmpName = avatarName;
    }

    avatarName = tmpName;
    if (avatarName.equals("default_female")) {
      pathType = ResourcePathType.ASSET;
    }
    else if (avatarName.equals("default_male")) {
      pathType = ResourcePathType.ASSET;
      preview = "AREmoji_male_preview.png";
    }
    else {
      pathType = ResourcePathType.FILE;
      String update_uri = "avatar/";
      // The update prefix is 24 characters long, so substring(24) keeps just the avatar name and
      // switches lookups to the update directory.
      if (avatarName.startsWith("aremoji_resource_update/")) {
        avatarName = avatarName.substring(24);
        update_uri = "avatar_temp/";
      }
      String previewimg = createPreviewImage(avatarName, update_uri);
      String avatardir = avatarName + "_optimized";
      /* set preview */
      File previewFile = new File(context.getFilesDir(), update_uri + avatardir + "/" + previewimg);
      File modelFile = new File(context.getFilesDir(), update_uri + avatardir + "/" + "model.gltf");
      // Both the preview and model.gltf must exist. The renderer then gets the absolute model
      // directory and the preview stays relative to the files dir, which is what loadFile is given
      // below. If either is missing, the bundled female avatar is used.
      if ((previewFile.exists()) && modelFile.exists()) {
        preview = update_uri + avatardir + "/" + previewimg;
        avatarName = context.getFilesDir() + "/" + update_uri + avatardir;
      }
      else {
        Log.e(TAG, "avatar[" + avatardir + "]  not found!!");
        pathType = ResourcePathType.ASSET;
        avatarName = "default_female";
      }
    }

    Log.i(TAG, "avatarName[" + avatarName + "] pathType[" + pathType + "]");

    // Only normal mode gets the punch-area widget, state tracker, live renderer and tap handling.
    // Other modes show a black full-screen fill and the static preview only.
    if (mode == DisplayMode.NORMAL) {
      FaceWidget widget = new PunchAreaWidget();
      widget.setPosition(0, 0);
      widget.setSize(360, 360);
      getWidget().add(widget);

      stateTracker = new StateTracker(context, mode);
      stateTracker.setPreview(isPreview());
      stateTracker.addListener(this);

      arEmojiPreview = new GlesBackgroundRenderer(context, getLifecycle(), new Renderer.FrameListener() {
        @Override
        public void onFrameAvailable() {
        }
      }, width, height);
      arEmojiPreview.onDestroy();
      arEmojiPreview.setAvatarSource(pathType, avatarName);
      // Once the model is ready, the static preview is hidden. An interactive face plays the
      // greeting and holds ready false until it ends; a non-interactive one becomes ready at once.
      arEmojiPreview.setReadyListener(
        new AvatarOffScreenView.AvatarEventListener() {
          @Override
          public void onAvatarReady() {
            Log.i(TAG, "arEmojiPreviewItem.hide()");
            avatarItem.hide();
            previewHidden = true;

            if (isInteractive()) {
              arEmojiPreview.getAvatarView().playAnimation("Hello");
              ready = false;
            }
            else {
              ready = true;
            }
          }

          @Override
          public void onAvatarAnimationEnd() {
            markReadyAndPlay();
          }
        });

      widget.addTapListener(new TapListener() {
          @Override
          public boolean onTap(int type, int x, int y, long event) {
            // Only a tap plays an animation and consumes the event. Touch and touch-cancel are
            // passed on.
            if (type == u.TAP_TYPE_TAP) {
              playAnimation();
              return true;
            }
            return false;

          }
        }
      );
    }
    else {
      FaceWidget fillColor = new FillColorWidget();
      fillColor.setGeometry(0, 0, 360, 360);
      fillColor.setColor(0xff000000);
      getWidget().add(fillColor);
    }

    ImageLoader imageLoader = new ImageLoader(context);
    // The same bitmap backs both the avatar preview and the background cover, and it is loaded
    // from assets or files to match the resolved path type.
    Bitmap p = (pathType == ResourcePathType.ASSET) ? imageLoader.loadAsset(preview) : imageLoader.loadFile(preview);

    avatarItem = new PreviewItem(context, mode, p);
    avatarItem.rebuildWidgets();
    addElement(avatarItem);

    backgroundItem = new ImageCover(context, mode, width, height, p,
                                    ColorUtils.parseColor("#00000050%"));
    backgroundItem.rebuildWidgets();
    addElement(backgroundItem);

    // Complications are added before the clock exists, so here the add listener keeps them in
    // insertion order below the clock added later.
    complicationManager = new ComplicationManager(context, mode, complicationManagerListener);
    complicationManager.setComplication(
      Corner.TOP_LEFT,
      ComplicationManager
        .parseType(settings.getString("complication-tl-edge")));
    complicationManager.setComplication(
      Corner.TOP_RIGHT,
      ComplicationManager
        .parseType(settings.getString("complication-tr-edge")));
    complicationManager.setComplication(
      Corner.BOTTOM_LEFT,
      ComplicationManager
        .parseType(settings.getString("complication-bl-edge")));
    complicationManager.setComplication(
      Corner.BOTTOM_RIGHT,
      ComplicationManager
        .parseType(settings.getString("complication-br-edge")));
    complicationManager.start();

    faceInfo = complicationManager.createFaceInfo(getConfiguration());
    // Maps face-info events 101 to 104 to one analytics event each. Other ids are ignored.
    faceInfo.setListener(new f_2.c_2() {
      @Override
      public void A(int eventId) {
        switch (eventId) {
        case 101:
          Analytics.logEvent("WF5071", "WF507");
          break;
        case 102:
          Analytics.logEvent("WF5072", "WF507");
          break;
        case 103:
          Analytics.logEvent("WF5073", "WF507");
          break;
        case 104:
          Analytics.logEvent("WF5074", "WF507");
          break;
        default:
          break;
        }
      }
    });

    // any clock type other than the digital ones shows the analog clock
    boolean showAnalogClock = true;
    DigitalTimeItem.Position pos = DigitalTimeItem.Position.BOTTOM;

    // Exactly four values choose a digital clock and its position. Anything else, including an
    // unknown value, keeps the analog clock.
    String clockType = settings.getString("clocktype");
    if (clockType.equals("bottom_clock")) {
      pos = DigitalTimeItem.Position.BOTTOM;
      showAnalogClock = false;
    }
    else if (clockType.equals("bottom_clock_date")) {
      pos = DigitalTimeItem.Position.BOTTOM_WITH_DATE;
      showAnalogClock = false;
    }
    else if (clockType.equals("top_clock")) {
      pos = DigitalTimeItem.Position.TOP;
      showAnalogClock = false;
    }
    else if (clockType.equals("top_clock_date")) {
      pos = DigitalTimeItem.Position.TOP_WITH_DATE;
      showAnalogClock = false;
    }

    if (showAnalogClock) {
      clockItem = new AnalogClockItem(context, mode);
      clockItem.rebuildWidgets();
      addElement(clockItem);
    }
    else {
      clockItem = new DigitalTimeItem(context, mode, pos);
      clockItem.rebuildWidgets();
      addElement(clockItem);
    }

    // Added last so it sits above every other element.
    FillColorCover darkenCover =
      new FillColorCover(context, mode, width, height, ColorUtils.parseColor("#00000017%"));
    darkenCover.rebuildWidgets();
    addElement(darkenCover);

    snapshotHelper = new DigitalTimeOffloadLayout(context, mode, this);
    snapshotHelper.start();
    ContentManager.register(context, contentListener, mode);
  }

  /**
   * Stops playback and releases the tracker, renderer, pending handler messages, complications and
   * snapshot helper, then marks the lifecycle DESTROYED. The tracker is nulled so later callbacks
   * skip it, while the renderer field keeps its released object.
   */
  @Override
  public void clearElements() {
    super.clearElements();
    ContentManager.unregister(mode);
    settings.setEnabled(false);
    settings.removeListener(this);
    if (stateTracker != null) {
      stateTracker.removeListener(this);
      stateTracker.release();
      stateTracker = null;
    }
    if (arEmojiPreview != null) {
      arEmojiPreview.release();
    }
    playAnimationHandler.removeMessages(MSG_PLAY_ANIMATION);
    complicationManager.destroy();
    DataManager.getInstance().clear();
    snapshotHelper.stop();
    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  @Override
  public void onStateChanged() {
    complicationManager.pause();
  }

  @Override
  public void onResume() {
    complicationManager.resume();
  }

  @Override
  public void onPreviewChanged(boolean preview) {
    super.onPreviewChanged(preview);
    updateLifecycleState();
    complicationManager.setPreview(preview);
    if (stateTracker != null) {
      stateTracker.setInteractive(preview);
    }

    if (arEmojiPreview != null) {
      // Asks the renderer to load the model again once it is ready after a preview change.
      arEmojiPreview.setLoadModelWhenReady(true);
    }
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // In ambient the elements are drawn dimmed into the offload background bitmap. The digital
    // clock also passes its layout to be applied, while the analog path only sets the background.
    // Nothing happens when the helper has no bitmap.
    if (isAmbient()) {
      if (clockItem instanceof DigitalTimeItem) {
        DigitalTimeItem timeItem = (DigitalTimeItem)clockItem;
        Bitmap b = snapshotHelper.getBackgroundBitmap();
        if (b != null) {
          setElementsDimmed(true);
          Canvas c = new Canvas(b);
          draw(c); // Draw all the elements to the canvas
          setElementsDimmed(false);

          snapshotHelper.applyBitmap(b, timeItem.getLayout());
        }
      }
      else if (clockItem instanceof AnalogClockItem) {
        Bitmap b = snapshotHelper.getBackgroundBitmap();
        if (b != null) {
          setElementsDimmed(true);
          Canvas c = new Canvas(b);
          draw(c); // Draw all the elements to the canvas
          setElementsDimmed(false);

          snapshotHelper.onBackgroundSet(b);
        }
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    super.onVisibilityChanged(isVisible);
    updateLifecycleState();
    complicationManager.setVisible(isVisible);

    // Becoming interactive re-reads the device state before choosing an animation, so it matches
    // the current state.
    if (isInteractive()) {
      if (arEmojiPreview != null) {
        stateTracker.refresh();
        playAnimation();
      }
    }
  }

  @Override
  public Renderer getRenderer() {
    return arEmojiPreview;
  }

  @Override
  public void onDispose() {
    settings.save();
  }

  @Override
  public void onRefreshRequested() {
    refresh();
  }

  @Override
  public void onStateChanged(StateTracker.State state) {
    // A state change before ready only clears the flag. The animation waits for markReadyAndPlay.
    if (!ready) {
      stateChanged = false;
    }
    else {
      stateChanged = true;
      playAnimation();
    }
  }

  @Override
  public void onPropertiesChanged(List<String> selections) {
    // Re-applies every changed key with its stored value through the same path as a direct
    // selection.
    for (String selection : selections) {
      String candidate = settings.getString(selection);
      onPropertySet(selection, candidate);
    }
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public void onPropertySet(String selection, String candidate) {
    Log.i(TAG, "selection:" + selection + " candidate:" + candidate);

    try {
      settings.setValue(selection, candidate);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Resolves the avatar the same way onCreate does, then swaps the renderer source and both
    // images. The preview is shown again until the new model reports ready and hides it.
    if (selection.equals("background")) {
      String avatarName = candidate;
      String preview = "AREmoji_female_preview.png";
      ResourcePathType pathType = ResourcePathType.ASSET;

      if (candidate.equals("default_female")) {
        pathType = ResourcePathType.ASSET;
      }
      else if (candidate.equals("default_male")) {
        pathType = ResourcePathType.ASSET;
        preview = "AREmoji_male_preview.png";
      }
      else {
        pathType = ResourcePathType.FILE;
        String update_uri= "avatar/";
        if (avatarName.startsWith("aremoji_resource_update/")) {
          avatarName = avatarName.substring(24);
          update_uri = "avatar_temp/";
        }
        String previewimg = createPreviewImage(avatarName, update_uri);
        String avatardir = avatarName + "_optimized";
        /* set preview */
        File previewFile = new File(context.getFilesDir(),
          update_uri + avatardir + "/" + previewimg);
        File modelFile = new File(context.getFilesDir(),
          update_uri + avatardir + "/" + "model.gltf");
        if ((previewFile.exists()) && modelFile.exists()) {
          preview = update_uri + avatardir + "/" + previewimg;
          avatarName = context.getFilesDir() + "/" + update_uri + avatardir;
        }
        else {
          Log.e(TAG, "avatar[" + avatardir + "]  not found!!");
          pathType = ResourcePathType.ASSET;
          avatarName = "default_female";
        }
      }

      Log.i(TAG, "avatarName[" + avatarName + "] pathType[" + pathType + "]");

      if (arEmojiPreview != null) {
        arEmojiPreview.setAvatarSource(pathType, avatarName);
      }
      ImageLoader imageLoader = new ImageLoader(context);
      Bitmap loadBitmap = (pathType == ResourcePathType.ASSET) ? imageLoader.loadAsset(preview) : imageLoader.loadFile(preview);
      backgroundItem.setImage(loadBitmap);
      avatarItem.setImage(loadBitmap);
      avatarItem.show();
    }
    else if (selection.equals("clocktype")) {

      // The old clock element is replaced, not updated. The new one is given the current
      // visibility, ambient and preview state so it matches the face at once.
      removeElement(clockItem);

      // any clock type other than the digital ones shows the analog clock
      boolean showAnalogClock = true;
      DigitalTimeItem.Position pos = DigitalTimeItem.Position.BOTTOM;

      String clockType = settings.getString("clocktype");
      if (clockType.equals("bottom_clock")) {
        pos = DigitalTimeItem.Position.BOTTOM;
        showAnalogClock = false;
      }
      else if (clockType.equals("bottom_clock_date")) {
        pos = DigitalTimeItem.Position.BOTTOM_WITH_DATE;
        showAnalogClock = false;
      }
      else if (clockType.equals("top_clock")) {
        pos = DigitalTimeItem.Position.TOP;
        showAnalogClock = false;
      }
      else if (clockType.equals("top_clock_date")) {
        pos = DigitalTimeItem.Position.TOP_WITH_DATE;
        showAnalogClock = false;
      }

      if (showAnalogClock) {
        clockItem = new AnalogClockItem(context, mode);
        clockItem.setState(isVisible(),isAmbient(),isPreview());
        addElement(clockItem);
      }
      else {
        clockItem = new DigitalTimeItem(context, mode, pos);
        clockItem.setState(isVisible(),isAmbient(),isPreview());
        addElement(clockItem);
      }
    }
    else if (selection.equals("complication-tl-edge")) {
      // Each corner change is logged after it is applied, with its own event id and the updated
      // count of active corners.
      complicationManager.setComplication(
        Corner.TOP_LEFT,
        ComplicationManager
          .parseType(
            candidate));
      logComplicationEdge("complication-tl-edge",
        "WFS5071");
    }
    else if (selection.equals("complication-tr-edge")) {
      complicationManager.setComplication(
        Corner.TOP_RIGHT,
        ComplicationManager
          .parseType(
            candidate));
      logComplicationEdge("complication-tr-edge",
        "WFS5072");
    }
    else if (selection.equals("complication-bl-edge")) {
      complicationManager.setComplication(
        Corner.BOTTOM_LEFT,
        ComplicationManager
          .parseType(
            candidate));
      logComplicationEdge("complication-bl-edge",
        "WFS5073");
    }
    else if (selection.equals("complication-br-edge")) {
      complicationManager.setComplication(
        Corner.BOTTOM_RIGHT,
        ComplicationManager
          .parseType(
            candidate));
      logComplicationEdge("complication-br-edge",
        "WFS5074");
    }
  }

  @Override
  public void onDataEvent(int dataType, a data) {
    complicationManager.handleData(dataType, data);
  }

  @Override
  public int getIntProperty(int property) {
    return settings.getInt(property);
  }

  @Override
  public String getStringProperty(String property) {
    return settings.getString(property);
  }

  private final static int MSG_PLAY_ANIMATION = 1;

  /**
   * Bound to the main looper, so delayed playback runs on the same thread as the face callbacks.
   * It re-checks the renderer because the message may arrive after teardown.
   */
  public Handler playAnimationHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case MSG_PLAY_ANIMATION:
        if (arEmojiPreview != null) {
          playAnimation();
        }
        break;
      }
    }
  };

  /**
   * Used by onCreate when no face data is supplied. The result file name below is passed with it
   * in that case.
   */
  private static final String SETTINGS_FILE_NAME =
    "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_settings.xml";
  private static final String RESULT_FILE_NAME =
    "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";
}
