package com.samsung.android.sxr;

/**
 * Geometry object.
 * 
 */
public class SXRGeometry {
	public static final String BUFFER_BITANGENTS = "SGBitangents";
	public static final String BUFFER_BONES = "SGBones";
	public static final String BUFFER_COLORS = "SGColors";
	public static final String BUFFER_NORMALS = "SGNormals";
	public static final String BUFFER_POSITIONS = "SGPositions";
	public static final String BUFFER_TANGENTS = "SGTangents";
	public static final String BUFFER_TEXTURE_COORDS = "SGTextureCoords";
	public static final String BUFFER_WEIGHTS = "SGWeights";

	/**
	 * Holds information about a vertex buffer.
	 */
	public static final class BufferInfo {
		/**
		 * Name of this vertex attribute.
		 */
		public String mName;
		
		/**
		 * How many components per attribute.
		 */
		public int mComponentsPerVertex;
		
		/**
		 * Component data type
		 */

		public DataType mDataType;
		/**
		 * Should the values be normalized?
		 */
		public boolean mSolid;

		/**
		 * Offset to the first component.
		 */
		public int mOffset;

		/**
		 * Stride
		 */
		public int mStride;

		/**
		 * dataType is taken as a DataType ordinal.
		 */
		public BufferInfo(
				String name,
				int dataType,
				int componentsPerVertex,
				boolean solid,
				int offset,
				int stride) {
			mName = name;
			mComponentsPerVertex = componentsPerVertex;
			// An index outside DataType's 9 constants throws ArrayIndexOutOfBoundsException.
			// values() here builds a new array on each call, unlike DataType.fromInt.
			mDataType = DataType.values()[dataType];
			mSolid = solid;
			mOffset = offset;
			mStride = stride;
		}
	}

	public static final class Info {
		/**
		 * type of geometric primitive
		 */
		public PrimitiveType mPrimitiveType;

		/**
		 * Number of indices in index data
		 */
		public int mIndexCount;
		
		/**
		 * Number of vertices in geometry
		 */
		public int mVertexCount;

		/**
		 * Number of vertex attributes
		 */
		public int mNumBuffers;

		public Info(int primType, int indexCount, int vertexCount, int numBuffers) {
			// primType must be a PrimitiveType ordinal, 0 to 6.
			mPrimitiveType = PrimitiveType.fromInt(primType);
			mIndexCount = indexCount;
			mVertexCount = vertexCount;
			mNumBuffers = numBuffers;
		}
	}

	public enum Type {
		Base,
		NinePatch,
		Updatable,
		Morpher
	}
	/**
	 * What kind of geometry is this? Used to distinguish between geometry
	 * objects for specialized drawing.
	 */
	public Type mType;

	public long swigCPtr;

	public SXRGeometry(long cPtr, boolean cMemoryOwn) {
		super();
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
		// The two-argument constructor always sets Base; the three-argument one takes the type
		// explicitly.
		mType = Type.Base;
	}

	/**
	 * Returns 0 for null, so a missing geometry can be passed as a native pointer argument.
	 */
	public static long getCPtr(SXRGeometry obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void finalize() {
		// Zeroing the pointer and clearing ownership makes a second call a no-op; native memory is
		// deleted only when owned.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SXRJNI.delete_SXRGeometry(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The tag is an object that is used to attach
	 * arbitrary data to geometry.
	 */
	public Object mTag;

	/**
	 * The name of this geometry.
	 */
	public String mName;

	/**
	 * mTag and mName are not set here and stay null until setTag or setName is called.
	 */
	public SXRGeometry(long cPtr, boolean cMemoryOwn, Type type) {
		super();
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
		mType = type;
	}

	/**
	 * Get the tag associated with this {@link SXRGeometry}. The tag is used
	 * to attach arbitrary data to the object.
	 * 
	 * @return The tag that is attached to this {@link SXRGeometry}
	 */
	public Object getTag() {
		return mTag;
	}

	public boolean swigCMemOwn;

	/**
	 * Set a tag to be associated with this {@link SXRGeometry}. The tag is
	 * used to attach arbitrary data to the object.
	 * 
	 * @param tag
	 *            The tag that will be attached to this {@link SXRGeometry}
	 */
	public void setTag(Object tag) {
		mTag = tag;
	}

	/**
	 * Get the name associated with this {@link SXRGeometry}.
	 * 
	 * @return A string that represents the name associated with
	 *         this {@link SXRGeometry}
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Set a name to be associated with this {@link SXRGeometry}.
	 * 
	 * @param name
	 *            The string that represents the name that will be attached to
	 *            this {@link SXRGeometry}
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * What kind of geometry is this?
	 * 
	 * This is used to distinguish between geometry objects for specialized
	 * drawing.
	 */
	public Type getType() {
		return mType;
	}

	/**
	 * What kind of primitives make up the geometry?
	 */
	public enum PrimitiveType {
		/** Points */  Points,
		/** Connected lines */ LineStrip,
		/** Closed line loop */ LineLoop,
		/** Separate lines */ Lines,
		/** Triangle strip */ TriangleStrip,
		/** Triangle fan */ TriangleFan,
		/** Separate triangles */ Triangles;

		public static PrimitiveType[] mCachedValues = null;
		public static PrimitiveType fromInt(int i) {
			// values() returns a new array on every call, so it is cached. The unsynchronized
			// first fill can run more than once, each time with equal contents.
			if (mCachedValues == null) {
				mCachedValues = values();
			}
			// i must be 0 to 6, or ArrayIndexOutOfBoundsException is thrown. Reordering the
			// constants changes which int maps to which primitive.
			return mCachedValues[i];
		}
	}

	/**
	 * How are vertex attributes stored?
	 */
	public enum DataType {
		/** Signed bytes */ Byte,
		/** Unsigned bytes */ UnsignedByte,
		/** Signed int16 */ Short,
		/** Unsigned int16 */ UnsignedShort,
		/** Signed int32 */ Int,
		/** Unsigned int32 */ UnsignedInt,
		/** single precision float */ Float,
		/** 16 bit half precision float */ HalfFloat,
		/** double precision float */ Double;

		public static DataType[] mCachedValues = null;
		public static DataType fromInt(int i) {
			// Cached for the same reason as PrimitiveType: values() allocates a new array on every
			// call.
			if (mCachedValues == null) {
				mCachedValues = values();
			}
			// i must be 0 to 8, or ArrayIndexOutOfBoundsException is thrown. Reordering the
			// constants changes the int mapping, including the one BufferInfo relies on.
			return mCachedValues[i];
		}
	}

	/**
	 * How do we expect a vertex attribute buffer's data will be updated as the
	 * application runs?
	 */
	public enum BufferUsage {
		StreamDraw,
		StreamRead,
		StreamCopy,

		StaticDraw,
		StaticRead,
		StaticCopy,

		DynamicDraw,
		DynamicRead,
		DynamicCopy;
	}

	public enum MemoryUsage {
		GPUCPU,
		Shared,
		GPUOnly
	}
}
