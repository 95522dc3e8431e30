/*
 * Builds a fixed node tree in which a SceneRoot tied to the surface holds a user root and the
 * camera as siblings. Every add, find, remove, children and forEach call goes to the user root, so
 * the camera is never touched by them. Picking casts a camera ray through screen coordinates into
 * the SceneRoot tree and hands each hit to a pooled NodePicker. Suspend and resume toggle a flag
 * and dispatch an event down the user root. Screenshots and clear settings go to the camera, while
 * subclasses supply the default viewport handling and teardown.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class SXRScene {
    /**
     * Starts true, so the first resume dispatches its event, and a suspend before any resume does
     * nothing.
     */
    public boolean mIsSuspended = true;
    public SXRNodeCamera mCamera;
    public SXRNode mRoot;
    public SXRNode mScene;
    public SXRViewportUpdateListener mViewUpdateListener;

    /**
     * The no-argument form gives mask -1, meaning all bits set, with geometry intersection on,
     * which is the same as passing null options to pickNode.
     */
    public static class PickingOptions {
        public long mMask;
        public boolean mIntersectGeometry;

        public PickingOptions() {
            this.mMask = -1;
            this.mIntersectGeometry = true;
        }

        public PickingOptions(long mask, boolean intersectGeometry) {
            this.mMask = mask;
            this.mIntersectGeometry = intersectGeometry;
        }
    }

    public static class SceneRoot extends SXRNode {
        public SXRSurface mSurface;

        public SceneRoot(SXRSurface surface) {
            super(true);
            this.mSurface = surface;
            // Set false, like mRoot in the scene constructor.
            mVisibleAsParent = false;
        }

        @Override
        public SXRSurface getSurface() {
            return this.mSurface;
        }

        public void setRenderingOrder(int order) {
            SXRNode.setRenderingOrder(this, order);
        }
    }

    /**
     * Pickers are drawn from a static stack shared by every scene; mPoolIndex is the top slot, and
     * -1 means the pool is empty.
     */
    public static class NodePicker extends SXRTraceRayListenerBase {
        public static int POOL_SIZE = 4;
        public static int mPoolIndex = -1;
        public static NodePicker[] mObjectPool = new NodePicker[POOL_SIZE];
        public SXRPickCompletedCallback mCallback;
        public ArrayList<Object> mContainer;
        public boolean mEventProcessed;
        public SXRNode.PickResult mPickResult = new SXRNode.PickResult();

        public static NodePicker create(SXRPickCompletedCallback callback) {
            NodePicker picker;
            // With mPoolIndex at 2, this takes slot 2 and leaves the index at 1. Callers always
            // get mEventProcessed reset, since a recycled picker keeps its last value.
            if (mPoolIndex == -1) {
                picker = new NodePicker();
            } else {
                picker = mObjectPool[mPoolIndex--];
            }
            picker.mEventProcessed = false;
            picker.mCallback = callback;
            return picker;
        }

        /**
         * Registers the picker so onCompleted can remove it from the same list.
         */
        public void addToContainer(ArrayList<Object> container) {
            container.add(this);
            this.mContainer = container;
        }

        @Override
        public void onCompleted() {
            if (this.mContainer != null) {
                this.mContainer.remove(this);
            }
            try {
                // Recycling happens only on the callback path; the synchronous path recycles in
                // pickNode. If the callback throws, recycle is skipped and the picker is not
                // returned to the pool.
                if (this.mCallback != null) {
                    this.mCallback.onPickCompleted(this.mEventProcessed);
                    recycle();
                }
            } catch (Exception e) {
                SXRException.handle(e, "NodePicker::onCompleted error: uncaught exception");
            }
        }

        @Override
        public boolean onNode(long id, float localX, float localY, float localZ, float worldX, float worldY, float worldZ, float distance) {
            try {
                this.mPickResult.mLocalPoint.x = localX;
                this.mPickResult.mLocalPoint.y = localY;
                this.mPickResult.mLocalPoint.z = localZ;
                this.mPickResult.mWorldPoint.x = worldX;
                this.mPickResult.mWorldPoint.y = worldY;
                this.mPickResult.mWorldPoint.z = worldZ;
                // id is a native pointer resolved through the registry; a null result means no
                // Java node is registered for it.
                this.mPickResult.mNode = (SXRNode) SGMemoryRegistrator.getInstance().GetObjectByPointer(id);
                this.mPickResult.mDistance = distance;
                if (this.mPickResult.mNode == null || !this.mPickResult.mNode.dispatchPickEvent(this.mPickResult)) {
                    return true;
                }
                this.mEventProcessed = true;
                return false;
            } catch (Exception e) {
                SXRException.handle(e, "NodePicker::onNode error: uncaught exception");
                // An exception returns false, the same value as a handled pick, but leaves
                // mEventProcessed unchanged.
                return false;
            }
        }

        public void recycle() {
            this.mCallback = null;
            this.mContainer = null;
            this.mPickResult.mNode = null;
            // Pushes only while there is room: from index -1 it goes into slot 0, but at index 3
            // (POOL_SIZE - 1) the picker is dropped.
            if (mPoolIndex < POOL_SIZE - 1) {
                NodePicker[] nodePickerArr = mObjectPool;
                int i = mPoolIndex + 1;
                mPoolIndex = i;
                nodePickerArr[i] = this;
            }
        }
    }

    /**
     * Camera and user root are both children of SceneRoot, so picking through mScene can hit
     * either subtree.
     */
    public SXRScene(SXRNodeCamera cameraNode, SXRSurface owner) {
        this.mCamera = cameraNode;
        this.mRoot = new SXRNode();
        this.mRoot.mVisibleAsParent = false;
        this.mScene = new SceneRoot(owner);
        this.mScene.addNode(this.mRoot);
        this.mScene.addNode(this.mCamera);
    }

    public void addNode(SXRNode node) {
        addNode(node, -1);
    }

    public void addNode(SXRNode node, int maxChildren) {
        this.mRoot.addNode(node, maxChildren);
    }

    public boolean pickNode(float x, float y, SXRPickCompletedCallback callback) {
        return pickNode(x, y, null, callback);
    }

    public boolean pickNode(float x, float y, PickingOptions options, SXRPickCompletedCallback callback) {
        return pickNode(this.mCamera, x, y, options, callback);
    }

    public boolean pickNode(SXRNodeCamera camera, float x, float y, PickingOptions options, SXRPickCompletedCallback callback) {
        return pickNode(camera, this.mScene, x, y, options, callback);
    }

    /**
     * Works with any camera and subtree.
     */
    public static boolean pickNode(SXRNodeCamera camera, SXRNode scene, float x, float y, PickingOptions options, SXRPickCompletedCallback callback) {
        SXRRay ray = camera.getRay(x, y);
        if (options == null) {
            ray.setObjectVisibilityMask(-1);
            ray.setIntersectGeometryEnabled(true);
        } else {
            ray.setObjectVisibilityMask(options.mMask);
            ray.setIntersectGeometryEnabled(options.mIntersectGeometry);
        }
        NodePicker picker = NodePicker.create(callback);
        if (callback != null) {
            // Asynchronous picking: the picker is recycled in onCompleted
            scene.traceRay(ray, picker, camera, true);
            // Always false here; the real outcome arrives through onPickCompleted.
            return false;
        }
        scene.traceRay(ray, picker, camera, false);
        // Read before recycle, since a recycled picker can be handed out again by create.
        boolean result = picker.mEventProcessed;
        picker.recycle();
        return result;
    }

    public void resume() {
        // Acts only on a state change, so repeated calls dispatch a single event.
        if (this.mIsSuspended) {
            this.mIsSuspended = false;
            this.mRoot.dispatchEvent(4, true);
        }
    }

    public void suspend() {
        if (!this.mIsSuspended) {
            this.mIsSuspended = true;
            this.mRoot.dispatchEvent(3, true);
        }
    }

    public boolean isSuspended() {
        return this.mIsSuspended;
    }

    public void setViewportUpdateListener(SXRViewportUpdateListener listener) {
        this.mViewUpdateListener = listener;
    }

    public SXRViewportUpdateListener getViewportUpdateListener() {
        return this.mViewUpdateListener;
    }

    public SXRNodeCamera getCamera() {
        return this.mCamera;
    }

    public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options) {
        this.mCamera.makeScreenShot(bitmap, options);
    }

    public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options, SXRBitmapScreenshotListener listener) {
        this.mCamera.makeScreenShot(bitmap, options, listener);
    }

    public SXRTextureBitmap makeScreenShot(SXRScreenshotOptions options) {
        return this.mCamera.makeScreenShot(options);
    }

    public void makeScreenShot(SXRScreenshotOptions options, SXRTextureScreenshotListener listener) {
        this.mCamera.makeScreenShot(options, listener);
    }

    /**
     * Reads the camera's current clear color and stencil value back in, so only the enable flags
     * change.
     */
    public void configCamera(boolean clearColor, boolean clearDepth, boolean clearStencil) {
        this.mCamera.setClearColor(clearColor, this.mCamera.getClearColor());
        this.mCamera.setClearDepth(clearDepth);
        this.mCamera.setClearStencil(clearStencil, this.mCamera.getClearStencil());
    }

    public List<SXRNode> getChildren() {
        return this.mRoot.getChildren();
    }

    public SXRNode findNode(String name) {
        return this.mRoot.findNode(name);
    }

    public List<SXRNode> findAllNodes(String name) {
        return this.mRoot.findAllNodes(name);
    }

    public void removeChildren() {
        this.mRoot.removeChildren();
    }

    public void removeNode(SXRNode node) {
        this.mRoot.removeNode(node);
    }

    public void forEach(Consumer<SXRNode> callback) {
        this.mRoot.forEach(callback);
    }

    public abstract void updateViewportDefault(float width, float height);

    public void updateViewport(float width, float height) {
        // The subclass default runs first; then the listener receives the same width and height.
        updateViewportDefault(width, height);
        if (this.mViewUpdateListener != null) {
            this.mViewUpdateListener.onViewportUpdate(width, height);
        }
    }

    public abstract void destroy();
}
