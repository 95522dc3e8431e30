package com.samsung.android.sxr;

import android.util.Pair;

public final class SXRFloatArrayAnimationClip extends SXRAnimationClip {

	public SXRFloatArrayAnimationClip(long cPtr, boolean cMemoryOwn) {
		super(cPtr, cMemoryOwn);
	}

	/**
	 * Constructs an SXRFloatArrayAnimationClip with a specified array size.
	 * 
	 * @param arraySize
	 */
	public SXRFloatArrayAnimationClip(int arraySize) {
		// The native clip is created here, so this wrapper is passed ownership of it.
		this(SXRJNI.new_SXRFloatArrayAnimationClip(arraySize), true);
	}

	/**
	 * Adds a float[] key frame to the clip.
	 * 
	 * @param time
	 * @param value
	 * @throws NullPointerException
	 * @return boolean 
	 */
	public boolean addKeyFrame(float time, float[] value) {
		// Null is rejected in Java before the native call, so a null key frame never reaches
		// native code.
		if (value == null) {
			throw new NullPointerException();
		}

		return SXRJNI.SXRFloatArrayAnimationClip_addKeyFrame(swigCPtr, this,
				time, value);
	}

	/**
	 * Removes the key frame at the time specified.
	 * 
	 * @param time
	 * @return boolean 
	 */
	public boolean removeKeyFrame(float time) {
		return SXRJNI.SXRFloatArrayAnimationClip_removeKeyFrame(swigCPtr, this,
				time);
	}

	/**
	 * Find whether a key frame exists at a time specified.
	 * 
	 * @param time
	 * @return boolean 
	 */
	public boolean findKeyFrame(float time) {
		// Reports presence only; use getKeyFrame to read the value stored at that time.
		return SXRJNI.SXRFloatArrayAnimationClip_findKeyFrame(swigCPtr, this,
				time);
	}

	/**
	 * Get the key frame at the time specified.
	 * 
	 * @param time
	 * @return float [] 
	 */
	public float[] getKeyFrame(float time) {
		return SXRJNI.SXRFloatArrayAnimationClip_getKeyFrame(swigCPtr, this,
				time);
	}

	/**
	 * Gets the list of key frames from this animation clip; each pair
	 * contains the time and value (float []) respectively.
	 * 
	 * @return Pair<Float, float[] > []
	 */
	public Pair<Float, float[]>[] getKeyFrameList() {
		return SXRJNI.SXRFloatArrayAnimationClip_getKeyFrameList(swigCPtr, this);
	}

	/**
	 * Is this clip marked as completed?
	 * 
	 * @return boolean 
	 */
	public boolean isCompleted() {
		return SXRJNI.SXRFloatArrayAnimationClip_isCompleted(swigCPtr, this);

	}

}
