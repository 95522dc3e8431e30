package app.avatar.offscreen;

import com.samsung.android.watch.watchface.aremoji.CameraWork;

/**
 * Posted to the main looper once a prop file loads. If currentAnimation is still this name and an
 * avatar is loaded, it resets the camera and starts the clip that playAnimation held back.
 */
public class CameraPropsLoader implements Runnable {
    public final AvatarOffScreenView view;
    public final CameraWork cameraWork;
    public final String animationName;


    public CameraPropsLoader(AvatarOffScreenView view, CameraWork cameraWork, String animationName) {
        this.view = view;
        this.cameraWork = cameraWork;
        this.animationName = animationName;
    }

    @Override
    public void run() {
        cameraWork.setFps(30);
        // Cached even when no longer current, so a later playAnimation of this name starts at
        // once.
        AvatarOffScreenView.getCameraWorkCache(view).put(animationName, cameraWork);
        if (animationName == AvatarOffScreenView.getCurrentAnimation(view) && AvatarOffScreenView.getAvatar(view) != null) {
            AvatarOffScreenView.setCurrentCameraWork(view, cameraWork);
            AvatarOffScreenView.setCameraShape(view, AvatarOffScreenView.getCurrentCameraWork(view).indexOfCamera("cameraShape1"));
            AvatarOffScreenView.getCurrentCameraWork(view).resetCamera(AvatarOffScreenView.getOffScreenScene(view).getCamera(), AvatarOffScreenView.getCameraShape(view));
            AvatarOffScreenView.setAnimationStartTime(view, System.currentTimeMillis());
            AvatarOffScreenView.getAvatar(view).playAnimation(animationName, false);
        }
    }
}
