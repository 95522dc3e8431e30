/*
 * Runs on the main looper after the Junior Hello prop file loads. It sets the camera work's fps to
 * 30 and stores it in helloJuniorCameraWork, which onAvatarLoaded uses to place the camera for
 * KID_MALE and KID_FEMALE bodies.
 */
package app.avatar.offscreen;

import android.util.Log;

import com.samsung.android.watch.watchface.aremoji.CameraWork;

public class HelloJuniorCameraWorkLoader implements Runnable {
    public final AvatarOffScreenView view;
    public final CameraWork cameraWork;

    public HelloJuniorCameraWorkLoader(AvatarOffScreenView view, CameraWork cameraWork) {
        this.view = view;
        this.cameraWork = cameraWork;
    }

    @Override
    public void run() {
        cameraWork.setFps(30);
        AvatarOffScreenView.setHelloJuniorCameraWork(this.view, cameraWork);
        Log.i("AvatarOffScreenView", "set helloJuniorCameraWork");
    }
}
