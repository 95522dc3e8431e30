/*
 * Renders an avatar into a SurfaceTexture through an off-screen scene, and moves the camera along
 * a scripted path during each animation clip. The constructor builds the scene, lights,
 * environment and background, then starts loading the two Hello camera works. loadAvatar builds
 * the model asynchronously, and onAvatarLoaded registers the clips and prop sources that match the
 * body type. playAnimation looks up or loads the camera work named after a clip, and onFrameEnd
 * samples it every frame using the time since the clip started. Camera-work results arrive as
 * runnables posted to handler on the main looper, and these write this object's public fields
 * through the static accessors. Listener callbacks report when a new avatar is first drawn and
 * when a clip finishes.
 */
package app.avatar.offscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.data.SBAnimationSource;
import com.samsung.android.sdk.sketchbook.event.AnimationEventListener;
import com.samsung.android.sdk.sketchbook.event.SBAnimationEvent;
import com.samsung.android.sdk.sketchbook.rendering.SBDrawFrameListener;
import com.samsung.android.sdk.sketchbook.rendering.SBEnvironment;
import com.samsung.android.sdk.sketchbook.rendering.SBOffScreenScene;
import com.samsung.android.sdk.sketchbook.rendering.SBTexture;
import com.samsung.android.sdk.sketchbook.rendering.light.SBDirectionalLight;
import com.samsung.android.sdk.sketchbook.rendering.light.SBLight;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.watch.watchface.aremoji.CameraWork;
import com.samsung.android.watch.watchface.aremoji.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AvatarOffScreenView implements SBDrawFrameListener, AnimationEventListener {
    public Context context;
    public SBSceneObject avatarRoot;
    /**
     * True from the start of a model build until onAvatarLoaded finishes or the build fails; while
     * it is set, loadAvatar starts no second build.
     */
    public boolean loadingAvatar = false;
    /**
     * Countdown of frame ends before onAvatarReady fires. onAvatarLoaded sets it to 1, so the
     * listener hears on the first onFrameEnd after the model is attached; after that it rests at
     * 0.
     */
    public int readyFrames = 0;
    public AvatarEventListener eventListener = null;

    public SBOffScreenScene offScreenScene;
    public SBAvatar avatar;

    /**
     * Camera works keyed by clip name, filled by CameraPropsLoader. It is cleared for each new
     * avatar, because its entries came from the previous body type's prop list.
     */
    public Map<String, CameraWork> cameraWorkCache = new HashMap<>();
    /**
     * Prop sources for the loaded body type. It is null until the first avatar loads, and then
     * findFaceAnimPath returns null for every name.
     */
    public List<SBAnimationSource> faceAnimationSources = null;
    public String currentAnimation;
    /**
     * Holds a value only while a clip with camera work plays; onFrameEnd drives the camera from
     * it, and a completed clip sets it back to null.
     */
    public CameraWork currentCameraWork = null;
    /**
     * Camera index inside currentCameraWork, taken from indexOfCamera("cameraShape1") whenever
     * camera work is attached.
     */
    public int cameraShape = 0;
    /**
     * Wall-clock start of the current clip in milliseconds, the zero point for camera sampling in
     * onFrameEnd.
     */
    public long animationStartTime = 0;

    /**
     * Written on the main looper by HelloCameraWorkLoader and HelloJuniorCameraWorkLoader. Each
     * stays null until its load succeeds, and onAvatarLoaded uses the one that matches the body
     * type to place the camera.
     */
    public CameraWork helloCameraWork = null;
    public CameraWork helloJuniorCameraWork = null;

    public AvatarOffScreenView(Context context, SurfaceTexture surfaceTexture, Lifecycle lifecycle) {
        this.context = context;
        // VSync rendering is off, and the render target is the given surface texture at a fixed
        // 360 by 360 pixels.
        offScreenScene = new SBOffScreenScene.Builder(context)
                .setVSyncRenderingEnabled(false)
                .setRenderTarget(surfaceTexture, 360, 360)
                .build();
        // Caps rendering at 15 frames per second; onFrameEnd runs once per rendered frame, so
        // camera updates and the ready countdown advance at this rate too.
        offScreenScene.setFpsLimit(15);
        offScreenScene.setLifecycle(lifecycle);

        SBCamera camera = offScreenScene.getCamera();
        camera.getTransform().setPosition(AvatarResources.CAMERA_POSITION);

        offScreenScene.addLight(SBLight.createDefault());

        SBDirectionalLight light = SBDirectionalLight.createDefault();
        light.setIntensity(2.2f);
        light.setDirection(0.01f, -0.08f, -0.76f);
        offScreenScene.addLight(light);

        // setup env
        SBEnvironment environment = new SBEnvironment(this.context);
        environment.setBrdfPath("ibl/studio_brdf.png");
        environment.setIblDiffusePath(AvatarResources.DIFFUSE_IBL_PATHS);
        environment.setIblSpecularPath(AvatarResources.SPECULAR_IBL_PATHS);
        offScreenScene.applyEnvironment(environment);

        // Black background texture
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.black_1x1);
        SBTexture texture = SBTexture.create(bitmap);
        offScreenScene.setBackgroundTexture(texture);
        // Registering here makes onFrameEnd run after each rendered frame, which is what advances
        // the camera and the ready countdown.
        offScreenScene.addDrawFrameListener(this);

        // An empty root object stays in the scene for the life of the view; each loaded avatar is
        // attached under it and removed from it on reload.
        avatarRoot = new SBSceneObject();
        offScreenScene.addSceneObject(avatarRoot);

        CameraWork.Builder cwBuilder = CameraWork.newBuilder();
        cwBuilder.setPath(CameraWork.ResourcePathType.ASSET, "animation/Prop/Hello.prop");
        cwBuilder.setDataType(CameraWork.DataType.UX_CAMERA_PROPS);
        // Each Hello camera work loads in the background, and the result is posted to handler so
        // the field is written on the main looper. If onAvatarLoaded runs first, the field is
        // still null and the camera keeps CAMERA_POSITION.
        cwBuilder.buildAsync(context)
                .thenAccept(cameraWork -> {
                            handler.post(new HelloCameraWorkLoader(this, cameraWork));
                        }
                )
                .exceptionally(error -> {
                    // If the load fails, the Hello field stays null and onAvatarLoaded skips its
                    // camera reset; the error is only logged.
                    currentCameraWork = null;
                    Log.i("AvatarOffScreenView", "Unable to load cameraProps", error);
                    return null;
                });

        CameraWork.Builder cwBuilderJunior = CameraWork.newBuilder();
        cwBuilderJunior.setPath(CameraWork.ResourcePathType.ASSET, "animation/Prop/Junior/Hello_Junior.prop");
        cwBuilderJunior.setDataType(CameraWork.DataType.UX_CAMERA_PROPS);
        cwBuilderJunior.buildAsync(context)
                .thenAccept(cameraWork -> {
                            handler.post(new HelloJuniorCameraWorkLoader(this, cameraWork));
                        }
                )
                .exceptionally(error -> {
                    currentCameraWork = null;
                    Log.i("AvatarOffScreenView", "Unable to load cameraProps", error);
                    return null;
                });
    }

    /**
     * Static accessors over the public fields, used by the loader runnables to read and write this
     * view's state; each setter returns the value it stored.
     */
    public static Map<String, CameraWork> getCameraWorkCache(AvatarOffScreenView view) {
        return view.cameraWorkCache;
    }

    public static String getCurrentAnimation(AvatarOffScreenView view) {
        return view.currentAnimation;
    }

    public static CameraWork getCurrentCameraWork(AvatarOffScreenView view) {
        return view.currentCameraWork;
    }

    public static CameraWork setCurrentCameraWork(AvatarOffScreenView view, CameraWork cameraWork) {
        view.currentCameraWork = cameraWork;
        return cameraWork;
    }

    public static int getCameraShape(AvatarOffScreenView view) {
        return view.cameraShape;
    }

    public static int setCameraShape(AvatarOffScreenView view, int cameraShape) {
        view.cameraShape = cameraShape;
        return cameraShape;
    }

    public static SBOffScreenScene getOffScreenScene(AvatarOffScreenView view) {
        return view.offScreenScene;
    }

    public static long setAnimationStartTime(AvatarOffScreenView view, long time) {
        view.animationStartTime = time;
        return time;
    }

    public static SBAvatar getAvatar(AvatarOffScreenView view) {
        return view.avatar;
    }

    public static CameraWork setHelloJuniorCameraWork(AvatarOffScreenView view, CameraWork cameraWork) {
        view.helloJuniorCameraWork = cameraWork;
        return cameraWork;
    }

    public static CameraWork setHelloCameraWork(AvatarOffScreenView view, CameraWork cameraWork) {
        view.helloCameraWork = cameraWork;
        return cameraWork;
    }

    public void loadAvatar(ResourcePathType type, String path) {
        // Any existing avatar is detached and cleaned up before the busy check, so a call made
        // during a build still drops the current model and then returns without starting another
        // build.
        if (avatar != null) {
            avatar.removeFromParent();
            avatar.cleanUp();
            avatar = null;
            Log.i("AvatarOffScreenView", "remove previous character");
        }

        if (loadingAvatar) {
            Log.i("AvatarOffScreenView", "loading not finished yet!!");
            return;
        }
        // Set before the build starts, and cleared in onAvatarLoaded or in the failure branch.
        loadingAvatar = true;

        Log.d("AvatarOffScreenView", "loadAvatar");
        SBAvatar.builder()
                .setSource(type, path)
                .setAnimationMode(SBAvatar.AnimationMode.KEY_FRAME_ANIMATION)
                .setScaleFactor(0.01f)
                .enableGPUSupportedFaceMorphing(true)
                .build(context)
                .thenAccept(this::onAvatarLoaded)
                .exceptionally(error -> {
                    // exceptionally is chained after thenAccept, so it also catches an exception
                    // thrown inside onAvatarLoaded. In both cases loadingAvatar is reset, so a
                    // later loadAvatar can try again.
                    Log.e("AvatarOffScreenView", "Unable to load avatar", error);
                    loadingAvatar = false;
                    return null;
                });
    }

    /**
     * Receives the built model. The order matters: the cache is cleared before the body type picks
     * new prop sources, and the clips are registered before the avatar joins the scene and is
     * posed on frame 0 of "Hello". readyFrames is set last, so the ready callback waits for a
     * frame that includes the model.
     */
    public final void onAvatarLoaded(SBAvatar newAvatar) {
        Log.d("AvatarOffScreenView", "onCompleteAvatarLoading " + newAvatar);
        cameraWorkCache.clear();
        avatar = newAvatar;
        avatar.setAnimationEventListener(this);
        avatar.getTransform().setPosition(AvatarResources.ORIGIN_POSITION);

        SBAvatar.BodyType bodyType = avatar.getBodyType();
        Log.i("AvatarOffScreenView", "bodyType:" + bodyType);
        // Kid bodies get the Junior clips, props and Hello camera; every other body type takes the
        // adult set. Both sets use the same clip names, so callers of playAnimation need not know
        // the body type.
        switch (bodyType) {
            case KID_MALE:
            case KID_FEMALE:
                for (SBAnimationSource sbAnimationSource : AvatarResources.KID_ANIMATION_SOURCES) {
                    Log.i("AvatarOffScreenView", "add animation:" + sbAnimationSource.getName());
                    avatar.getAnimationClipRepository().addAnimationSource(sbAnimationSource);
                }
                faceAnimationSources = AvatarResources.KID_PROP_ANIMATION_SOURCES;
                if (helloJuniorCameraWork != null)
                    helloJuniorCameraWork.resetCamera(offScreenScene.getCamera(), helloJuniorCameraWork.indexOfCamera("cameraShape1"));
                break;
            default:
                for (SBAnimationSource sbAnimationSource : AvatarResources.ADULT_ANIMATION_SOURCES) {
                    Log.i("AvatarOffScreenView", "add animation:" + sbAnimationSource.getName());
                    avatar.getAnimationClipRepository().addAnimationSource(sbAnimationSource);
                }
                faceAnimationSources = AvatarResources.ADULT_PROP_ANIMATION_SOURCES;
                if (helloCameraWork != null)
                    helloCameraWork.resetCamera(offScreenScene.getCamera(), helloCameraWork.indexOfCamera("cameraShape1"));
                break;
        }

        avatarRoot.addChildObject(avatar);
        avatar.setFrameIndex("Hello", 0);
        loadingAvatar = false;
        readyFrames = 1;
        Log.i("AvatarOffScreenView", "set notifyAvatarReady!!");
    }

    public void setEventListener(AvatarEventListener listener) {
        eventListener = listener;
    }

    /**
     * Linear search of faceAnimationSources for the first source with exactly this name, returning
     * its face-anim path. It returns null if no avatar has loaded yet or no name matches.
     */
    public final String findFaceAnimPath(String name) {
        if (faceAnimationSources != null) {
            Iterator<SBAnimationSource> it = faceAnimationSources.iterator();
            while (it.hasNext()) {
                SBAnimationSource source = it.next();
                if (source.getName().equals(name))
                    return source.getFaceAnimPath();
            }
        }
        return null;
    }

    /**
     * Starts the named clip, with camera work when a prop path exists for it. A cached camera work
     * resets the camera and the clip plays at once. An uncached name with a prop path loads in the
     * background, and the method returns, leaving CameraPropsLoader to start the clip. A name with
     * no prop path plays without camera work. With no avatar loaded, the call does nothing.
     */
    public void playAnimation(final String name) {
        if (avatar != null) {
            // Recording the name first lets a late load result check that it still belongs to the
            // most recent request.
            currentAnimation = name;
            currentCameraWork = cameraWorkCache.getOrDefault(currentAnimation, null);
            if (currentCameraWork == null) {
                String animPath = findFaceAnimPath(currentAnimation);
                if (animPath != null) {
                    final CameraWork.Builder cwBuilder = CameraWork.newBuilder();
                    cwBuilder.setPath(CameraWork.ResourcePathType.ASSET, animPath);
                    cwBuilder.setDataType(CameraWork.DataType.UX_CAMERA_PROPS);
                    cwBuilder.buildAsync(context)
                            .thenAccept(cameraWork -> {
                                        handler.post(new CameraPropsLoader(this, cameraWork, name));
                                    }
                            )
                            .exceptionally(error -> {
                                // On failure the clip still plays without camera work. It is
                                // posted to the main looper, and plays only if an avatar exists
                                // and no newer playAnimation call has replaced currentAnimation.
                                currentCameraWork = null;
                                Log.i("AvatarOffScreenView", "Unable to load cameraProps", error);
                                handler.post(() -> {
                                    if (avatar != null && name.equals(currentAnimation)) {
                                        animationStartTime = System.currentTimeMillis();
                                        avatar.playAnimation(name, false);
                                    }
                                });
                                return null;
                            });
                    // Returns without playing; the clip starts when the load completes or fails.
                    return;
                }
            }
            if (currentCameraWork != null) {
                cameraShape = currentCameraWork.indexOfCamera("cameraShape1");
                currentCameraWork.resetCamera(offScreenScene.getCamera(), cameraShape);
            }
            // The start time is stamped just before playback, so onFrameEnd samples the camera
            // from the clip's first moment.
            animationStartTime = System.currentTimeMillis();
            avatar.playAnimation(name, false);
        }
    }

    /**
     * Created by a field initializer, which runs before the constructor body, so the constructor's
     * loader callbacks can already post to it. It runs posted runnables on the main thread;
     * handleMessage adds nothing to the default.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onFrameEnd() {
        if (currentCameraWork != null) {
            // Elapsed wall time since the clip started; for example, a clip started 400 ms ago
            // passes 400 to applyCameraAtTime along with the stored camera index.
            long time = System.currentTimeMillis() - animationStartTime;
            SBCamera camera = offScreenScene.getCamera();
            currentCameraWork.applyCameraAtTime(camera, cameraShape, time);
        }

        // With readyFrames at 1 after a load, the first frame end drops it to 0 and fires
        // onAvatarReady once; later frames leave it at 0 and fire nothing. If no listener is set
        // at that moment, the notice is lost.
        if (readyFrames > 0) {
            readyFrames--;
            if (readyFrames == 0 && eventListener != null) {
                Log.i("AvatarOffScreenView", "call avatarEventListener.onAvatarReady()!!");
                eventListener.onAvatarReady();
            }
        }
    }

    @Override
    public void onAnimationEvent(SBAnimationEvent event) {
        // Only completed playback is handled: clearing the camera work stops onFrameEnd from
        // moving the camera, and the listener hears of the end. Other event types are ignored.
        if (event.getEventType() == SBAnimationEvent.EventType.PLAYBACK_COMPLETED) {
            currentCameraWork = null;
            if (eventListener != null) {
                Log.i("AvatarOffScreenView", "call avatarEventListener.onAvatarAnimationEnd()!!");
                eventListener.onAvatarAnimationEnd();
            }
        }
    }

    /**
     * Receives one ready notice after each model load is first drawn, and one notice each time a
     * clip completes.
     */
    public interface AvatarEventListener {
        void onAvatarReady();
        void onAvatarAnimationEnd();
    }
}
