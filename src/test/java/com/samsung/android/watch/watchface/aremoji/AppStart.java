package com.samsung.android.watch.watchface.aremoji;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.avatar.offscreen.AREmojiWatchFace;
import app.avatar.offscreen.AvatarOffScreenView;
import app.resources.FakeSurfaceHolder;
import app.resources.GlesCombinedWatchFaceRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, the host here: Robolectric creates the Application named in
 * the manifest, then this does the system's part for the component asked for with
 * -Dcomponent=NAME (a component of the manifest). Run it with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        String component = System.getProperty("component", "BackupAndRestoreService");
        switch (component) {
            case "BackupAndRestoreService":
                backupAndRestore(app);
                break;
            case "AREmojiWatchFaceService":
                watchFace(app);
                break;
            case "AREmojiWatchFaceConfigActivity":
                customizationScreen(app);
                break;
            default:
                throw new IllegalArgumentException("no start for component " + component);
        }
    }

    /** Binds the service as the backup client does, asks for its data and prints the reply. */
    private static void backupAndRestore(Application app) throws Exception {
        Class<? extends Service> type = serviceClass(app, "BackupAndRestoreService");
        Service service = Robolectric.buildService(type, new Intent()).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        System.out.println("Bound " + type.getName());
        Message[] reply = new Message[1];
        Message request = Message.obtain(null, 0);
        request.setData(new Bundle());
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        });
        messenger.send(request);
        ShadowLooper.idleMainLooper();
        System.out.println("Sent what=0, reply what=" + reply[0].what
                + " resultXml=" + reply[0].getData().getString("resultXml"));
    }

    /**
     * Starts the watch face as the system does: the service from the manifest, its engine, a 360x360
     * surface that becomes visible. Lets frames render for 3 s (the avatar's clips run in real
     * time), saves the face (the canvas overlay) as target/watchface.png and prints what happened.
     */
    private static void watchFace(Application app) throws Exception {
        // A round 360x360 watch display, as for the customization screen.
        RuntimeEnvironment.setQualifiers("w360dp-h360dp-round-watch-mdpi");
        Class<? extends Service> type = serviceClass(app, "AREmojiWatchFaceService");
        Service service = Robolectric.buildService(type, new Intent(WallpaperService.SERVICE_INTERFACE)).create().get();
        System.out.println("Created " + type.getName());
        c.a0.g.WatchFaceService.EngineWrapper engine =
                (c.a0.g.WatchFaceService.EngineWrapper) ((WallpaperService) service).onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder(360, 360);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 360, 360);
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 360, 360);
        }
        GlesCombinedWatchFaceRenderer renderer = (GlesCombinedWatchFaceRenderer) engine.watchFace.renderer;
        AREmojiWatchFace face = (AREmojiWatchFace) renderer.watchFace;
        System.out.println("Engine created, surface 360x360: face " + face.getClass().getName() + " in mode "
                + face.getMode() + ", renderer " + renderer.getClass().getName());
        engine.onVisibilityChanged(true);
        System.out.println("Visible");
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        AvatarOffScreenView avatar = face.arEmojiPreview.getAvatarView();
        System.out.println("Frames rendered: " + renderer.frameCount + ", preview " + face.isPreview()
                + ", avatar " + (avatar != null && avatar.avatar != null ? "loaded" : "not loaded")
                + ", greeting " + (face.previewHidden ? "played (Hello)" : "not played")
                + ", state " + face.stateTracker.getState());
        File png = new File("target/watchface.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            renderer.overlayRenderer.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the face (canvas overlay) to " + png.getAbsolutePath());
        engine.onDestroy();
        System.out.println("Engine destroyed");
    }

    /**
     * Opens the customization screen as the system does (the watch face editor intent, resolved
     * through the manifest), with the companion service bound, and saves a PNG of the screen to
     * target/AREmojiWatchFaceConfigActivity.png.
     */
    private static void customizationScreen(Application app) throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h360dp-round-watch-mdpi");
        Intent intent = new Intent("androidx.wear.watchface.editor.action.WATCH_FACE_EDITOR")
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        Class<? extends Service> companion = serviceClass(app, "CompanionConfigListenerService");
        Service service = Robolectric.buildService(companion, new Intent()).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, companion), service.onBind(new Intent()));
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.activityInfo.name), intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("Started " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1) + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** The class the manifest names for the service, loaded as the system loads it. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Application app, String name) throws Exception {
        ComponentName component = new ComponentName(app, app.getPackageName() + "." + name);
        String className = app.getPackageManager().getServiceInfo(component, 0).name;
        return (Class<? extends Service>) Class.forName(className);
    }
}
