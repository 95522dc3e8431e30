package com.samsung.android.sxr;

import java.nio.FloatBuffer;

/** float[] */
public final class SXRFloatArrayProperty extends SXRArrayProperty {

	public SXRFloatArrayProperty(long cPtr, boolean cMemoryOwn) {
		super(cPtr, cMemoryOwn);
	}

	public SXRFloatArrayProperty(int size) {
		this(SXRJNI.new_SXRFloatArrayProperty(size), true);
	}

	/**
	 * The native size is taken from arr.length, so set copies the whole array; a null arr throws
	 * on arr.length.
	 */
	public SXRFloatArrayProperty(float [] arr){
		this(arr.length);
		set(arr);
	}
	public void setSize(int size) {
		SXRJNI.SXRFloatArrayProperty_setSize(swigCPtr, this, size);
		mBuffer = null;
	}
	public FloatBuffer getBuffer(){		
		if(null == mBuffer){
			// The buffer view is created on first use and cached until setSize; clear() resets
			// position to 0 and limit to capacity, so every get and put starts at the first element.
			mBuffer =  SXRJNI.SXRFloatArrayProperty_getBuffer(swigCPtr, this).asFloatBuffer() ;
		}
		mBuffer.clear();
		return mBuffer;
	}
	public float[] get() {
		FloatBuffer jBuff = getBuffer();
		float[] tmp = new float[jBuff.capacity()]; 
		jBuff.get(tmp);
		return tmp;
	}
	public void set(float [] arr){
		FloatBuffer jBuff = getBuffer();
		// Copies min(capacity, arr.length) values, e.g. capacity 4 with a 6-element array writes
		// the first 4; a 2-element array leaves elements 2 and 3 unchanged.
		int size = jBuff.capacity() > arr.length ? arr.length : jBuff.capacity();
		jBuff.put(arr, 0, size);
		invalidate();
	}
	
	public FloatBuffer  mBuffer ;
}
