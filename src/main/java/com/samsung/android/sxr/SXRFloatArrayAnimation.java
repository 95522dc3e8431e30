package com.samsung.android.sxr;

import android.util.Pair;

public final class SXRFloatArrayAnimation extends SXRAnimation {

	public SXRFloatArrayAnimation(long cPtr, String name,
			boolean cMemoryOwn) {
		super(cPtr, name, cMemoryOwn);
	}

	/**
	 * Construct an SXRFloatArrayAnimation with only a name.
	 * 
	 * @param name
	 *            Name the animation.
	 */
	public SXRFloatArrayAnimation(String name) {
		// The native object is created here, so this wrapper is passed ownership of it.
		this(SXRJNI.new_SXRFloatArrayAnimation__SWIG_0(name), name, true);
	}

	/**
	 * Construct an SXRFloatArrayAnimation with a SXRFloatArrayAnimationClip.
	 * 
	 * @param name
	 *            Name for the new animation.
	 * @param dataClip
	 *            Animation clip that contains the float array animation data.
	 */
	public SXRFloatArrayAnimation(String name, SXRFloatArrayAnimationClip dataClip) {
		// The clip object is passed along with its native pointer, which keeps it reachable for
		// the duration of the native call.
		this(SXRJNI.new_SXRFloatArrayAnimation__SWIG_1(name,
				SXRAnimationClip.getCPtr(dataClip), dataClip), name, true);
	}

	/**
	 * Add a key frame to this animation
	 * 
	 * @param time
	 *            Time of key frame
	 * @param value
	 *            float [] value of key frame
	 * @throws NullPointerException
	 * @return True if the key frame was successfully added, false otherwise
	 */
	public boolean addKeyFrame(float time, float[] value) {
		// Null is rejected before the JNI call, so callers get a NullPointerException rather than
		// null being handed to native code.
		if (value == null) {
			throw new NullPointerException();
		}
		return SXRJNI.SXRFloatArrayAnimation_addKeyFrame(swigCPtr, this, time,
				value);
	}

	/**
	 * Remove the keyframe this is at the specified time from this animation
	 * 
	 * @param time
	 *            Time of keyframe
	 * @return True if the keyframe was successfully removed, false otherwise
	 */
	public boolean removeKeyFrame(float time) {
		return SXRJNI.SXRFloatArrayAnimation_removeKeyFrame(swigCPtr, this,
				time);
	}

	/**
	 * Get all key frames
	 * 
	 * @return Pair<Float, float[] > []
	 */
	public Pair<Float, float[]>[] getKeyFrameList() {
		return SXRJNI.SXRFloatArrayAnimation_getKeyFrameList(swigCPtr, this);
	}

	/**
	 * Set the last key frame in the animation. When the animation ends, this
	 * will be the value the animated attribute will be set to.
	 * 
	 * @param value
	 *            float[]
	 * @throws NullPointerException
	 */
	public void setEndValue(float[] value) {
		// Same null rule as addKeyFrame: a null end value is refused before reaching native code.
		if (value == null) {
			throw new NullPointerException();
		}
		SXRJNI.SXRFloatArrayAnimation_setEndValue(swigCPtr, this, value);
	}

	/**
	 * Get the value of the last key frame in the animation. When the animation
	 * ends, this will be the value the animated attribute will be set to.
	 * 
	 * @return Value float []
	 */
	public float[] getEndValue() {
		return SXRJNI.SXRFloatArrayAnimation_getEndValue(swigCPtr, this);
	}

	/**
	 * Adds a start value key frame to the animation.
	 * 
	 * @param value
	 *            float[]
	 * @throws NullPointerException
	 */
	public void setStartValue(float[] value) {
		// Same null rule as addKeyFrame: a null start value is refused before reaching native
		// code.
		if (value == null) {
			throw new NullPointerException();
		}
		SXRJNI.SXRFloatArrayAnimation_setStartValue(swigCPtr, this, value);
	}

	/**
	 * Get the first key frame value in the animation. When animation begins,
	 * the animated attribute will be set to this value.
	 * 
	 * @return Value float[]
	 */
	public float[] getStartValue() {
		return SXRJNI.SXRFloatArrayAnimation_getStartValue(swigCPtr, this);
	}

	/**
	 * Set the SXRFloatInterpolator that the animation will use when starting
	 * or transitioning between keyframes.
	 * 
	 * @param interpolator
	 *            The SXRFloatInterpolator used for the start and transition
	 *            between keyframes
	 */
	public void setValueInterpolator(SXRFloatInterpolator interpolator) {

		// Null clears the holder; otherwise the existing holder is reused and only its float
		// interpolator is replaced.
		if (interpolator == null) {
			mValueInterpolatorHolder = null;
		} else {
			if (mValueInterpolatorHolder == null) {
				mValueInterpolatorHolder = new SXRValueInterpolatorHolder();
			}

			mValueInterpolatorHolder.mFloatInterpolator = interpolator;
		}
	}

	/**
	 * Get the SXRFloatInterpolator that the animation will use when starting
	 * or transitioning between keyframes.
	 *
	 * @return The SXRFloatInterpolator used for the start and transition
	 * between keyframes
	 */
	public SXRFloatInterpolator getValueInterpolator() {
		// Null when no interpolator has been set or it was cleared with null.
		return (mValueInterpolatorHolder == null)
				? null : mValueInterpolatorHolder.mFloatInterpolator;
	}
}
