/*
 * Adapts an SXRFrameStreamListener to the native frame callback, converting the integer format and
 * type codes to SXRTexture enums before forwarding each frame.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

public final class SXRFrameStreamListenerHolder extends SXRFrameStreamListenerBase {
	public SXRFrameStreamListener mListener;

	public SXRFrameStreamListenerHolder(SXRFrameStreamListener listener) {
		mListener = listener;
	}

	@Override
	public void onFrameAvailable(int width, int height, int data_format, int data_type, ByteBuffer data) {
		// Exceptions are handed to SXRException.handle, so none escape this callback.
		try {
			mListener.onFrameAvailable(width, height, SXRTexture.DataFormat.fromInt(data_format),
					SXRTexture.DataType.fromInt(data_type), data);
		} catch (Exception exc) {
			SXRException.handle(exc, "SXRFrameStreamListener::onFrameAvailable error: uncaught exception");
		}
	}
}
