/*
 * Wraps a native geometry whose pointer sits in swigCPtr, and most methods forward to a matching
 * SXRJNI call that receives both that pointer and this wrapper. The swigCMemOwn flag decides
 * whether finalize deletes the native object. The two allocating constructors and clone produce
 * owned wrappers, while the pointer constructor takes ownership exactly as the caller passes it.
 * Equality and hashing compare the handle reported by getHandle rather than the pointer field. The
 * static packMorphTargets turns an array of target geometries into the texture and offsets pair
 * that SXRGeometryMorpher.initGPU stores.
 */
package com.samsung.android.sxr;

import android.util.Pair;

import java.nio.ByteBuffer;

/**
 * Java wrapper around the native geometry object.
 *
 * @see SXRGeometry
 */
@SuppressWarnings("JniMissingFunction")
public final class SXRGeometryNative implements Cloneable {
	public long swigCPtr;
	public boolean swigCMemOwn;

	/**
	 * Passing true for cMemoryOwn makes this wrapper responsible for deleting the native object in
	 * finalize.
	 */
	public SXRGeometryNative(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(SXRGeometryNative obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Clearing the ownership flag before the delete and zeroing the pointer afterwards make any
	 * later call a no-op, so the native object is deleted at most once.
	 */
	public void finalize() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SXRJNI.delete_SXRGeometryNative(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Two wrappers holding different pointers are still equal when getHandle reports the same
	 * value for both; every comparison makes a native call for each side.
	 */
	public boolean equals(Object obj) {
		return obj != null && (obj instanceof SXRGeometryNative) ? ((SXRGeometryNative) obj).getHandle() == getHandle() : false;
	}

	/**
	 * The hash keeps the low 32 bits and adds one when any high bit is set, for example
	 * 0x100000005 gives 6 and 5 gives 5. It depends only on the handle, so it stays consistent
	 * with equals.
	 */
	public int hashCode() {
		long handle = getHandle();
		if ((handle >>> 32) > 0)
			return ((int) handle) + 1;
		return (int) handle;
	}

	public void setVertexCount(int count) {
		SXRJNI.SXRGeometryNative_setVertexCount(this.swigCPtr, this, count);
	}

	public void setIndexCount(int count) {
		SXRJNI.SXRGeometryNative_setIndexCount(this.swigCPtr, this, count);
	}

	public SXRGeometry.Info getInfo() {
		return SXRJNI.SXRGeometryNative_getInfo(this.swigCPtr, this);
	}

	public ByteBuffer getVertexBuffer(String name) {
		return SXRJNI.SXRGeometryNative_getVertexBuffer(this.swigCPtr, this, name);
	}

	public ByteBuffer getIndexBuffer() {
		return SXRJNI.SXRGeometryNative_getIndexBuffer(this.swigCPtr, this);
	}

	public void addBuffer(String name, SXRBuffer buffer) {
		SXRJNI.SXRGeometryNative_addBuffer(this.swigCPtr, this, name, SXRBuffer.getCPtr(buffer), buffer);
	}

	public int getBuffersCount() {
		return SXRJNI.SXRGeometryNative_getBuffersCount(this.swigCPtr, this);
	}

	public int getBufferDimension(int index) {
		return SXRJNI.SXRGeometryNative_getBufferDimension(this.swigCPtr, this, index);
	}

	public String getBufferName(int index) {
		return SXRJNI.SXRGeometryNative_getBufferName(this.swigCPtr, this, index);
	}

	public SXRGeometry.BufferInfo getBufferInfo(int index) {
		return SXRJNI.SXRGeometryNative_getBufferInfo(this.swigCPtr, this, index);
	}

	public SXRGeometryUpdater.PartVertexBuffer getPartVertexBuffer(String bufferName) {
		return SXRJNI.SXRGeometryNative_getPartVertexBuffer(this.swigCPtr, this, bufferName);
	}

	public SXRBox3f getBoundingBox() {
		return SXRJNI.SXRGeometryNative_getBoundingBox(this.swigCPtr, this);
	}

	public void setBoundingBox(SXRBox3f bbox) {
		SXRJNI.SXRGeometryNative_setBoundingBox(this.swigCPtr, this, bbox);
	}

	public boolean isMappable(String name) {
		return SXRJNI.SXRGeometryNative_isMappable(this.swigCPtr, this, name);
	}

	/**
	 * The copy is returned as owned, so finalize deletes it independently of this wrapper.
	 */
	public SXRGeometryNative clone() {
		return new SXRGeometryNative(SXRJNI.SXRGeometryNative_clone(this.swigCPtr, this),	true);
	}

	public long getHandle() {
		return SXRJNI.SXRGeometryNative_getHandle(this.swigCPtr, this);
	}

	public void invalidate() {
		SXRJNI.SXRGeometryNative_invalidate__SWIG_0(this.swigCPtr, this);
	}

	public void invalidate(int mask) {
		SXRJNI.SXRGeometryNative_invalidate__SWIG_1(this.swigCPtr, this, mask);
	}

	public void invalidate(String key) {
		SXRJNI.SXRGeometryNative_invalidate__SWIG_2(this.swigCPtr, this, key);
	}

	public SXRGeometryNative(SXRIndexBuffer indices) {
		this(SXRJNI.new_SXRGeometryNative__SWIG_0(SXRBuffer.getCPtr(indices), indices), true);
	}

	public SXRGeometryNative(int numVertices) {
		this(SXRJNI.new_SXRGeometryNative__SWIG_1(numVertices), true);
	}

	/**
	 * In the pair, first holds the packed texture and second the per-target offsets.
	 */
	public static Pair<SXRProperty, SXRProperty> packMorphTargets(SXRGeometryNative[] targets) {
		return SXRJNI.SXRGeometryNative_packMorphTargets(targets);
	}
}
