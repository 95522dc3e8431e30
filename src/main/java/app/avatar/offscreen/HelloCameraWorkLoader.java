/*
 * Runs on the main looper after the Hello prop file loads. It sets the camera work's fps to 30 and
 * stores it in helloCameraWork, which onAvatarLoaded uses to place the camera for non-kid bodies.
 */
package app.avatar.offscreen;

import android.util.Log;

import com.samsung.android.watch.watchface.aremoji.CameraWork;

public class HelloCameraWorkLoader implements Runnable {

    public final AvatarOffScreenView view;
    public final CameraWork cameraWork;

    public HelloCameraWorkLoader(AvatarOffScreenView view, CameraWork cameraWork) {
        this.view = view;
        this.cameraWork = cameraWork;
    }

    @Override
    public void run() {
        cameraWork.setFps(30);
        AvatarOffScreenView.setHelloCameraWork(this.view, cameraWork);
        Log.i("AvatarOffScreenView", "set helloCameraWork");
    }
}
