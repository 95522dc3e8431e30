package com.samsung.android.sxr;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Facilitate geometry updates for custom geometry.
 * Implementing {@link SXRGeometryUpdateCallback} as listener, users can 
 * keep their geometry synced with current frame rendering. This class
 * does not save user customized geometry information, but provide access
 * to set/update buffers.
 *
 * Use {@link #getGeometry()} to get the current {@link SXRGeometryNative}
 * this updater communicates with.
 *
 */
public class SXRGeometryUpdater {

    /**
     * Geometry being used to communicate.
     */
    public SXRGeometryNative mGeometry;

    /**
     * For temporary vertex buffer storage, this class exposes all possible values here.
     */
    public static class BufferStorage {
        /**
         * Composit buffer that may exists in a vertex buffer.
         */
        public PartVertexBuffer mPartBuffer;

        /**
         * The byte buffer is the backing store. The float, int and short buffers are views made
         * from it on first use and share its content, but each view keeps its own position and
         * limit.
         */
        public ByteBuffer mByte;
        public FloatBuffer mFloat;
        public IntBuffer mInt;
        public ShortBuffer mShort;

        /** 
         * Wether buffers is allowed to be mapped through native. 
         * If it is, when flushing, we only need to reset buffers.
         */
        public boolean mMutable = false;

        /**
         * Private, so only SXRGeometryUpdater creates storages.
         */
        private BufferStorage() {
        }

        /**
         * Resets the buffer storage
         */
        public void reset() {
            // Dropping every reference makes the next getter ask the geometry again. mMutable is
            // left as it is and is set again when the buffer is reacquired.
            mByte = null;
            mFloat = null;
            mInt = null;
            mShort = null;
            mPartBuffer = null;
        }

        /**
         * Flushes the buffer so it can be repopulated from the beginning
         * without the need to re-acquire a byte buffer.
         */
        public void flush() {
            // Mappable storages are dropped so the next access asks the geometry for the buffer.
            // The others keep their buffers and are only rewound: clear() sets position to 0 and
            // limit to capacity, and the content stays.
            if (mMutable) {
                reset();
            } else {
                // Views do not share position with the byte buffer, so each one has to be cleared
                // on its own.
                if (mByte != null) {
                    mByte.clear();
                }
                if (mFloat != null) {
                    mFloat.clear();
                }
                if (mInt != null) {
                    mInt.clear();
                }
                if (mShort != null) {
                    mShort.clear();
                }
            }
        }
    }

    /**
     * Vertex buffers are cached by name, so that it do not have to ask for
     * ByteBuffer/FloatBuffer/IntBuffer every time.
     */
    public Map<String, BufferStorage> mCache;

    /**
     * Cached index buffer storage.
     */
    public BufferStorage mIndexStorage;

    /**
     * Callback that performs the geometry update.
     */
    public SXRGeometryUpdateCallback mCallback;

    /**
     * Save geometry and callback for updates.
     */
    public SXRGeometryUpdater(SXRGeometryNative geometry, SXRGeometryUpdateCallback callback) {
        mGeometry = geometry;
        mCallback = callback;
        // Keyed by usage name. Byte storages and part storages share this one key space.
        mCache = new HashMap<String, BufferStorage>();
        mIndexStorage = new BufferStorage();
    }

    /*************************
     ** Controls **
     **/

    /**
     * Set both index count and vertex count.
     * These methods would call {@linkplain SXRGeometryNative#setIndexCount(int)} and 
     * {@linkplain SXRGeometryNative#setVertexCount(int)} respectively,
     * and drop the cached buffers.
     */
    public void setIndexCount(int count) {
        // The cached index buffer was taken before the count changed. Resetting makes the next
        // index getter fetch it again from the geometry.
        mGeometry.setIndexCount(count);
        mIndexStorage.reset();
    }
    public void setVertexCount(int count) {
        mGeometry.setVertexCount(count);
        // Drops every cached vertex storage, byte and part alike.
        mCache.clear();
    }


    /**
     * Invalidate geometry, vertex or index buffer, after any call to
     * {@link SXRBuffer} setter methods.
     */
    public void invalidateGeometry() {
        mGeometry.invalidate();
    }
    public void invalidateIndexBuffer() {
        // A null usage selects the index buffer, the same convention as isMappable(null) in
        // getIndexBufferAsByte.
        mGeometry.invalidate(null);
    }
    public void invalidateVertexBuffer(String vertexBufferKey) {
        mGeometry.invalidate(vertexBufferKey);
    }

    /**
     * Tell the {@link SXRGeometryUpdateCallback} update the geometry.
     * We do not do actual {@link SXRGeometryUpdateCallback#updateGeometry(SXRGeometryUpdater)} here.
     * We let the {@linkplain #mCallback} to do so and it will need {@linkplain SXRGeometryUpdater}
     * to help.
     */
    public void updateGeometry() {
        // With no callback set, this does nothing.
        if (mCallback != null)
            mCallback.updateGeometry(this);
    }

    /**
     * Flush all cached buffer objects: mappable buffers are dropped to be reacquired
     * from the underlying geometry, the others are cleared.
     */
    public void flush() {
        mIndexStorage.flush();
        for (BufferStorage storage: mCache.values()) {
            storage.flush();
        }
    }

    /*************************
     ** Buffer Access **
     **/

    /**
     * Get a buffer info with given target. It could be usually obtained from geometry
     * info. but still simple functions are provided.
     */
    public SXRGeometry.BufferInfo getBufferInfo(int target) {
        return mGeometry.getBufferInfo(target);
    }

    /**
     * Quickly query boundingbox.
     * @see SXRGeometryNative#getBoundingBox()
     */
    public SXRBox3f getBoundingBox() {
        return mGeometry.getBoundingBox();
    }

    /**
     * Quickly set bounding box.
     * @see SXRGeometryNative#setBoundingBox(SXRBox3f)
     */
    public void setBoundingBox(SXRBox3f bbox) {
        mGeometry.setBoundingBox(bbox);
    }

    /**
     * Get geometry representation information by reacquiring from native.
     * Required by {@link SXRGeometryUpdateCallback}.
     */
    public SXRGeometry.Info getInfo() {
        return mGeometry.getInfo();
    }

    /**
     * Get geometry being used as synchronization target.
     * Required by {@link SXRGeometryUpdateCallback}.
     */
    public SXRGeometryNative getGeometry() {
        return mGeometry;
    }

    /*************/
    /** VERTEX  **/
    /*************/

    /**
     * Get {@link PartVertexBuffer} from a geometry, either obtain from cache.
     */
    private BufferStorage getPartVertexBufferStorage(String requestUsage) {
        // The cache is shared with getVertexBufferStorage. A storage without a part buffer (fetched
        // as a byte buffer, or reset by flush) is replaced by one asked from the geometry.
        BufferStorage storage = mCache.get(requestUsage);
        if (storage == null || storage.mPartBuffer == null) {
            PartVertexBuffer partVertexBuffer = mGeometry.getPartVertexBuffer(requestUsage);
            // Nothing is cached on null, so a later call asks the geometry again.
            if (partVertexBuffer == null) {
                return null;
            }

            storage = new BufferStorage();
            storage.mPartBuffer = partVertexBuffer;
            // This decides whether flush() drops the entry or only rewinds it.
            storage.mMutable = mGeometry.isMappable(requestUsage);
            mCache.put(requestUsage, storage);
        }
        return storage;
    }

    /**
     * Get the {@link ByteBuffer} kind of BufferStorage, either obtain from cache.
     */
    private BufferStorage getVertexBufferStorage(String requestUsage) {
        BufferStorage storage = mCache.get(requestUsage);
        // A storage without a byte buffer (fetched as a part buffer, or reset by flush) is
        // replaced by one asked from the geometry.
        if (storage == null || storage.mByte == null) {
            ByteBuffer buffer = mGeometry.getVertexBuffer(requestUsage);
            // A missing buffer is not cached, so the result is null and the next call retries.
            if (buffer != null) {
                storage = new BufferStorage();
                storage.mByte = buffer;
                storage.mMutable = mGeometry.isMappable(requestUsage);
                mCache.put(requestUsage, storage);
            }
        }
        return storage;
    }

    /**
     * Get the {@link ByteBuffer} from a given vertex buffer name.
     */
    public ByteBuffer getVertexBufferAsByte(String vertexBufferKey) {
        BufferStorage storage = getVertexBufferStorage(vertexBufferKey);
        return storage == null? null : storage.mByte;
    }

    private FloatBuffer getStorageFloatBuffer(BufferStorage storage) {
        if (storage != null && storage.mByte != null) {
            // The view is made once and reused, so its position carries over between calls until
            // flush().
            if (storage.mFloat == null) {
                // The view starts at the byte buffer's current position and uses its byte order at
                // this moment. Its capacity is remaining bytes / 4, for example 48 bytes give 12
                // floats.
                storage.mFloat = storage.mByte.asFloatBuffer();
            }
            return storage.mFloat;
        } else {
            return null;
        }
    }

    private IntBuffer getStorageIntBuffer(BufferStorage storage) {
        if (storage != null && storage.mByte != null) {
            if (storage.mInt == null) {
                // Capacity is remaining bytes / 4, the same as for the float view.
                storage.mInt = storage.mByte.asIntBuffer();
            }
            return storage.mInt;
        } else {
            return null;
        }
    }
    /**
     * Get the {@link FloatBuffer} from a given vertex buffer name.
     * @see #getVertexBufferAsByte(String)
     */
    public FloatBuffer getVertexBufferAsFloat(String vertexBufferKey) {
        BufferStorage storage = getVertexBufferStorage(vertexBufferKey);
        return getStorageFloatBuffer(storage);
    }
    /**
     * Get the {@link IntBuffer} from a given vertex buffer name.
     * @see #getVertexBufferAsByte(String)
     */
    public IntBuffer getVertexBufferAsInt(String vertexBufferKey) {
        BufferStorage storage = getVertexBufferStorage(vertexBufferKey);
        return getStorageIntBuffer(storage);
    }
    

    /**
     * Get the {@link PartVertexBuffer} from a given vertex buffer name.
     */
    public PartVertexBuffer getPartVertexBuffer(String vertexBufferKey) {
        BufferStorage storage = getPartVertexBufferStorage(vertexBufferKey);
        return storage == null? null : storage.mPartBuffer;
    }

    /*************/
    /**  INDEX  **/
    /*************/

    /**
     * Get index buffer as {@link ByteBuffer}.
     */
    public ByteBuffer getIndexBufferAsByte() {
        // Only a non-null buffer is kept, so a missing index buffer is asked for again on each
        // call.
        if (mIndexStorage.mByte == null) {
            mIndexStorage.mByte = mGeometry.getIndexBuffer();
            if (mIndexStorage.mByte != null) {
                mIndexStorage.mMutable = mGeometry.isMappable(null);
            }
        }
        return mIndexStorage.mByte;
    }

    /**
     * Get index buffer as {@link ShortBuffer}.
     */
    public ShortBuffer getIndexBufferAsShort() {
        if (mIndexStorage.mShort == null) {
            ByteBuffer buffer = getIndexBufferAsByte();
            if (buffer != null) {
                // Two bytes per index, so 12 bytes give 6 shorts. Short and int views may both
                // exist over the same bytes; the caller picks the one that matches the index
                // width.
                mIndexStorage.mShort = buffer.asShortBuffer();
            }
        }
        return mIndexStorage.mShort;
    }

    /**
     * Get index buffer as {@link IntBuffer}.
     */
    public IntBuffer getIndexBufferAsInt() {
        if (mIndexStorage.mInt == null) {
            ByteBuffer buffer = getIndexBufferAsByte();
            if (buffer != null) {
                mIndexStorage.mInt = buffer.asIntBuffer();
            }
        }
        return mIndexStorage.mInt;
    }

    /**
     * A wrapper class, containing a composit buffer from a vertex buffer,
     * with the offset and stride of the requested attribute in it.
     * Returned by {@link SXRGeometryUpdater#getPartVertexBuffer(String)}.
     */
    public static class PartVertexBuffer {
        /**
         * With offset 12 and stride 32, the attribute of vertex 2 starts at byte 12 + 2 * 32 = 76
         * of this buffer.
         */
        public ByteBuffer mCompositBuffer;
        public int mOffset;
        public int mStride;

        public PartVertexBuffer(ByteBuffer buffer, int offset, int stride) {
            mCompositBuffer = buffer;
            mOffset = offset;
            mStride = stride;
        }

        public ByteBuffer getCompositBuffer() {
            return mCompositBuffer;
        }

        public int getOffset() {
            return mOffset;
        }

        public int getStride() {
            return mStride;
        }
    }

    @Override
    public int hashCode() {
        // Hash and equality follow only the geometry. Two updaters on the same geometry are equal
        // whatever their callbacks or caches.
        return mGeometry.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Also false for null.
        if (!(obj instanceof SXRGeometryUpdater)) {
            return false;
        }
        SXRGeometryUpdater other = (SXRGeometryUpdater) obj;
        return mGeometry.equals(other.mGeometry);
    }
}
