/*
 * Turns audio, text or timed phonemes into lip-sync face morph keyframes through a SPEEX engine
 * and reports the outcome to one listener. The constructor registers keyFramesListener with the
 * engine. On success the keyframes become a FaceMorphLipMotion stored in faceAnimationClip, and
 * then the listener is told the expression is ready. On error only MODEL_LOAD_ERROR is passed on.
 * Callers register a listener, feed input, and read getFaceAnimationClip after the ready callback.
 */
package com.samsung.android.sdk.sketchbook.rendering.component;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.data.morph.FaceMorphLipMotion;
import com.samsung.android.speex.SPEEX;

public class SBLipMotion extends SBComponent {
	public Context context;
	public SPEEX speex;
	public FaceMorphLipMotion faceAnimationClip;
	public String bodyAnimationName;
	public AvatarExpressionListener avatarExpressionListener;
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is registered with the engine.
	 */
	public SPEEX.RuntimeKeyFramesListener keyFramesListener = new SPEEX.RuntimeKeyFramesListener() {
		public void onError(SPEEX.ErrorState errorState) {
			onAvatarExpressionError(errorState);
		}
		
		public void onSuccess(float[][] keyFrames) {
			// Each success replaces the previous clip, and the clip is set before listeners are
			// told, so getFaceAnimationClip returns the new one inside onAvatarExpressionReady.
			faceAnimationClip = new FaceMorphLipMotion(keyFrames);
			onAvatarExpressionReady();
		}
	};
	
	public SBLipMotion(Context context) {
		this.context = context;
		speex = new SPEEX(context);
		speex.registerCBForKeyFrames(keyFramesListener);
	}
	
	private void onAvatarExpressionReady() {
		if (avatarExpressionListener != null) {
			avatarExpressionListener.onAvatarExpressionReady();
		}
	}
	
	private void onAvatarExpressionError(SPEEX.ErrorState errorState) {
		if (avatarExpressionListener != null) {
			// Any other error state is dropped, and the listener gets no callback.
			if (errorState == SPEEX.ErrorState.MODEL_LOAD_ERROR) {
				avatarExpressionListener.onAvatarExpressionError(SBLipMotionError.MODEL_LOAD_ERROR);
			}
		}
	}

	public void enableAvatarEmotions(Boolean enabled) {
		speex.enableAvatarEmotions(enabled);
	}

	public String getBodyAnimationName() {
		return bodyAnimationName;
	}

	public FaceMorphLipMotion getFaceAnimationClip() {
		return faceAnimationClip;
	}

	public String getVersion() {
		return speex.getVersion();
	}

	public void registerCBForAvatarExpression(AvatarExpressionListener avatarExpressionListener) {
		this.avatarExpressionListener = avatarExpressionListener;
	}

	public void setAudio(String audio) {
		// Each input path sets the face morph target before it hands data to the engine.
		speex.setFaceMorphTarget(FaceMorphLipMotion.getFaceMorphTarget());
		speex.setAudio(audio);
	}

	public void setAvatarEmotion(String emotion) {
		speex.setAvatarEmotion(emotion);
	}

	public void setExtraExpression(String expressionType, String animation, String uuid) {
		// Only the animation name is kept; getBodyAnimationName returns it.
		bodyAnimationName = animation;
	}

	public void setText(String text) {
		speex.setText(text);
	}

	public void setTimedPhonemes(String audioId) {
		speex.setFaceMorphTarget(FaceMorphLipMotion.getFaceMorphTarget());
		// Delegates with an empty timed-phoneme string.
		speex.setTimedPhonemes(audioId, "");
	}

	public void setTimedPhonemes(String audioId, String timedPhonemes) {
		speex.setFaceMorphTarget(FaceMorphLipMotion.getFaceMorphTarget());
		speex.setTimedPhonemes(audioId, timedPhonemes);
	}

	public interface AvatarExpressionListener {
		void onAvatarExpressionError(SBLipMotionError error);

		void onAvatarExpressionReady();
	}

	public enum SBLipMotionError {
		MODEL_LOAD_ERROR;
	}
}
