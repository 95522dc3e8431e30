/*
 * Wraps a native rendering surface, held through swigCPtr, and forwards size, node, fps, suspend
 * and resume, sync and screenshot calls to SXRJNI. Listener setup goes through one
 * SXRSurfaceListenerHolder that is handed to native code. The public setters store the user
 * listener in that holder and register the holder, or null, natively. Screenshot and changes-drawn
 * holders are kept in mAsyncListeners. Continuous rendering comes from the user state combined
 * with the holder's count of fastLoop animation listeners. The inner GeometryUpdater copies its
 * pending updaters at each sync and runs the copies at each animation end.
 */
package com.samsung.android.sxr;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class SXRSurface {
	
	/**
	 * Address of the native surface. It is zeroed by finalize, and getCPtr returns 0 for a null
	 * surface.
	 */
	public long swigCPtr;
	/**
	 * When true, finalize deletes the native object. The size constructor passes true.
	 */
	public boolean swigCMemOwn;
	
	public SXRSurface(long cPtr, boolean cMemoryOwn) {
		
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
		 
		// The holder and the Auto state must exist before the GeometryUpdater: that constructor
		// registers itself through mSurfaceListener, and the state decides the rendering mode.
		mSurfaceListener = new SXRSurfaceListenerHolder();
		mAsyncListeners = new ArrayList<Object>();
		mUserContinuousRendering = SXRContinuousRenderingState.Auto;
		mGeometryUpdater = new GeometryUpdater(this);
		mCollisionDetectors = new ArrayList<SXRCollisionDetector>();
		
		SGMemoryRegistrator.getInstance().Register(this, swigCPtr);
		// The holder's static type is SXRSurfaceListenerBase, so this call selects the private
		// overload and registers the holder itself with native code.
		setRenderListener(mSurfaceListener);
		// Through the holder, GeometryUpdater gets onSync on the same sync that swaps the holder's
		// render-side listeners.
		mSurfaceListener.addSyncListener(mGeometryUpdater);
	}
	
	public static long getCPtr(SXRSurface surface) {
		
		return (surface == null) ? 0 : surface.swigCPtr;
	}

	public SXRSurface(float width, float height, SXRContextConfiguration configuration) {
		// Creates the native surface and takes ownership of it, so finalize will delete it.
		this(SXRJNI.new_SXRSurface(width, height, configuration), true);
	}
	
	public float getHeight() {
		
		return SXRJNI.SXRSurface_getHeight(swigCPtr, this);
	}
	
	public float getWidth() {
		
		return SXRJNI.SXRSurface_getWidth(swigCPtr, this);
	}
	
	public void addNode(SXRNode node, int position, boolean insert) {
		
		SXRJNI.SXRSurface_addNode(swigCPtr, this, SXRNode.getCPtr(node), node, position, insert);
		// The attached flag is set after the native insert, and removeNode clears it the same way.
		node.attachedToScene(true);
	}
	
	public void removeNode(SXRNode node) {
		
		SXRJNI.SXRSurface_removeNode(swigCPtr, this, SXRNode.getCPtr(node), node);
		node.attachedToScene(false);
	}
	
	public int getFpsLimit() {
		
		return SXRJNI.SXRSurface_getFpsLimit(swigCPtr, this);
	}
	
	public void setDrawFrameListener(SXRDrawFrameListener listener) {
		
		// Native code receives the shared holder, not the user listener, and a null listener
		// unregisters the holder. The holder then forwards onFrameEnd to the stored listener and
		// skips it while that listener is null.
		setDrawFrameListener((listener != null) ? mSurfaceListener : null);
		mSurfaceListener.mDrawFrameListener = listener;
	}
	
	private void setDrawFrameListener(SXRSurfaceListenerBase listener) {
		
		SXRJNI.SXRSurface_setDrawFrameListener(swigCPtr, this, SXRSurfaceListenerBase.getCPtr(listener), listener);
	}
	
	public void makeScreenShot(SXRScreenshotOptions options, SXRTextureScreenshotListener listener) {
		
		int area_left = 0;
		int area_top = 0;
		int area_right = 0;
		int area_bottom = 0;
		int size_width = 0;
		int size_height = 0;
		// A holder is built on every call, even for a null listener. After the native request it
		// is added to mAsyncListeners, so the Java side keeps a reference to the object native
		// code was given.
		SXRPropertyScreenshotListenerHolder listenerHolder = new SXRPropertyScreenshotListenerHolder(mAsyncListeners, listener);
		
		// A null options, area or size leaves the zeros in place, and getFlags and getMask receive
		// options as given, null included. Example: an mSize of (640.7, 480.2) truncates to width
		// 640 and height 480.
		if (options != null) {
			Rect area = options.mArea;
			if (area != null) {
				area_left = area.left;
				area_top = area.top;
				area_right = area.right;
				area_bottom = area.bottom;
			}
			
			SXRVector2f size = options.mSize;
			if (size != null) {
				size_width = (int)size.x;
				size_height = (int)size.y;
			}
		}
		
		makeScreenShot(size_width, size_height, area_left, area_top, area_right, area_bottom, 
				SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options),
				listenerHolder);
		mAsyncListeners.add(listenerHolder);
	}
	
	public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options) {
		
		makeScreenShot(bitmap, options, null);
	}
	
	public void makeScreenShot(Bitmap bitmap, SXRScreenshotOptions options, SXRBitmapScreenshotListener listener) {
		
		// Rejected before any holder is built or any native call is made.
		if (bitmap == null) {
			throw new NullPointerException("Parameter bitmap can't be null");
		}
		
		int area_left = 0;
		int area_top = 0;
		int area_right = 0;
		int area_bottom = 0;
		SXRBitmapScreenshotListenerHolder listenerHolder = null;
		
		// With no listener, no holder is created and null goes to native code. The two-argument
		// overload uses this path.
		if (listener != null) {
			listenerHolder = new SXRBitmapScreenshotListenerHolder(mAsyncListeners, listener);
		}
		
		// Only the area is read, so options.mSize is not used on the bitmap path.
		if (options != null) {
			Rect area = options.mArea;
			if (area != null) {
				area_left = area.left;
				area_top = area.top;
				area_right = area.right;
				area_bottom = area.bottom;
			}
		}
		
		makeScreenShot(bitmap, area_left, area_top, area_right, area_bottom, 
				SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options),
				listenerHolder);
		if (listenerHolder != null) {
			mAsyncListeners.add(listenerHolder);
		}
	}

	/**
	 * Synchronous variant with the same area and size extraction, but the native result is wrapped
	 * in a new SXRTextureBitmap and returned.
	 */
	public SXRTextureBitmap makeScreenShot(SXRScreenshotOptions options) {
		
		int area_left = 0;
		int area_top = 0;
		int area_right = 0;
		int area_bottom = 0;
		int size_width = 0;
		int size_height = 0;
		
		if (options != null) {
			Rect area = options.mArea;
			if (area != null) {
				area_left = area.left;
				area_top = area.top;
				area_right = area.right;
				area_bottom = area.bottom;
			}
			
			SXRVector2f size = options.mSize;
			if (size != null) {
				size_width = (int)size.x;
				size_height = (int)size.y;
			}
		}
		
		return makeScreenShot(size_width, size_height, area_left, area_top, area_right, area_bottom, 
				SXRScreenshotOptions.getFlags(options), SXRScreenshotOptions.getMask(options));
	}
	
	/**
	 * Each of the three private overloads maps to one native entry point. The Bitmap form goes to
	 * SWIG_0, the property-listener form to SWIG_1 and the no-listener form to SWIG_2.
	 */
	private void makeScreenShot(Bitmap bitmap, int left, int top, int right, int bottom, int flags, long mask,
			SXRGraphicBufferScreenshotListenerBase listener) {
		
		SXRJNI.SXRSurface_makeScreenShot__SWIG_0(swigCPtr, this, bitmap, left, top, right, bottom, flags, mask,
				SXRGraphicBufferScreenshotListenerBase.getCPtr(listener), listener);
	}
	
	private void makeScreenShot(int width, int height, int left, int top, int right, int bottom, int flags, long mask,
			SXRPropertyScreenshotListenerBase listener) {
		
		SXRJNI.SXRSurface_makeScreenShot__SWIG_1(swigCPtr, this, width, height, left, top, right, bottom, flags, mask,
				SXRPropertyScreenshotListenerBase.getCPtr(listener), listener);
	}
	
	private SXRTextureBitmap makeScreenShot(int width, int height, int left, int top, int right, int bottom, int flags, long mask) {
		
		return new SXRTextureBitmap(SXRJNI.SXRSurface_makeScreenShot__SWIG_2(swigCPtr, this,
				width, height, left, top, right, bottom, flags, mask));
	}
	
	public void setSizeChangeListener(SXRSurfaceSizeChangeListener listener) {
		
		// Same pattern as setDrawFrameListener: a null listener unregisters the holder natively,
		// so resize callbacks stop reaching it.
		setSizeChangeListener((listener != null) ? mSurfaceListener : null);
		mSurfaceListener.mSizeChangeListener = listener;
	}
	
	private void setSizeChangeListener(SXRSurfaceListenerBase listener) {
		
		SXRJNI.SXRSurface_setSizeChangeListener(swigCPtr, this, SXRSurfaceListenerBase.getCPtr(listener), listener);
	}
	
	public boolean isSuspended() {
		
		return SXRJNI.SXRSurface_isSuspended(swigCPtr, this);
	}
	
	public void addCollisionDetector(SXRCollisionDetector detector) {
		
		// Null and duplicate detectors are ignored. The Java list and the native registration are
		// changed together, so getCollisionDetector indexes the same set.
		if ((detector != null) && !mCollisionDetectors.contains(detector)) {
			mCollisionDetectors.add(detector);
			SXRJNI.SXRSurface_addCollisionDetector(swigCPtr, this, SXRCollisionDetector.getCPtr(detector), detector);
		}
	}
	
	public void removeCollisionDetector(SXRCollisionDetector detector) {
		
		if ((detector != null) && mCollisionDetectors.contains(detector)) {
			mCollisionDetectors.remove(detector);
			SXRJNI.SXRSurface_removeCollisionDetector(swigCPtr, this, SXRCollisionDetector.getCPtr(detector), detector);
		}
	}
	
	public int getCollisionDetectorCount() {
		
		// Asks native code for the count. getCollisionDetectorsCount counts the Java list instead.
		return SXRJNI.SXRSurface_getCollisionDetectorCount(swigCPtr, this);
	}
	
	public int getCollisionDetectorsCount() {
		
		return mCollisionDetectors.size();
	}
	
	public SXRCollisionDetector getCollisionDetector(int index) {
		
		// Indexes the Java list in add order, and an index out of range throws
		// IndexOutOfBoundsException.
		return mCollisionDetectors.get(index);
	}
	
	public static long getRenderSyncCount() {
		
		return SXRJNI.SXRSurface_getRenderSyncCount();
	}
	
	public boolean IsRenderThread() {
		
		return SXRJNI.SXRSurface_IsRenderThread(swigCPtr, this);
	}
	
	public void resume() {
		
		SXRJNI.SXRSurface_resume(swigCPtr, this);
	}
	
	public void suspend() {
		
		SXRJNI.SXRSurface_suspend(swigCPtr, this);
	}
	
	public long getSyncCount() {
		
		return SXRJNI.SXRSurface_getSyncCount(swigCPtr, this);
	}
	
	public void onVsync(long frameDuration) {
		
		SXRJNI.SXRSurface_onVsync(swigCPtr, this, frameDuration);
	}
	
	public void setSize(float width, float height) {
		
		SXRJNI.SXRSurface_setSize(swigCPtr, this, width, height);
	}
	
	public void setFpsLimit(int fpsLimit) {
		
		SXRJNI.SXRSurface_setFpsLimit(swigCPtr, this, fpsLimit);
	}
	
	public void requestSync() {
		
		SXRJNI.SXRSurface_requestSync(swigCPtr, this);
	}
	
	public void setDefaultRenderTarget(SXRRenderTarget renderTarget) {
		
		// Kept on the Java side so getDefaultRenderTarget returns this wrapper without a native
		// query.
		mRenderTarget = renderTarget;
		SXRJNI.SXRSurface_setDefaultRenderTarget(swigCPtr, this, SXRRenderTarget.getCPtr(renderTarget), renderTarget);
	}
	
	public void addChangesDrawnListener(SXRChangesDrawnListener listener) {
		
		// A new holder is made on each call, so adding the same listener twice registers it twice.
		SXRChangesDrawnListenerHolder listenerHolder = new SXRChangesDrawnListenerHolder(mAsyncListeners, listener);
		addChangesDrawnListener(listenerHolder);
		mAsyncListeners.add(listenerHolder);
	}
	
	private void addChangesDrawnListener(SXRSurfaceChangesDrawnListenerBase listener) {
		
		SXRJNI.SXRSurface_addChangesDrawnListener(swigCPtr, this, SXRSurfaceChangesDrawnListenerBase.getCPtr(listener),
				listener);
	}
	
	public void destroy() {
		
		SXRJNI.SXRSurface_destroy(swigCPtr, this);
	}
	
	@Override
	public void finalize() {
		
		// A repeated call does nothing. Ownership is dropped before the native delete, and the
		// pointer is zeroed whether or not this wrapper owned it.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SXRJNI.delete_SXRSurface(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	private void setContinuousRendering(boolean enable) {
		
		SXRJNI.SXRSurface_setContinuousRendering(swigCPtr, this, enable);
	}
	
	public final GeometryUpdater getUpdater() {
		
		return mGeometryUpdater;
	}
	
	public void setRenderListener(SXRRenderListener listener) {
		
		// The holder reports a change only when the listener differs. The sync request then lets
		// the next onSync copy it into the render-side field.
		if (mSurfaceListener.setRenderListener(listener)) {
			requestSync();
		}
	}
	
	private void setRenderListener(SXRSurfaceListenerBase listener) {
		
		SXRJNI.SXRSurface_setRenderListener(swigCPtr, this, SXRSurfaceListenerBase.getCPtr(listener), listener);
	}
	
	public SXRRenderListener getRenderListener() {

		return mSurfaceListener.getRenderListener();
	}
	
	public void setRenderAnimationListener(SXRRenderAnimationListener listener) {
		
		// Same rule as setRenderListener. This single listener runs after all list listeners at
		// animation start and end.
		if (mSurfaceListener.setAnimationListener(listener)) {
			requestSync();
		}
	}
	
	public SXRRenderAnimationListener getRenderAnimationListener() {

		return mSurfaceListener.getAnimationListener();
	}

	public void addAnimationListener(SXRRenderAnimationListener listener, boolean fastLoop) {

		// Only a real change requests a sync and recomputes continuous rendering, since fastLoop
		// listeners change the holder's count. During construction this runs for GeometryUpdater,
		// before mCollisionDetectors is created.
		if (mSurfaceListener.addAnimationListener(listener, fastLoop)) {
			requestSync();
			updateContinuousRendering();
		}
	}

	public void removeAnimationListener(SXRRenderAnimationListener listener, boolean fastLoop) {

		if (mSurfaceListener.removeAnimationListener(listener, fastLoop)) {
			requestSync();
			updateContinuousRendering();
		}
	}
	
	public void setUserContinuousRendering(SXRContinuousRenderingState state) {
		
		mUserContinuousRendering = state;
		updateContinuousRendering();
	}
	
	public SXRSurfaceSizeChangeListener getSizeChangeListener() {
		
		return mSurfaceListener.mSizeChangeListener;
	}
	
	public SXRDrawFrameListener getDrawFrameListener() {
		
		return mSurfaceListener.mDrawFrameListener;
	}
	
	public SXRContinuousRenderingState getUserContinuousRendering() {

		return mUserContinuousRendering;
	}

	public SXRRenderTarget getDefaultRenderTarget() {

		return mRenderTarget;
	}

	/**
	 * Auto follows the holder, where any fastLoop listener turns rendering on. Example: with
	 * GeometryUpdater registered the count is 1, so Auto gives true. Enabled forces true, and
	 * every other state gives false.
	 */
	public void updateContinuousRendering() {

		if (mUserContinuousRendering == SXRContinuousRenderingState.Auto) {
			setContinuousRendering(mSurfaceListener.isContinuousRendering());
		} else {
			setContinuousRendering(mUserContinuousRendering == SXRContinuousRenderingState.Enabled);
		}
	}
	
	public SXRFrameStreamListener getFrameStreamListener() {

		return (mFrameStreamListenerHolder == null) ? null : mFrameStreamListenerHolder.mListener;
	}

	public void setFrameStreamListener(SXRTexture.DataFormat format, SXRTexture.DataType type, SXRFrameStreamListener listener) {

		// Clearing drops the holder and unregisters it natively with format and type 0, skipping
		// the argument checks.
		if (listener == null) {
			mFrameStreamListenerHolder = null;
			setFrameStreamListener(0, 0, null);
		} else {
			if (format == null) {
				throw new IllegalArgumentException("Format can't be null");
			}

			if (type == null) {
				throw new IllegalArgumentException("Data type can't be null");
			}

			// An existing holder is reused with only mListener replaced, and it is registered
			// again. Format and type are sent as enum ordinals.
			if (mFrameStreamListenerHolder == null) {
				mFrameStreamListenerHolder = new SXRFrameStreamListenerHolder(listener);
			} else {
				mFrameStreamListenerHolder.mListener = listener;
			}

			setFrameStreamListener(format.ordinal(), type.ordinal(), mFrameStreamListenerHolder);
		}
	}
	
	private void setFrameStreamListener(int format, int type, SXRFrameStreamListenerBase listener) {
		
		SXRJNI.SXRSurface_setFrameStreamListener(swigCPtr, this, format, type, SXRFrameStreamListenerBase.getCPtr(listener), listener);
	}
	
	public SXRRenderTarget mRenderTarget;
	/**
	 * Holds the screenshot and changes-drawn holders passed to native code. Those holders also
	 * receive this list.
	 */
	public ArrayList<Object> mAsyncListeners;
	public GeometryUpdater mGeometryUpdater;
	public SXRSurfaceListenerHolder mSurfaceListener;
    /**
     * Java mirror of the registered detectors, in add order.
     */
    public List<SXRCollisionDetector> mCollisionDetectors;
    /**
     * User choice for continuous rendering. The constructor sets it to Auto.
     */
    public SXRContinuousRenderingState mUserContinuousRendering;
    /**
     * Null until a non-null frame stream listener is set, and reset to null when that listener is
     * cleared.
     */
    public SXRFrameStreamListenerHolder mFrameStreamListenerHolder;
	
	/**
	 * Stages geometry updates between the two sides. add and remove edit mUpdaters and set mDirty.
	 * onSync copies mUpdaters into mUpdatersRender. onAnimationEnd calls updateGeometry and then
	 * flush on each copied updater.
	 */
	public final class GeometryUpdater implements SXRRenderAnimationListener, SXRSyncListener {

		public SXRSurface mSurface;
		public ArrayList<SXRGeometryUpdater> mUpdaters;
		public ArrayList<SXRGeometryUpdater> mUpdatersRender;
		public boolean mDirty;
		
		public GeometryUpdater(SXRSurface surface) {
			
			mUpdaters = new ArrayList<SXRGeometryUpdater>();
			mUpdatersRender = new ArrayList<SXRGeometryUpdater>();
			mDirty = false;
			mSurface = surface;
			
			// Registered with fastLoop true, so it goes to the front of the animation list and is
			// counted, which turns Auto continuous rendering on.
			surface.addAnimationListener(this, true);
		}
		
		public SXRSurface getSurface() {
			
			// Returns the enclosing surface, which is the same object as mSurface when SXRSurface
			// builds this updater.
			return SXRSurface.this;
		}
		
		public void add(SXRGeometryUpdateCallback callback, SXRGeometryNative geometry) {
			
			// Duplicates are not checked, so one geometry can be added twice, and remove drops
			// only the first match.
			mUpdaters.add(new SXRGeometryUpdater(geometry, callback));
			mSurface.requestSync();
			mDirty = true;
		}
		
		public void remove(SXRGeometryNative geometry) {
			
			int count = mUpdaters.size();
			
			// Matches by reference and removes the first match only. No sync is requested when
			// nothing matches.
			for (int i = 0; i < count; ++i) {
				if (mUpdaters.get(i).getGeometry() == geometry) {
					mUpdaters.remove(i);
					mSurface.requestSync();
					mDirty = true;
					break;
				}
			}
		}
		
		@Override
		public void onAnimationStart() {
			// Nothing to do
		}

		@Override
		public void onAnimationEnd() {
			
			// Iterates the render copy, not mUpdaters, so add and remove calls between syncs do
			// not change the list being walked.
			int count = mUpdatersRender.size();
			
			for (int i = 0; i < count; ++i) {
				SXRGeometryUpdater updater = mUpdatersRender.get(i);
				updater.updateGeometry();
				updater.flush();
			}
		}

		@Override
		public void onSync() {
		
			// The copy is taken only on a sync after a change, so updaters added since the last
			// sync wait until then.
			if (mDirty) {
				mUpdatersRender.clear();
				mUpdatersRender.addAll(mUpdaters);
				mDirty = false;
			}
		}
	}
}
