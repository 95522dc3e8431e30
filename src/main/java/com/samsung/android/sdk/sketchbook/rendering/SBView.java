/*
 * Hosts the SXR rendering surface inside a FrameLayout and connects it to the rest of the SDK. The
 * constructor reads the recording_enabled attribute to pick the context configuration, creates the
 * native view, wraps its 3D scene in an SBScene, and attaches a selection manager that is
 * refreshed on viewport changes and at every render animation end. Frame-end and animation-end
 * callbacks from the native view fan out to two listener lists. Lifecycle events reach onPause,
 * onResume and cleanUp only after setLifeCycle registers this view as an observer, and cleanUp
 * expects that call to have happened because it dereferences lifecycle.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.sdk.sketchbook.R;
import com.samsung.android.sdk.sketchbook.rendering.preview.SBPreview;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRAntiAliasing;
import com.samsung.android.sxr.SXRContextConfiguration;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRPostEffect;
import com.samsung.android.sxr.SXRRenderAnimationListener;
import com.samsung.android.sxr.SXRRenderBuffer;
import com.samsung.android.sxr.SXRRenderContext;
import com.samsung.android.sxr.SXRRenderListener;
import com.samsung.android.sxr.SXRRenderTargetScreen;
import com.samsung.android.sxr.SXRRenderTargetTexture;
import com.samsung.android.sxr.SXRScene;
import com.samsung.android.sxr.SXRShaderProgram;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTexture2DAttachment;
import com.samsung.android.sxr.SXRView;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module class responsible for sxr {@link SXRView} initialization and Scene handling.
 */

public class SBView extends FrameLayout implements LifecycleObserver {

    public static final String TAG = SBView.class.getSimpleName();

    /**
     * Native SXR view that does the actual rendering; most public methods here only forward to it,
     * and it is added as a child in the constructor.
     */
    public final SXRView nativeView;
    /**
     * Selection manager bound to the 3D scene camera, drawing in opaque red and kept in step with
     * viewport and animation updates.
     */
    public final SBSelectionManager selectionManager;
    /**
     * Null until setLifeCycle runs, and set back to null by cleanUp.
     */
    public Lifecycle lifecycle;
    /**
     * Created lazily by setPreview or setARCorePreview and shared by both, so later calls reuse
     * and reinitialize the same instance.
     */
    public SBPreview preview;

    /**
     * Copy-on-write lists let render callbacks iterate while other code adds or removes listeners;
     * each iteration walks a snapshot, so a listener removed mid-dispatch may still get that one
     * call.
     */
    public final List<OnRenderAnimationListener> renderAnimationListeners = new CopyOnWriteArrayList<>();
    public final List<SBDrawFrameListener> drawFrameListeners = new CopyOnWriteArrayList<>();
    public final SBScene scene;

