/*
 * Loads camera animation tracks from a JSON asset with Gson and drives an SBCamera's position and
 * rotation from them frame by frame. A caller picks a track with indexOfCamera, calls resetCamera
 * to copy its near, far and field of view and clear its last-applied frame, then calls
 * applyCameraAtTime repeatedly; the time is divided by perframTime to choose a frame. Each Cameras
 * entry keeps its own last-applied frame index, which applyFrame and resetCamera share.
 * Builder.buildAsync runs the same asset load on a new thread and completes a future with the
 * result, which is null when reading fails.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBCamera;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CameraWork {

    public static final String TAG = "CameraWork";

    public enum ResourcePathType {ASSET, FILE}
    public enum DataType {UX_CAMERA_PROPS}

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns null when opening or reading the asset throws an IOException; Gson fills the public
     * fields below by their names.
     */
    public static CameraWork loadFromAssets(Context context, String filePath) {
        CameraWork work = null;

        try {
            InputStream is = context.getAssets().open(filePath);
            InputStreamReader ir = new InputStreamReader(is);
            work = new GsonBuilder().create().fromJson(ir, CameraWork.class);
            ir.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return work;
    }

    public Builder builder;

    public String name;
    /**
     * Milliseconds per frame once setFps has run; otherwise whatever the JSON held.
     */
    public int perframTime;
    public List<Cameras> cameras;

    /**
     * Returns the first track whose name matches, or 0 when none does, so an unknown name falls
     * back to the first track.
     */
    public int indexOfCamera(String name) {
        for (int i = 0; i < cameras.size(); ++i) {
            if (cameras.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public void applyCameraAtTime(SBCamera camera, int cameraIndex, long time) {
        if (cameras.size() > cameraIndex) {
            // Integer division picks the frame, so the floor changes nothing: with perframTime 33,
            // time 100 gives frame 3.
            applyFrame(camera, cameras.get(cameraIndex), (int)Math.floor(time / perframTime));
        }
    }

    /**
     * Only frames strictly newer than the last applied one, and inside the position track, are
     * applied. An earlier or repeated time is ignored until resetCamera sets index back to -1. The
     * rotation list must be at least as long as position.
     */
    public final void applyFrame(SBCamera camera, Cameras frame, int index) {
        if (frame.position.size() > index && index > frame.index) {
            camera.getTransform().setPosition(frame.position.get(index));

            float[] quat = frame.rotation.get(index);
            camera.getTransform().setRotation(quat[0],quat[1],quat[2],quat[3]);

            frame.index = index;
        }
    }

    /**
     * Setting index to -1 lets the next applyFrame accept frame 0; a null track list or an
     * out-of-range index is swallowed and leaves the camera unchanged.
     */
    public void resetCamera(SBCamera camera, int cameraIndex) {
        try {
            Cameras frame = cameras.get(cameraIndex);
            frame.index = -1;
            camera.setNear(frame.near);
            camera.setFar(frame.far);
            camera.setFOV(frame.fovY);

        } catch (NullPointerException e) {
        }catch (IndexOutOfBoundsException e) {
        }
    }

    public int setFps(int fps) {
        if (fps <= 0) {
            throw new IllegalArgumentException("fps should be over zero: " + fps);
        }
        // 1000 / fps is integer division: fps 30 gives 33, and any fps above 1000 gives 0, which
        // the max raises to 1.
        perframTime =(int)Math.max(1, Math.floor( 1000 / fps));
        return perframTime;
    }

    public static class Builder {
        public Context context;
        public ResourcePathType pathType;
        public String path;
        public DataType dataType;

        /**
         * Only path is read here and the load always goes through loadFromAssets; the future
         * completes with null if that load fails.
         */
        public CompletableFuture<CameraWork> buildAsync(Context context) {
            CompletableFuture<CameraWork> future = new CompletableFuture<CameraWork>();

            this.context = context;

            new Thread(() -> {
                    CameraWork work = loadFromAssets(context, path);
                    future.complete(work);
            }).start();

            return future;
        }

        private Builder() {
        }

        public  Builder setDataType (DataType type) {
            dataType = type;
            return this;
        }

        public Builder setPath(ResourcePathType pathType, String path) {
            this.pathType = pathType;
            this.path = path;
            return this;
        }
    }

    /**
     * index is runtime state, not track data: applyFrame accepts only frames after it, so
     * resetCamera must run before frame 0 can be applied.
     */
    public class Cameras {
        public String name;
        public String type;
        public float aspect;
        public float fovY;
        public float near;
        public float far;
        public List<float[]> position; //x, y, z
        public List<float[]> rotation; //x, y, z, w
        public int index;
    }
}
