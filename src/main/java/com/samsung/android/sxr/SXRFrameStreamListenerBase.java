package com.samsung.android.sxr;

import java.nio.ByteBuffer;

/**
 * Listener that receives frames from a stream.
 */
public abstract class SXRFrameStreamListenerBase {
	public boolean swigCMemOwn;
	public long swigCPtr;

	public SXRFrameStreamListenerBase(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(SXRFrameStreamListenerBase obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void finalize() {
		// Zeroing the pointer and clearing ownership makes a second call a no-op; native memory is
		// deleted only when owned.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SXRJNI.delete_SXRFrameStreamListenerBase(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Called when new frame arrives.
	 * 
	 * @param width
	 * @param height
	 * @param format
	 * @param type
	 * @param buffer
	 */
	public abstract void onFrameAvailable(int width, int height, int format, int type, ByteBuffer buffer);

	public SXRFrameStreamListenerBase() {
		this(SXRJNI.new_SXRFrameStreamListenerBase(), true);
		// Connects native callbacks to this Java object so subclass overrides of onFrameAvailable
		// are invoked; it needs swigCPtr, so it must follow this(...).
		SXRJNI.SXRFrameStreamListenerBase_director_connect(this, swigCPtr, true, true);
	}
}