    public SBView(Context context, AttributeSet attrs) {
        super(context, attrs);

        SXRContextConfiguration renderConfig = new SXRContextConfiguration();

        boolean recordingEnabled;
        // The TypedArray must be recycled once the attribute is read, which happens right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SBView, 0, 0);

        // Defaults to false when the attribute is absent from the layout.
        recordingEnabled = a.getBoolean(R.styleable.SBView_recording_enabled, false);

        a.recycle();
        SBLog.d(TAG, "recordingEnabled - " + recordingEnabled);

        // With recording, the screen surface gets no depth, stencil or multisampling, because the
        // scene renders into an offscreen texture target that carries its own depth-stencil buffer
        // and MS4X; without recording the surface itself uses 4x multisampling.
        if (recordingEnabled) {
            renderConfig.mDepthSize = 0;
            renderConfig.mStencilSize = 0;
            renderConfig.mAntiAliasing = SXRAntiAliasing.Disabled;
        } else {
            renderConfig.mAntiAliasing = SXRAntiAliasing.MS4X;
        }

        nativeView = new SXRView(getContext(), renderConfig);
        // Continuous rendering is on from the start; setContinuousRendering can turn it off later.
        nativeView.setContinuousRendering(true);
        // Only the end of a render animation is forwarded; the start callback is deliberately
        // empty.
        nativeView.addRenderAnimationListener(new SXRRenderAnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                renderAnimationListeners.forEach(OnRenderAnimationListener::onAnimationEnd);
            }
        });
        // Every frame end is fanned out to all registered draw-frame listeners.
        nativeView.setDrawFrameListener(() -> drawFrameListeners.forEach(SBDrawFrameListener::onFrameEnd));

        scene = new SBScene(nativeView.get3DScene());
        // Frame-rate limits requested on the scene are applied directly to the native view.
        scene.setFpsLimiter(fpsLimit -> nativeView.setFpsLimit(fpsLimit));
        addView(nativeView);

        // The offscreen target is built only in recording mode; it reads the native view size now,
        // and its viewport listener keeps the texture resolution in step with later size changes.
        if (recordingEnabled) {
            createDefaultRenderTarget();
        }

        selectionManager = new SBSelectionManager(context);
        selectionManager.setColor(0xFFFF0000);
        selectionManager.attach(nativeView.get3DScene().getCamera());
        // Viewport changes from the scene and each animation end both refresh the selection
        // manager, so selection drawing follows camera and layout updates.
        scene.addViewportUpdateListener(selectionManager::updateViewport);
        addRenderAnimationListener(selectionManager::update);

        SBLog.i("SketchBook SDK version: 1.1.07");
    }

    /**
     * Redirects scene rendering into an offscreen RGBA texture with a Depth24Stencil8 renderbuffer
     * and MS4X, then draws that texture to the screen through a post effect on the overlay camera
     * using the final.vert and final.frag shaders.
     */
    private void createDefaultRenderTarget() {
        SXRTexture2DAttachment attachment = new SXRTexture2DAttachment(false, SXRTexture.InternalFormat.RGBA,
                SXRTexture.DataFormat.RGBA, SXRTexture.DataType.UnsignedByte, SXRTexture.FilterType.Linear,
                SXRTexture.FilterType.Linear, SXRTexture.WrapType.ClampToEdge, SXRTexture.WrapType.ClampToEdge);

        SXRRenderTargetTexture rt = new SXRRenderTargetTexture();
        // The same attachment object is later bound to the post-effect material under the name
        // SGTexture, so the post effect samples exactly what the scene drew.
        rt.attachTexture2D(SXRRenderTargetTexture.Attachment.Color0, attachment, 0);

        SXRRenderBuffer depthBuffer = new SXRRenderBuffer(SXRTexture.InternalFormat.Depth24Stencil8);
        rt.attachRenderBuffer(SXRRenderTargetTexture.Attachment.DepthStencil, depthBuffer);
        rt.setAntiAliasingType(SXRAntiAliasing.MS4X);

        rt.setResolution(nativeView.getWidth(), nativeView.getHeight());
        nativeView.setDefaultRenderTarget(rt);

        // Prepare post effect
        SXRPostEffect finalPostEffect = new SXRPostEffect();
        SXRMaterialCustom finalEffectMaterial = new SXRMaterialCustom();
        // Alpha blending and depth testing are disabled so the copied texture replaces what is on
        // screen instead of mixing with it.
        finalEffectMaterial.setAlphaBlendParams(null);
        finalEffectMaterial.setDepthTestEnabled(false);
        finalEffectMaterial.setCullFace(SXRMaterialCommon.CullFace.Back);
        finalEffectMaterial.setTexture("SGTexture", attachment);
        SXRShaderProgram finalEffectProgram = SBUtils.createProgram(getContext().getAssets(),
                "shaders/final.vert", "shaders/final.frag");
        finalEffectMaterial.setProgram(finalEffectProgram);
        finalPostEffect.setMaterial(finalEffectMaterial);
        finalPostEffect.setRenderTarget(new SXRRenderTargetScreen());


        // Prepare overlay scene
        SXRScene overlayScene = nativeView.getOverlayScene();
        // The overlay camera clears no color, depth or stencil and skips the shadow pass; it
        // carries the final post effect that outputs to the screen target.
        overlayScene.getCamera().setClearColor(false, Color.WHITE);
        overlayScene.getCamera().setClearDepth(false);
        overlayScene.getCamera().setClearStencil(false, 0);
        overlayScene.getCamera().setShadowPass(false);
        overlayScene.getCamera().addPostEffect(finalPostEffect);

        // On every overlay viewport change the texture target and the post-effect viewport are
        // resized together, e.g. a 1080x1920 viewport gives a 1080x1920 texture and a full-size
        // effect viewport.
        overlayScene.setViewportUpdateListener((width, height) -> {
            rt.setResolution((int) width, (int) height);
            finalPostEffect.setViewport(0, 0, width, height);
        });
    }

    /**
     * Runs only while registered through setLifeCycle; suspends native rendering while the owner
     * is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        nativeView.suspend();
    }

    /**
     * Resumes native rendering; androidx replays the current state on addObserver, so this can
     * also fire right inside setLifeCycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        nativeView.resume();
    }

    /**
     * Adds a listener for handling the next draw frame.
     *
     * @param listener to add.
     */
    public void addDrawFrameListener(SBDrawFrameListener listener) {
        drawFrameListeners.add(listener);
    }

    /**
     * Adds a listener for handling the next render animation.
     *
     * @param listener to add.
     */
    public void addRenderAnimationListener(OnRenderAnimationListener listener) {
        renderAnimationListeners.add(listener);
    }

    /**
     * Clean up resources and lifecycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanUp() {
        // Observer removal comes before destroying the native view so no further lifecycle events
        // reach the destroyed view.
        lifecycle.removeObserver(this);
        lifecycle = null;
        nativeView.destroy();
    }

    public SBPreview getPreview() {
        return preview;
    }

    public SBScene getScene() {
        return scene;
    }

    public SBSelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Check if continuous rendering is enabled.
     *
     * @return true if continuous rendering is enabled.
     */
    public boolean isContinuousRendering() {
        return nativeView.isContinuousRendering();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Starts a pick on the 3D scene at the given view coordinates, with geometry intersection off
     * and the pick mask set to bit 2 (value 4); no result listener is passed.
     */
    public void pickNode(float x, float y) {
        SXRScene.PickingOptions op = new SXRScene.PickingOptions();
        op.mIntersectGeometry = false;
        op.mMask = 1 << 2;
        nativeView.get3DScene().pickNode(x, y, op, null);
    }

    /**
     * Remove a draw frame listener.
     *
     * @param listener  to be removed.
     */
    public void removeDrawFrameListener(SBDrawFrameListener listener) {
        synchronized (drawFrameListeners) {
            drawFrameListeners.remove(listener);
        }
    }

    /**
     * Remove a render animation listener.
     *
     * @param listener  to be removed.
     */
    public void removeRenderAnimationListener(OnRenderAnimationListener listener) {
        synchronized (renderAnimationListeners) {
            renderAnimationListeners.remove(listener);
        }
    }

    /**
     * Set ARCore as data source.
     *
     * @param callback when the ARCore external texture is ready.
     * @return the preview.
     */
    public SBPreview setARCorePreview(SBPreview.onAvailableExternalTexture callback) {
        // Lazily creates the shared preview on first use, whichever preview setter runs first.
        if (preview == null) {
            preview = new SBPreview(nativeView);
        }
        preview.initARCoreTexture(callback);
        return preview;
    }

    /**
     * Enable or disable continuous rendering.
     *
     * @param enable true to enable, false to disable.
     */
    public void setContinuousRendering(boolean enable) {
        nativeView.setContinuousRendering(enable);
    }

    /**
     * Set the lifecycle to observe and pass it to the scene.
     */
    public void setLifeCycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Registering here is what enables onPause, onResume and cleanUp; the same lifecycle is
        // also handed to the scene.
        lifecycle.addObserver(this);
        scene.setLifecycle(lifecycle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Touch listeners are installed on the native child view instead of on this layout.
        nativeView.setOnTouchListener(l);
    }

    /**
     * Set Android camera as data source.
     *
     * @param width         of camera surface
     * @param height        of camera surface
     * @param callback      when the surface texture is ready.
     * @return the preview.
     */
    public SBPreview setPreview(int width, int height, SBPreview.onAvailableSurfaceTexture callback) {
        if (preview == null) {
            preview = new SBPreview(nativeView);
        }
        preview.initCameraTexture(width, height, callback);
        return preview;
    }

    /**
     * Set custom {@link SXRRenderListener} for handling {@link SXRRenderContext} render start/end actions.
     *
     * @param renderListener listener to set
     */
    public void setRenderListener(SBRenderListener renderListener) {
        // Passing null removes any listener from the native view; otherwise the SXR callbacks are
        // adapted and their render context argument is dropped.
        if (renderListener == null) {
            nativeView.setRenderListener(null);
        } else {
            nativeView.setRenderListener(new SXRRenderListener() {
                @Override
                public void onRenderStart(SXRRenderContext sxrRenderContext) {
                    renderListener.onRenderStart();
                }

                @Override
                public void onRenderEnd(SXRRenderContext sxrRenderContext) {
                    renderListener.onRenderEnd();
                }
            });
        }
    }

    /***
     * @param onTop z order of this surface
     */
    public void setZOrderOnTop(boolean onTop) {
        nativeView.setZOrderOnTop(onTop);
    }

    /**
     * Callback for the end of a native render animation; the selection manager registers one of
     * these in the constructor.
     */
    @FunctionalInterface
    public interface OnRenderAnimationListener {
        void onAnimationEnd();
    }
}
