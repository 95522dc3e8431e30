/*
 * Acts as the single native-facing listener for a surface and fans each native callback out to the
 * user listeners stored in it. Callers change the main-side fields and lists and set mDirty.
 * onSync copies these into the Render fields and list, which are the only values the render and
 * animation callbacks read. Exceptions thrown by user listeners are caught and passed to
 * SXRException.handle. mContinuousRendering feeds the surface's Auto mode.
 */
package com.samsung.android.sxr;

import java.util.ArrayList;
import java.util.List;

public final class SXRSurfaceListenerHolder extends SXRSurfaceListenerBase {

	@Override
	public void onResize(float width, float height) {
		
		try {
			mSizeChangeListener.onResize(width, height);
		} catch (Exception e) {
			SXRException.handle(e, "SXRSurfaceSizeChangeListener::onResize error: uncaught exception");
		}
	}

	@Override
	public void onFrameEnd() {

		try {
			if (mDrawFrameListener != null) {
				mDrawFrameListener.onFrameEnd();
			}
		} catch (Exception e) {
			SXRException.handle(e, "SXRDrawFrameListener::onFrameEnd error: uncaught exception");
		}
	}

	@Override
	public void onRenderEnd(long diffInMicros) {

		try {
			if (mRenderListenerRender != null) {
				// The render listener receives null as its argument, and diffInMicros is not
				// passed on.
				mRenderListenerRender.onRenderEnd(null);
			}
		} catch (Exception e) {
			SXRException.handle(e, "SXRRenderListener::onRenderEnd error: uncaught exception");
		}
	}

	@Override
	public void onRenderStart(long diffInMicros) {

		try {
			if (mRenderListenerRender != null) {
				mRenderListenerRender.onRenderStart(null);
			}
		} catch (Exception e) {
			SXRException.handle(e, "SXRRenderListener::onRenderStart error: uncaught exception");
		}
	}

	@Override
	public void onAnimationStart() {

		try {
			// List listeners run before mAnimationListenerRender. Because the try wraps the whole
			// loop, an exception from one listener skips the rest for this call.
			for (SXRRenderAnimationListener l : mAnimationListenersRender) {
				l.onAnimationStart();
			}

			if (mAnimationListenerRender != null) {
				mAnimationListenerRender.onAnimationStart();
			}
		} catch (Exception e) {
			SXRException.handle(e, "SXRRenderListener::onAnimationStart error: uncaught exception");
		}
	}

	@Override
	public void onAnimationEnd() {

		try {
			for (SXRRenderAnimationListener l : mAnimationListenersRender) {
				l.onAnimationEnd();
			}

			if (mAnimationListenerRender != null) {
				mAnimationListenerRender.onAnimationEnd();
			}
		} catch (Exception e) {
			SXRException.handle(e, "SXRRenderListener::onAnimationEnd error: uncaught exception");
		}
	}

	@Override
	public void onSync() {

		// The swap happens only after a change, so listeners set between syncs take effect
		// together at the next sync.
		if (mDirty) {
			mAnimationListenersRender.clear();
			mAnimationListenersRender.addAll(mAnimationListeners);
			mAnimationListenerRender = mAnimationListener;
			mRenderListenerRender = mRenderListener;
			mDirty = false;
		}

		// Sync listeners run on every sync, after the swap. The list is copied once, so a listener
		// added during this loop runs next time.
		List<SXRSyncListener> listeners = new ArrayList<SXRSyncListener>(mSyncListeners);
		int count = listeners.size();
		for (int i = 0; i < count; ++i) {
			listeners.get(i).onSync();
		}
	}

	public SXRRenderAnimationListener getAnimationListener() {

		return mAnimationListener;
	}

	public SXRRenderListener getRenderListener() {

		return mRenderListener;
	}

	public boolean isContinuousRendering() {

		return mContinuousRendering != 0;
	}

	/**
	 * The return value tells the surface whether to request a sync, and setting the same listener
	 * again returns false.
	 */
	public boolean setAnimationListener(SXRRenderAnimationListener listener) {

		if (mAnimationListener != listener) {
			mAnimationListener = listener;
			mDirty = true;
			return true;
		}

		return false;
	}

	public boolean setRenderListener(SXRRenderListener listener) {

		if (mRenderListener != listener) {
			mRenderListener = listener;
			mDirty = true;
			return true;
		}

		return false;
	}

	public boolean addAnimationListener(SXRRenderAnimationListener listener, boolean fastLoop) {

		// Null and duplicates are rejected with false. fastLoop listeners are inserted at the front
		// and counted.
		if ((listener != null) && !mAnimationListeners.contains(listener)) {
			if (fastLoop) {
				mAnimationListeners.add(0, listener);
				mContinuousRendering += 1;
			} else {
				mAnimationListeners.add(listener);
			}

			mDirty = true;
			return true;
		}

		return false;
	}

	public boolean removeAnimationListener(SXRRenderAnimationListener listener, boolean fastLoop) {

		// The count drops only when fastLoop is true. Adding with true and removing with false
		// leaves it at 1.
		if (mAnimationListeners.remove(listener)) {
			if (fastLoop) {
				mContinuousRendering -= 1;
			}

			mDirty = true;
			return true;
		}

		return false;
	}

	/**
	 * Duplicates are skipped. Sync listeners are used directly on every onSync and do not wait for
	 * mDirty.
	 */
	public void addSyncListener(SXRSyncListener listener) {

		if (!mSyncListeners.contains(listener)) {
			mSyncListeners.add(listener);
		}
	}

	public void removeSyncListener(SXRSyncListener listener) {

		mSyncListeners.remove(listener);
	}

	public SXRSurfaceSizeChangeListener mSizeChangeListener;
	public SXRDrawFrameListener mDrawFrameListener;
	public SXRRenderListener mRenderListener;
	/**
	 * Fields ending in Render are the copies taken by onSync, and the callbacks read only these.
	 */
	public SXRRenderListener mRenderListenerRender;
	public SXRRenderAnimationListener mAnimationListener;
	public SXRRenderAnimationListener mAnimationListenerRender;

	public final List<SXRSyncListener> mSyncListeners = new ArrayList<SXRSyncListener>();
	public final List<SXRRenderAnimationListener> mAnimationListeners = new ArrayList<SXRRenderAnimationListener>();
	public final List<SXRRenderAnimationListener> mAnimationListenersRender = new ArrayList<SXRRenderAnimationListener>();

	
	/**
	 * Number of registered fastLoop animation listeners; nonzero means continuous rendering in
	 * Auto mode.
	 */
	public int mContinuousRendering = 0;
	/**
	 * Set by every successful listener change and cleared by onSync after the copy.
	 */
	public boolean mDirty = false;
}
