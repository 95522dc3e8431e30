/*
 * SWIG wrapper for the native data reader. A subclass implements read, seek, getSize and close.
 * The no-argument constructor creates a native director and connects it, so native calls reach
 * those Java overrides. finalize deletes the native object once, and only when this wrapper owns
 * it.
 */
package com.samsung.android.sxr;

import java.nio.ByteBuffer;

/**
 * Native side of a data reader. The *DataReaderNative subclasses read inside the engine; createImpl
 * gives any other SXRDataReader a director whose callbacks forward to it.
 */
public abstract class SXRDataReaderBase {
  public long swigCPtr;

  /**
   * True while this wrapper must delete the native object in finalize.
   */
  public boolean swigCMemOwn;

  public SXRDataReaderBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public SXRDataReaderBase() {
    this(SXRJNI.new_SXRDataReaderBase(), true);
    // The connect runs after the native object exists, so native virtual calls are routed to this
    // Java object's overrides.
    SXRJNI.SXRDataReaderBase_director_connect(this, swigCPtr, true, true);
  }

  public static long getCPtr(SXRDataReaderBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared and the pointer zeroed, so running finalize again deletes nothing.
        swigCMemOwn = false;
        SXRJNI.delete_SXRDataReaderBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public abstract int read(ByteBuffer buffer);

  public abstract void seek(long position);

  public abstract long getSize();

  public abstract void close();

  /**
   * The project's own readers map to their native readers; any other reader is wrapped. null
   * gives null.
   */
  public static SXRDataReaderBase createImpl(final SXRDataReader reader) {
    if (reader == null) {
      return null;
    }
    // The known reader types are tested in this order with instanceof, so a subclass of one takes
    // that branch. Each hands its underlying file stream, stream or buffer to a native reader
    // instead of being wrapped.
    if (reader instanceof SXRFileDataReader) {
      return new SXRFileDataReaderNative(((SXRFileDataReader) reader).mFileInputStream);
    }
    if (reader instanceof SXRStreamDataReader) {
      return new SXRStreamDataReaderNative(((SXRStreamDataReader) reader).mInputStream);
    }
    if (reader instanceof SXRByteBufferDataReader) {
      return new SXRByteBufferDataReaderNative(((SXRByteBufferDataReader) reader).mByteBuffer);
    }
    if (reader instanceof SXRAssetDataReader) {
      SXRAssetDataReader asset = (SXRAssetDataReader) reader;
      // An asset reader that already has an open stream passes it; otherwise the native reader
      // gets the asset manager and resource name.
      return (asset.mAssetInputStream != null) ? new SXRAssetDataReaderNative(asset.mAssetInputStream)
          : new SXRAssetDataReaderNative(asset.mAssetManager, asset.mResourceName);
    }
    // Exceptions thrown by the wrapped reader are not caught in these callbacks.
    return new SXRDataReaderBase() {
      @Override
      public int read(ByteBuffer buffer) {
        return reader.read(buffer);
      }

      @Override
      public void seek(long position) {
        reader.seek(position);
      }

      @Override
      public long getSize() {
        return reader.getSize();
      }

      @Override
      public void close() {
        reader.close();
      }
    };
  }
}
