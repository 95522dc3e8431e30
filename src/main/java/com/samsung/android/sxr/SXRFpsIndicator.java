package com.samsung.android.sxr;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

/**
 * Class for showing the current frame rate information on the screen. The class is using
 * a separate camera and a scene root node.
 */

public final class SXRFpsIndicator extends SXRScene.SceneRoot {
	public static final int LEFT_PADDING = 50;
	public static final int TEXT_SIZE = 54;
	public SXRNodeText mText;
	public SXRNodeCamera mCamera;
	public FpsUpdater mUpdater;


	/**
	 * Registers itself on the surface and as an animation listener; detach undoes both.
	 */
	public SXRFpsIndicator(SXRSurface surface) {
		super(surface);

		float width = surface.getWidth();
		float height = surface.getHeight();

		mText = new SXRNodeText();

		// Size the text node to fit the widest expected value
		RectF textRect = new RectF();
		SXRTextUtils.getTextBounds("999.99",mText.getTypeface(),TEXT_SIZE, 0.0f, 1.0f, false, 1000.0f, textRect);
		mText.setSize(textRect.right, textRect.bottom - textRect.top);
		// With the ortho projection centred on the origin, x = -width/2 is the left edge and y =
		// height/2 the top edge; e.g. width 1080 puts the text at x = -490.
		mText.setPivot(0, 1, 0);
		mText.setPosition(-width/2 + LEFT_PADDING, height/2, -1);

		mText.setTextSize(TEXT_SIZE);
		mText.setColor(Color.WHITE);
		mText.setShadowColor(Color.BLACK);
		mText.setShadowRadius(5f);
		mText.setShadowThickness(0.7f);
		mText.setText("0"); // show non-zero size before the first update

		mCamera = new SXRNodeCamera();
		mCamera.setClearColor(false, Color.WHITE);
		// Must be rebuilt whenever the surface size changes; updateViewport does this.
		mCamera.setProjection(SXRMatrix4f.createOrthoRH(width, height, 0.1f, 1));

		this.setRenderingOrder(SXRCameraConfig.RENDERING_ORDER_FPS_INDICATOR);
		this.addNode(mCamera);
		this.addNode(mText);
		mSurface.addNode(this, -1, false);

		mUpdater = new FpsUpdater();
		mSurface.addAnimationListener(mUpdater, true);
	}

	public void detach() {
		mSurface.removeAnimationListener(mUpdater, true);
		mSurface.removeNode(this);
	}

	/**
	 * Keeps the viewport, projection and text position in step; all three depend on the same size.
	 */
	public void updateViewport(float width, float height) {
		mCamera.setViewport(0, 0, width, height);
		mCamera.setProjection(SXRMatrix4f.createOrthoRH(width, height, 0.1f, 1));
		mText.setPosition(-width/2 + LEFT_PADDING, height/2, -1);
	}

	public class FpsUpdater implements SXRRenderAnimationListener {
		public final static String FORMAT = "%.1f";
		public final static float NANOS_IN_SECOND = (float)1E9;
		public final static int MAX_DATA_SIZE = 10;

		public float[] mData;
		public long mPrevFrameTime;
		public float mPrevFps;
		public int mCurrentIndex;

		public Handler mHandler;

		public FpsUpdater() {
			// -1 marks that no frame has been recorded, which triggers the buffer prefill in
			// onNewFrame.
			mCurrentIndex = -1;
			mPrevFrameTime = 0;
			mPrevFps = 0;
			mData = new float[MAX_DATA_SIZE];
			mHandler = new Handler(Looper.getMainLooper());
		}

		private float getSmoothFps() {
			float sum = 0;
			for (int i = 0; i < MAX_DATA_SIZE; ++i) {
				sum += mData[i];
			}
			// Plain mean of the 10 samples, e.g. nine at 60 and one at 50 give 59.
			return sum / MAX_DATA_SIZE;
		}

		// Current fps include at this frame
		private void onNewFrame() {
			long currentTime = System.nanoTime();
			long delta = currentTime - mPrevFrameTime;
			// Instantaneous rate from one frame gap, e.g. a delta of 16,666,667 ns gives 60 fps.
			float newFps = (NANOS_IN_SECOND / delta);

			mPrevFrameTime = currentTime;

			// First frame
			if (mCurrentIndex < 0) {
				// Slots 1 to 9 are prefilled with the first sample and slot 0 is written below, so
				// the first average equals that sample instead of being diluted by zeros.
				for (int i = 1; i < MAX_DATA_SIZE; ++i) {
					mData[i] = newFps;
				}
				mCurrentIndex = 0;
			}
			mData[mCurrentIndex++] = newFps;

			// Circle the buffer
			if (mCurrentIndex == MAX_DATA_SIZE) {
				mCurrentIndex = 0;
			}
		}

		@Override
		public void onAnimationStart() {
		}

		@Override
		public void onAnimationEnd() {
			// Zero means no earlier frame; the first call only records the time so the first
			// sample is measured over a real frame gap.
			if (mPrevFrameTime == 0) {
				mPrevFrameTime = System.nanoTime();
				return;
			}
			onNewFrame();
			float fps = getSmoothFps();

			// The text is only refreshed when the smoothed rate moves by more than 1 fps, which
			// limits posts to the main thread.
			if (Math.abs(mPrevFps - fps) > 1) {
				String text = String.format(FORMAT, fps);
				// The change is applied on the main looper's thread; text is captured as an
				// effectively final local.
				mHandler.post(() -> {
					mText.setText(text);
				});

				mPrevFps = fps;
			}
		}
	}
}
