/*
 * Wraps a native float property: get and set forward through SXRJNI with the native pointer, and
 * the value constructor creates an owned native object before writing to it.
 */
package com.samsung.android.sxr;

/**
 * Float property object.
 * 
 */
public final class SXRFloatProperty extends SXRProperty {

	public SXRFloatProperty(long cPtr, boolean cMemoryOwn) {
		super(cPtr, cMemoryOwn);
	}

	public SXRFloatProperty() {
		this(SXRJNI.new_SXRFloatProperty(), true);
	}

	public SXRFloatProperty(float value) {
		this();
		set(value);
	}

	public float get() {
		return SXRJNI.SXRFloatProperty_get(swigCPtr, this);
	}

	public void set(float value) {
		 SXRJNI.SXRFloatProperty_set(swigCPtr, this, value);
	}
}
