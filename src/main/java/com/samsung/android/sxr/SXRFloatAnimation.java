package com.samsung.android.sxr;

import android.util.Pair;

public final class SXRFloatAnimation extends SXRAnimation {

	/**
	 * Wraps an existing native animation; the pointer and ownership flag are handed unchanged to
	 * SXRAnimation.
	 */
	public SXRFloatAnimation(long cPtr, String name, boolean cMemoryOwn) {
		super(cPtr, name, cMemoryOwn);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Animation name
	 */
	public SXRFloatAnimation(String name) {
		// The native object is created here, so this wrapper is passed ownership of it (cMemoryOwn
		// true).
		this(SXRJNI.new_SXRFloatAnimation(name), name, true);
	}

	/**
	 * Add a keyframe to this animation
	 * 
	 * @param time
	 *            Time of keyframe
	 * @param value
	 *            Value of keyframe
	 * @return True if the keyframe was successfully added, false otherwise
	 */
	public boolean addKeyFrame(float time, float value) {
		return SXRJNI.SXRFloatAnimation_addKeyFrame(swigCPtr, this, time, value);
	}

	/**
	 * Remove the keyframe this is at the specified time from this animation
	 * 
	 * @param time
	 *            Time of keyframe
	 * @return True if the keyframe was successfully removed, false otherwise
	 */
	public boolean removeKeyFrame(float time) {
		return SXRJNI.SXRFloatAnimation_removeKeyFrame(swigCPtr, this, time);
	}

	/**
	 * Get all keyframes of the animation
	 * 
	 * @return Pair<Float, Float> [] Time and value of each keyframe
	 */
	public Pair<Float, Float>[] getKeyFrameList() {
		return SXRJNI.SXRFloatAnimation_getKeyFrameList(swigCPtr, this);
	}

	/**
	 * Set the final value the animation should be set to when it completes
	 * 
	 * @param value
	 *            Value the animation should be set to
	 */
	public void setEndValue(float value) {
		SXRJNI.SXRFloatAnimation_setEndValue(swigCPtr, this, value);
	}

	/**
	 * Get the final value the animation will be set to when it completes
	 * 
	 * @return The value the animation will be set to
	 */
	public float getEndValue() {
		return SXRJNI.SXRFloatAnimation_getEndValue(swigCPtr, this);
	}

	/**
	 * Set the start value the animation will be set to when it begins
	 * 
	 * @param value
	 *            Start value
	 */
	public void setStartValue(float value) {
		SXRJNI.SXRFloatAnimation_setStartValue(swigCPtr, this, value);
	}

	/**
	 * Get the start value the object will be set to when the animation begins
	 * 
	 * @return The value the animation will be set to when it begins
	 */
	public float getStartValue() {
		return SXRJNI.SXRFloatAnimation_getStartValue(swigCPtr, this);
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

		// Passing null drops the whole holder, so getValueInterpolator returns null afterwards.
		if (interpolator == null) {
			mValueInterpolatorHolder = null;
		} else {
			// The holder is created once and reused, so later calls only replace its float
			// interpolator field.
			if (mValueInterpolatorHolder == null) {
				mValueInterpolatorHolder = new SXRValueInterpolatorHolder();
			}

			mValueInterpolatorHolder.mFloatInterpolator = interpolator;
		}
	}

	/**
	 * Get the SXRFloatInterpolator that the animation will use when starting or
	 * transitioning between keyframes.
	 *
	 * @return The SXRFloatInterpolator used for the start and transition
	 * between keyframes
	 */
	public SXRFloatInterpolator getValueInterpolator() {
		// Null both before any interpolator is set and after setValueInterpolator(null).
		return (mValueInterpolatorHolder == null)
				? null : mValueInterpolatorHolder.mFloatInterpolator;
	}
}
