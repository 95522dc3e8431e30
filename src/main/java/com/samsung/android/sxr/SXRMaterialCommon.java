package com.samsung.android.sxr;

/**
 * Keeps the render state shared by all materials. Depth, stencil, alpha blend, cull face and
 * double-sided lighting always exist. Line width, color mask, alpha test, polygon offset and sRGB
 * transform exist only while they differ from their defaults, and their getters report the default
 * when they are null.
 */
public abstract class SXRMaterialCommon extends SXRMaterial
{

    public static final String PROP_PROGRAM                      = "SGProgram";
    public static final String PROP_DOUBLESIDED_LIGHTING        = "SGDoubleSided";
    public static final String PROP_DEPTH_TEST                   = "SGDepth";
    public static final String PROP_STENCIL_TEST                 = "SGStencil";
    public static final String PROP_ALPHA_BLEND                  = "SGAlphaBlend";
    public static final String PROP_CULL_FACE                    = "SGCullFace";
    public static final String PROP_MATERIAL_TYPE                = "SGMaterialType";
    public static final String PROP_LINE_WIDTH                   = "SGLineWidth";
    public static final String PROP_COLOR_MASK                   = "SGColorMask";
    public static final String PROP_ALPHA_TEST                   = "SGAlphaTest";
    public static final String PROP_POLYGON_OFFSET               = "SGPolygonOffset";
    public static final String PROP_ALPHA_CUTOFF                 = "SGAlphaCutoff";
    private static final String PROP_SRGB_TRANSFORM              = "SGTransformOutputTosRGB";

    /**
     * TYPE_ values are passed as shaderType to the constructor. Only values above 1 get a
     * material-type property, so TYPE_DEFAULT and TYPE_TEXT both make getShaderType() return -1.
     */
    public static final int TYPE_DEFAULT   = 0;
    public static final int TYPE_TEXT      = 1;
    public static final int TYPE_MR        = 2;
    public static final int TYPE_SG        = 3;
    public static final int TYPE_BLINN     = 4;
    public static final int TYPE_PHONG     = 5;
    public static final int TYPE_LAMBERT   = 6;
    public static final int TYPE_CONSTANT  = 7;
    public static final int TYPE_UNLIT     = 8;


    /**
     * Constant order is part of the stored state: setters write ordinal() into properties and
     * fromInt reads it back, so reordering constants changes what stored values mean.
     */
    public static enum CullFace
    {
        Back,
        Front,
        Off;

        /**
         * Maps a stored ordinal back to a constant; an index outside 0..2 throws
         * ArrayIndexOutOfBoundsException. The cache is filled on first use; threads racing here
         * only build the same array twice.
         */
        public static CullFace fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static CullFace[] mCachedValues = null;
    }

    public static enum ComparisonFunction
    {
        Always,
        Never,
        Less,
        LessEqual,
        Greater,
        GreaterEqual,
        Equal,
        NotEqual;

        /**
         * As in CullFace.fromInt: valid indices are 0..7, and constant order must match the stored
         * ordinals.
         */
        public static ComparisonFunction fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static ComparisonFunction[] mCachedValues = null;
    }

    public static enum BlendEquation
    {
        Add,
        Subtract,
        ReverseSubtract,
        Min,
        Max;

        /**
         * Valid indices are 0..4; order must match the stored ordinals.
         */
        public static BlendEquation fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static BlendEquation[] mCachedValues = null;
    }

    public static enum StencilOperation
    {
        Keep,
        Zero,
        Replace,
        Increment,
        IncrementWrap,
        Decrement,
        DecrementWrap,
        Invert;

        /**
         * Valid indices are 0..7; order must match the stored ordinals.
         */
        public static StencilOperation fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static StencilOperation[] mCachedValues = null;
    }

    public static enum BlendFactor
    {
        Zero,
        One,
        SrcColor,
        OneMinusSrcColor,
        DstColor,
        OneMinusDstColor,
        SrcAlpha,
        OneMinusSrcAlpha,
        DstAlpha,
        OneMinusDstAlpha,
        ConstantColor,
        OneMinusConstantColor,
        ConstantAlpha,
        OneMinusConstantAlpha,
        SrcAlphaSaturate;

        /**
         * Valid indices are 0..14; order must match the stored ordinals.
         */
        public static BlendFactor fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static BlendFactor[] mCachedValues = null;
    }

    public static enum SrgbTransform {
       Inherited, Enabled, Disabled;

        /**
         * Valid indices are 0..2. Only 1 and 2 are ever stored, because Inherited is kept as an
         * absent property.
         */
        public static SrgbTransform fromInt(int index) {
            if (mCachedValues == null)
                mCachedValues = values();
            return mCachedValues[index];
        }

        public static SrgbTransform[] mCachedValues = null;
    }

    /**
     * Plain value copy of the stencil state. Editing its fields changes nothing on a material
     * until it is passed to setStencilParams.
     */
    public static final class StencilParams {

        /**
         * Snapshot of a property. Throws if a stored function or operation is outside its enum
         * range.
         */
        private StencilParams(SXRStencilProperty prop) {
            mIsEnabled = prop.isEnabled();
            mGlobalMask = prop.getGlobalMask();
            mFunction = ComparisonFunction.fromInt(prop.getFunction());
            mValue = prop.getReference();
            mMask = prop.getMask();
            mStencilTestFail = StencilOperation.fromInt(prop.getOperationStencilFail());
            mDepthTestFail = StencilOperation.fromInt(prop.getOperationDepthFail());
            mDepthTestPass = StencilOperation.fromInt(prop.getOperationDepthPass());
        }

        /**
         * Starts from the no-argument defaults and only overrides the enabled flag.
         */
        public StencilParams(boolean enabled)
        {
            this();
            mIsEnabled = enabled;
        }

        public StencilParams(int globalMask, int mask, int value, ComparisonFunction function,
                             StencilOperation stencilTestFail, StencilOperation depthTestFail, StencilOperation depthTestPass)
        {
            mIsEnabled = true;
            mGlobalMask = globalMask;
            mMask = mask;
            mValue = value;
            mFunction = function;
            mStencilTestFail = stencilTestFail;
            mDepthTestFail = depthTestFail;
            mDepthTestPass = depthTestPass;
        }

        /**
         * Defaults describe a test that every fragment passes (Always, all mask bits set) and that
         * leaves the stencil buffer unchanged (Keep). The test is disabled.
         */
        public StencilParams()
        {
            mIsEnabled = false;
            mGlobalMask = 0xFFFFFFFF;
            mMask = 0xFFFFFFFF;
            mValue = 0;
            mFunction = ComparisonFunction.Always;
            mStencilTestFail = mDepthTestFail = mDepthTestPass = StencilOperation.Keep;
        }

        public boolean mIsEnabled;
        public int mGlobalMask;
        public ComparisonFunction mFunction;
        public StencilOperation mStencilTestFail;
        public StencilOperation mDepthTestFail;
        public StencilOperation mDepthTestPass;
        public int mValue;
        public int mMask;
    }

    /**
     * Plain value copy of the blend state. Changes take effect only through setAlphaBlendParams.
     */
    public static final class AlphaBlendParams
    {
        private AlphaBlendParams(SXRAlphaBlendProperty prop) {
            mIsEnabled = prop.isEnabled();
            mSrcFactorColor = BlendFactor.fromInt(prop.getSourceFactorColor());
            mSrcFactorAlpha = BlendFactor.fromInt(prop.getSourceFactorAlpha());
            mDstFactorColor = BlendFactor.fromInt(prop.getDestinationFactorColor());
            mDstFactorAlpha = BlendFactor.fromInt(prop.getDestinationFactorAlpha());
            mEquationColor = BlendEquation.fromInt(prop.getBlendEquationColor());
            mEquationAlpha = BlendEquation.fromInt(prop.getBlendEquationAlpha());
            mColor = prop.getColor4f();
        }

        public AlphaBlendParams(boolean enabled)
        {
            this();
            mIsEnabled = enabled;
        }

        public AlphaBlendParams(BlendFactor srcFactorColor, BlendFactor srcFactorAlpha,
                                BlendFactor dstFactorColor, BlendFactor dstFactorAlpha,
                                BlendEquation equationColor, BlendEquation equationAlpha, SXRVector4f color)
        {
            mIsEnabled = true;
            mSrcFactorColor = srcFactorColor;
            mSrcFactorAlpha = srcFactorAlpha;
            mDstFactorColor = dstFactorColor;
            mDstFactorAlpha = dstFactorAlpha;
            mEquationColor = equationColor;
            mEquationAlpha = equationAlpha;
            // The color is copied so later changes to the caller's vector don't reach this object.
            mColor = new SXRVector4f(color);
        }
        
        /**
         * Default is ordinary translucency. With source alpha 0.25, the color is 0.25 * src + 0.75
         * * dst, and the alpha is src + 0.75 * dst. These match the Loader's initial factors.
         */
        public AlphaBlendParams()
        {
          mIsEnabled = false;
          mSrcFactorColor = BlendFactor.SrcAlpha;
          mSrcFactorAlpha = BlendFactor.One;
          mDstFactorColor = mDstFactorAlpha = BlendFactor.OneMinusSrcAlpha;
          mEquationColor = mEquationAlpha = BlendEquation.Add;
          mColor = new SXRVector4f();
        }

        public boolean mIsEnabled;
        public BlendFactor mSrcFactorColor;
        public BlendFactor mSrcFactorAlpha;
        public BlendFactor mDstFactorColor;
        public BlendFactor mDstFactorAlpha;
        public BlendEquation mEquationColor;
        public BlendEquation mEquationAlpha;
        public SXRVector4f mColor;
    }

    /**
     * Get alpha test function
     * AlphaTest render state controls whether pixels pass an alpha test comparison (used to discard translucent areas).
     * @return alpha test comparison function.
     * @sa SXRMaterialCommon.ComparisonFunction
     */
    public ComparisonFunction getAlphaTestFunction() {
        // No alpha-test property means the test is off, which setAlphaTest represents with Always.
        if (mAlphaTest == null) {
            return ComparisonFunction.Always;
        }
        return ComparisonFunction.fromInt(mAlphaTest.getFunction());
    }

    /**
     * Get reference alpha test value
     * @return alpha test value used in the alpha test function.
     * @sa getAlphaTestFunction()
     */
    public float getAlphaTestValue()
    {
        return mAlphaTest == null ? 0.0f : mAlphaTest.getReference();
    }

    /**
     * Check if red components of material will be written to the bound framebuffer
     * @return  true if color is written to the bound framebuffer.
     */
    public boolean getColorMaskR()
    {
        // Bit 1 is red, matching the mask built by setColorMask. No property means every channel
        // is written.
        return mColorMask == null ? true
                : (mColorMask.getMask() & SXRColorMaskProperty.COLOR_MASK_WRITE_RED) != 0;
    }

    /**
     * Check if green components of material will be written to the bound framebuffer
     * @return  true if color is written to the bound framebuffer.
     */
    public boolean getColorMaskG()
    {
        return mColorMask == null ? true
                : (mColorMask.getMask() & SXRColorMaskProperty.COLOR_MASK_WRITE_GREEN) != 0;
    }

    /**
     * Check if blue components of material will be written to the bound framebuffer
     * @return  true if color is written to the bound framebuffer.
     */
    public boolean getColorMaskB()
    {
        return mColorMask == null ? true
                : (mColorMask.getMask() & SXRColorMaskProperty.COLOR_MASK_WRITE_BLUE) != 0;
    }

    /**
     * Check if alpha components of material will be written to the bound framebuffer
     * @return  true if color is written to the bound framebuffer.
     */
    public boolean getColorMaskA()
    {
        return mColorMask == null ? true
                : (mColorMask.getMask() & SXRColorMaskProperty.COLOR_MASK_WRITE_ALPHA) != 0;
    }

    /**
     * Get currently set cull face
     * CullFace render state defines whether the front, back or neither sides of polygons are culled (not drawn).
     * @return cull face.
     * @sa SXRMaterialCommon.CullFace
     */
    public CullFace getCullFace()
    {
        // mCullFace is always set by the constructor, so there is no null check; an out-of-range
        // stored value throws in fromInt.
        return CullFace.fromInt(mCullFace.get());
    }

    /**
     * Get current depth comparison function
     * DepthFunction render state defines which comparison function is used to compare depth of incoming fragment
     * and currently stored depth value
     * @return depth comparison function used to perform depth test
     * @sa SXRMaterialCommon.ComparisonFunction
     */
    public ComparisonFunction getDepthFunction()
    {
        return ComparisonFunction.fromInt(mDepth.getDepthFunctionType());
    }

    /**
     * Get current width of lines rendered as triangle strips.
     * Material does not store default width of line strips.
     * @return current width of lines in pixels
     */
    public float getLineWidth()
    {
        // Width 1.0 is never stored, because setLineWidth removes the property for it. So null
        // means 1.0.
        return mLineWidth == null ? 1.0f : mLineWidth.getWidth();
    }

    /**
     * Check if material should perform double sided lighting
     * Double sided lighting allows using back side of the polygon as it is lit like the front side.
     * @return true if double sided lighting is used. Otherwise returns false
     */
    public boolean isDoubleSided()
    {
        // Stored as 1 or 0 by setDoubleSided; any other value reads as false.
        return mDoubleSidedLighting.get() == 1;
    }

    /**
     * Get scalar offset added to depth during depth test
     * @return scalar offset.
     * @sa setPolygonOffset(float, float)
     */
    public float getPolygonOffsetFactor()
    {
        // No property means no offset. Once created, the property stays, even after
        // setPolygonOffset(0, 0).
        return mPolygonOffset == null ? 0.0f : mPolygonOffset.getFactor();
    }

    /**
     * Get scaling factor for maximum depth slope offset
     * @return scaling factor.
     * @sa setPolygonOffset(float, float)
     */
    public float getPolygonOffsetUnits()
    {
        return mPolygonOffset == null ? 0.0f : mPolygonOffset.getUnits();
    }

    /**
     * Get parameters of alpha blending
     * AlphaBlending defines formula scene objects fragment colors are mixed with
     * colors previously written to framebuffer.
     * Parameters include particular formula, blending coefficients and the blending color
     * @return AlphaBlendParams object containing all blending parameters
     * @sa AlphaBlendParams
     */
    public AlphaBlendParams getAlphaBlendParams()
    {
        // Returns a fresh snapshot; modifying it does not change the material.
        return new AlphaBlendParams(mAlphaBlend);
    }

    /**
     * Get current state of depth test used when rendering material
     * Depth test compares depths of incoming fragments with previously stored ones.
     * @return true if depth test is enabled. Otherwise returns false
     */
    public boolean isDepthTestEnabled()
    {
       return mDepth.isEnabled();
    }

    /**
     * Check if depth of currently rendered fragment is written to zBuffer.
     * @return true if depth write is enabled. Otherwise returns false
     * @sa setDepthWriteEnabled(boolean)
     */
    public boolean isDepthWriteEnabled()
    {
        return mDepth.isWriteEnabled();
    }

    /**
     * Get parameters of stencil test used when rendering material
     * Stencil test renders material using values from stencil buffer.
     * @return StencilParams object containing stencil test parameters
     * @sa StencilParams
     */
    public StencilParams getStencilParams()
    {
        // Returns a fresh snapshot; modifying it does not change the material.
        return new StencilParams(mStencil);
    }

    public SXRFloatProperty mAlphaCutoff;
    public SXRLineWidthProperty mLineWidth;
    public SXRColorMaskProperty mColorMask;
    public SXRAlphaProperty mAlphaTest;
    public SXRPolygonOffsetProperty mPolygonOffset;
    public SXRDepthProperty mDepth;
    public SXRStencilProperty mStencil;
    public SXRCullFaceProperty mCullFace;
    public SXRIntProperty mDoubleSidedLighting;
    public SXRAlphaBlendProperty mAlphaBlend;
    public SXRIntProperty mShaderType;
    public SXRIntProperty mSrgbTransform;

    /**
     * Binds a native material to this material and forwards property changes to it.
     */
    public static final class Holder implements PropertyContainer {
        /**
         * Registers itself with the material at once. The holder stays registered until recycle()
         * or setMaterial() moves it.
         */
        public Holder(String name, SXRMaterialCommon material) {
            mMaterialNative = new SXRMaterialNative(name);
            mMaterial = material;
            mMaterial.addContainer(this);
        }

        @Override
        public void setBlendMode(int b) {
        }

        /**
         * Afterwards both references are null, so any further call that uses them throws
         * NullPointerException.
         */
        public void recycle() {
            mMaterial.removeContainer(this);
            mMaterialNative = null;
            mMaterial = null;
        }

        public void setMaterial(SXRMaterialCommon material) {
            // Passing the current material is a no-op, so the holder is not removed and re-added.
            // Called after recycle(), this throws because mMaterial is null.
            if (mMaterial != material) {
                mMaterial.removeContainer(this);
                mMaterial = material;
                mMaterial.addContainer(this);
            }
        }

        public SXRMaterialNative getMaterialNative() { return mMaterialNative; }

        public SXRMaterialCommon getMaterial() { return mMaterial; }

        @Override
        public void remove(String name) {
            mMaterialNative.removeProperty(name);
        }

        @Override
        public void add(String name, SXRProperty property) {
            mMaterialNative.setProperty(name, property);
        }

        @Override
        public void setColor(float r, float g, float b, float a) {

        }

        @Override
        public void add(SXRMaterialNative materialNative) {

        }

        @Override
        public void remove(SXRMaterialNative materialNative) {

        }

        public SXRMaterialNative mMaterialNative;
        public SXRMaterialCommon mMaterial;
    }

    public SXRMaterialCommon(Type type, int shaderType)
    {
        super(type);

        // Only shader types above 1 get a property; 0 and 1 leave mShaderType null.
        if (shaderType > 1) {
            mShaderType = new SXRIntProperty(shaderType);
        }
        // These five properties are created for every material and never set to null. That lets
        // their getters, addCommonProperties and copyCommonProperties skip null checks.
        mAlphaBlend = new SXRAlphaBlendProperty();
        mAlphaBlend.setEnabled(false);

        mDepth = new SXRDepthProperty();
        mDepth.setEnabled(true);
        mDepth.setWriteEnabled(true);

        mStencil = new SXRStencilProperty();
        mStencil.setEnabled(false);

        mDoubleSidedLighting = new SXRIntProperty();
        mDoubleSidedLighting.set(0);
        mCullFace = new SXRCullFaceProperty();
        // Cull face is stored as an ordinal; Back (0) is the default.
        mCullFace.set(CullFace.Back.ordinal());
    }

    /**
     * Set alpha blend parameters
     * Alpha blending is used to render translucent objects. This render state controls the blending equation
     * (type of arithmetic operation performed on colors during blending)
     * and blend function (defines multiplier accompanying each source of color used in blend operation)
     * Default blending is one that performs addition of source and destination pixel color's,
     * each multiplied by it's alpha coefficient
     * @param params blending parameters; null disables blending.
     * @sa AlphaBlendParams
     */
    public void setAlphaBlendParams(AlphaBlendParams params)
    {
        // Null only disables blending; the previous factors, equations and color stay in the
        // property. A non-null params must have every field non-null.
        if (params == null) {
            mAlphaBlend.setEnabled(false);
        } else {
            mAlphaBlend.setEnabled(params.mIsEnabled);
            mAlphaBlend.setColor(params.mColor);
            mAlphaBlend.setBlendEquation(params.mEquationColor.ordinal(), params.mEquationAlpha.ordinal());
            mAlphaBlend.setFactorsSeparate(params.mSrcFactorColor.ordinal(), params.mDstFactorColor.ordinal(), params.mSrcFactorAlpha.ordinal(), params.mDstFactorAlpha.ordinal());
        }
    }

    /**
     * Enable or disable depth test
     * Depth test compares depths of incoming fragments with previously stored ones.
     * @param enabled flag controlling usage of depth test when rendering material.
     */
    public void setDepthTestEnabled(boolean enabled)
    {
        mDepth.setEnabled(enabled);
    }

    /**
     * Enable or disable depth write
     * Write to depth buffer is performed after the depth test. Writing to this buffer can be enabled or disabled.
     * @param enabled flag controlling updating of depth buffer when rendering material.
     * @sa setDepthFunction(ComparisonFunction)
     */
    public void setDepthWriteEnabled(boolean enabled)
    {
        mDepth.setWriteEnabled(enabled);
    }

    /**
     * Set cull face
     * CullFace render state defines whether the front, back or neither sides of polygons are culled (not drawn).
     * By default, back faces are culled.
     * @param cullFace cull face to be used when rendering.
     */
    public void setCullFace(CullFace cullFace)
    {
        // Stored as an ordinal; a null cullFace throws.
        mCullFace.set(cullFace.ordinal());
    }

    /**
     * Set depth test comparison function
     * DepthTest render state defines which comparison function is used to compare depth of incoming fragment
     * and currently stored depth value
     * @param function comparison function to be used during depth test.
     * @sa setDepthWriteEnabled(boolean)
     */
    public void setDepthFunction(ComparisonFunction function)
    {
        mDepth.setDepthFunctionType(function.ordinal());
    }

    /**
     * Set color mask
     * @param r write red component.
     * @param g write green component.
     * @param b write blue component.
     * @param a write alpha component.
     */
    public void setColorMask(boolean r, boolean g, boolean b, boolean a)
    {
        // Writing all channels is the default, so the property is dropped instead of storing a
        // full mask.
        if (r && g && b && a)
        {
            if (mColorMask != null)
            {
                mColorMask = null;
                removeProperty(PROP_COLOR_MASK);
            }
        }
        else
        {
            if (mColorMask == null)
            {
                mColorMask = new SXRColorMaskProperty();
                addProperty(PROP_COLOR_MASK, mColorMask);
            }
            // Bit 0 is always set; bits 1-4 select red, green, blue and alpha.
            int colorMask = SXRColorMaskProperty.COLOR_MASK_ENABLED;
            // With r, b and a set and g clear, the mask is 1 | 2 | 8 | 16 = 27.
            if (r)
                colorMask |= SXRColorMaskProperty.COLOR_MASK_WRITE_RED;
            if (g)
                colorMask |= SXRColorMaskProperty.COLOR_MASK_WRITE_GREEN;
            if (b)
                colorMask |= SXRColorMaskProperty.COLOR_MASK_WRITE_BLUE;
            if (a)
                colorMask |= SXRColorMaskProperty.COLOR_MASK_WRITE_ALPHA;
            mColorMask.setMask(colorMask);
        }
    }

    /**
     * Set alpha test for fragment
     * Alpha test determines whether a new pixel should be discarded based on the
     * relationship of its alpha value to a referenced value.
     * @param function type of alpha test
     * @param referenceValue value to compare
     * @sa SXRMaterialCommon.ComparisonFunction
     */
    public void setAlphaTest(ComparisonFunction function, float referenceValue)
    {
        // Always passes every fragment, so it is represented by having no property. mAlphaCutoff
        // is left as it is.
        if (function == ComparisonFunction.Always)
        {
            if (mAlphaTest != null)
            {
                removeProperty(PROP_ALPHA_TEST);
                mAlphaTest = null;
            }
        }
        else
        {
            if (mAlphaTest == null) {
                mAlphaTest = new SXRAlphaProperty();
                addProperty(PROP_ALPHA_TEST, mAlphaTest);
            }
            // The cutoff property follows the latest non-Always reference value and is reused once
            // created.
            if (mAlphaCutoff != null) {
                mAlphaCutoff.set(referenceValue);
            }
            else {
                mAlphaCutoff = new SXRFloatProperty(referenceValue);
                addProperty(PROP_ALPHA_CUTOFF, mAlphaCutoff);
            }
            mAlphaTest.setFunction(function.ordinal(), referenceValue);
        }
    }

    /**
     * Set polygon offset applied to depth values.
     * Formula used for offset calculation is factor * DZ + r * units,
     * where DZ is a variable representing the depth slope of the polygon, and r is the implementation-dependent minimum
     * resolvable depth difference.
     * @param factor  new scaling factor applied to DZ value of fragment
     * @param units   new scaling factor applied to r (implementation-dependent) value of fragment
     */
    public void setPolygonOffset(float factor, float units)
    {
        // A zero offset needs no property, so one is created only for a nonzero factor or units.
        // An existing property is updated even to zero.
        if (mPolygonOffset != null) {
            mPolygonOffset.set(factor, units);
        }
        else if ((factor != 0.0f) || (units != 0.0f)) {
            mPolygonOffset = new SXRPolygonOffsetProperty();
            mPolygonOffset.set(factor, units);
            addProperty(PROP_POLYGON_OFFSET, mPolygonOffset);
        }
    }

    /**
     * Set width of lines rendered as triangle strips.
     * @param width new width of lines in pixels
     */
    public void setLineWidth(float width)
    {
        // Zero and negative widths are rejected before any property is touched.
        if (width <= 0.0f)
            throw new IllegalArgumentException("Parameter width should be positive");
        // Float.compare matches exactly 1.0f, the default width, so the property is removed rather
        // than storing it.
        if (Float.compare(width, 1.0f) == 0)
        {
            if (mLineWidth != null)
            {
                mLineWidth = null;
                removeProperty(PROP_LINE_WIDTH);
            }
        }
        else
        {
            if (mLineWidth == null)
            {
                mLineWidth = new SXRLineWidthProperty();
                addProperty(PROP_LINE_WIDTH, mLineWidth);
            }
            mLineWidth.setWidth(width);
        }
    }

    /**
     * Set stencil parameters for material rendering
     * Stencil test renders material using values from stencil buffer.
     * @param params stencil params to be used for stencil test
     * @sa SXRMaterialCommon.StencilParams
     */
    public void setStencilParams(StencilParams params)
    {
        // Null only disables the test; the other stencil settings stay as they were.
        if (params == null) {
            mStencil.setEnabled(false);
        } else {
            mStencil.setEnabled(params.mIsEnabled);
            mStencil.setGlobalMask(params.mGlobalMask);
            mStencil.setFunction(params.mFunction.ordinal(), params.mValue, params.mMask);
            mStencil.setStencilOperation(params.mStencilTestFail.ordinal(), params.mDepthTestFail.ordinal(), params.mDepthTestPass.ordinal());
        }
    }

    /**
     * Make the material use either one-sided or two-sided lighting
     * Double sided lighting allows using back side of the polygon as it is lit like the front side.
     * @param doubleSided type of lighting
     */
    public void setDoubleSided(boolean doubleSided)
    {
        mDoubleSidedLighting.set(doubleSided ? 1 : 0);
    }

    public void setSrgbTransform(SrgbTransform mode)
    {
        // Inherited is represented by having no property, so ordinal 0 is never stored. Enabled
        // stores 1 and Disabled stores 2.
        if (mode == SrgbTransform.Inherited) {
            if (mSrgbTransform != null) {
                mSrgbTransform = null;
                removeProperty(PROP_SRGB_TRANSFORM);
            }
            return;
        }
        if (mSrgbTransform == null) {
            mSrgbTransform = new SXRIntProperty(mode.ordinal());
            addProperty(PROP_SRGB_TRANSFORM, mSrgbTransform);
        }
        else
            mSrgbTransform.set(mode.ordinal());
    }

    public SrgbTransform getSrgbTransform()
    {
        if (mSrgbTransform == null) {
            return SrgbTransform.Inherited;
        }
        return SrgbTransform.fromInt(mSrgbTransform.get());
    }

    /**
     * -1 means there is no material-type property, that is, a shader type of 0 or 1 was given.
     */
    public final int getShaderType() { return (mShaderType == null) ? -1 : mShaderType.get();  }

    /**
     * Optional properties are added only while they exist, and the five always-present ones are
     * added last. removeCommonProperties mirrors this list, so a name added here needs a matching
     * remove there.
     */
    public final void addCommonProperties(PropertyContainer propContainer)
    {
        if (mShaderType != null)
            propContainer.add(PROP_MATERIAL_TYPE, mShaderType);
        if (mLineWidth != null)
            propContainer.add(PROP_LINE_WIDTH, mLineWidth);
        if (mColorMask != null)
            propContainer.add(PROP_COLOR_MASK, mColorMask);
        if (mAlphaTest != null)
            propContainer.add(PROP_ALPHA_TEST, mAlphaTest);
        if (mAlphaCutoff != null)
            propContainer.add(PROP_ALPHA_CUTOFF, mAlphaCutoff);
        if (mPolygonOffset != null)
            propContainer.add(PROP_POLYGON_OFFSET, mPolygonOffset);
        if (mSrgbTransform != null)
            propContainer.add(PROP_SRGB_TRANSFORM, mSrgbTransform);
        
        propContainer.add(PROP_DOUBLESIDED_LIGHTING, mDoubleSidedLighting);
        propContainer.add(PROP_DEPTH_TEST, mDepth);
        propContainer.add(PROP_STENCIL_TEST, mStencil);
        propContainer.add(PROP_ALPHA_BLEND, mAlphaBlend);
        propContainer.add(PROP_CULL_FACE, mCullFace);
    }

    /**
     * Decides what to remove from the current fields. It matches addCommonProperties only if the
     * same optional properties are set as when that ran.
     */
    public final void removeCommonProperties(PropertyContainer propContainer)
    {
        if (mShaderType != null)
            propContainer.remove(PROP_MATERIAL_TYPE);
        if (mLineWidth != null)
            propContainer.remove(PROP_LINE_WIDTH);
        if (mColorMask != null)
            propContainer.remove(PROP_COLOR_MASK);
        if (mAlphaTest != null)
            propContainer.remove(PROP_ALPHA_TEST);
        if (mAlphaCutoff != null)
            propContainer.remove(PROP_ALPHA_CUTOFF);
        if (mPolygonOffset != null)
            propContainer.remove(PROP_POLYGON_OFFSET);
        if (mSrgbTransform != null)
            propContainer.remove(PROP_SRGB_TRANSFORM);
        
        propContainer.remove(PROP_DOUBLESIDED_LIGHTING);
        propContainer.remove(PROP_DEPTH_TEST);
        propContainer.remove(PROP_STENCIL_TEST);
        propContainer.remove(PROP_ALPHA_BLEND);
        propContainer.remove(PROP_CULL_FACE);
    }

    /**
     * Always-present properties are updated in place. Optional ones present on other are copied
     * into fresh objects, so the two materials share no property objects. Optional properties
     * absent on other keep their current value here.
     */
    public final void copyCommonProperties(SXRMaterialCommon other)
    {
        mDepth.setEnabled(other.mDepth.isEnabled());
        mDepth.setWriteEnabled(other.mDepth.isWriteEnabled());
        mDepth.setDepthFunctionType(other.mDepth.getDepthFunctionType());
        mAlphaBlend.setFrom(other.mAlphaBlend);
        mStencil.setFrom(other.mStencil);
        mDoubleSidedLighting.set(other.mDoubleSidedLighting.get());
        mCullFace.set(other.mCullFace.get());
        if (other.mLineWidth != null) {
            // Goes through setLineWidth, which validates the width and registers the property.
            setLineWidth(other.mLineWidth.getWidth());
        }
        if (other.mColorMask != null)
        {
            mColorMask = new SXRColorMaskProperty();
            mColorMask.setMask(other.mColorMask.getMask());
            addProperty(PROP_COLOR_MASK, mColorMask);
        }
        if (other.mAlphaTest != null)
        {
            mAlphaTest = new SXRAlphaProperty();
            mAlphaTest.setFunction(other.mAlphaTest.getFunction(), other.mAlphaTest.getReference());
            addProperty(PROP_ALPHA_TEST, mAlphaTest);
        }
        if (other.mAlphaCutoff != null) {
            mAlphaCutoff = new SXRFloatProperty(other.mAlphaCutoff.get());
            addProperty(PROP_ALPHA_CUTOFF, mAlphaCutoff);
        }
        if (other.mPolygonOffset != null)
        {
            mPolygonOffset = new SXRPolygonOffsetProperty();
            mPolygonOffset.set(other.mPolygonOffset.getFactor(), other.mPolygonOffset.getUnits());
            addProperty(PROP_POLYGON_OFFSET, mPolygonOffset);
        }
        if (other.mSrgbTransform != null) {
            mSrgbTransform = new SXRIntProperty(other.mSrgbTransform.get());
            addProperty(PROP_SRGB_TRANSFORM, mSrgbTransform);
        }
    }

    /**
     * Collects material settings reported while loading and applies them in createMaterial().
     */
    public static abstract class Loader
    {
        /**
         * The on* callbacks only record values; nothing reaches the material until
         * createMaterial().
         */
        public final void onDoubleSided() { mDoubleSided = true; }
        public final void onAlphaBlend() { mAlphaBlend = true;}
        /**
         * Records factors and equations as raw BlendFactor and BlendEquation ordinals but does not
         * enable blending; onAlphaBlend() must also be called.
         */
        public final void onAlphaBlend(int srcFactorColor, int dstFactorColor, int srcFactorAlpha, int dstFactorAlpha,
                                 int rgbBlendEquation, int alphaBlendEquation)
        {
            mSrcColorFactor = srcFactorColor;
            mDstColorFactor = dstFactorColor;
            mSrcAlphaFactor = srcFactorAlpha;
            mDstAlphaFactor = dstFactorAlpha;
            mColorEquation = rgbBlendEquation;
            mAlphaEquation = alphaBlendEquation;
        }
        
        public final void onAlphaMask(float cutoff)
        {
            mAlphaMask = true;
            mAlphaCutoff = cutoff;
        }

        public final void onPolygonOffset(float factor, float units)
        {
            mPolygonOffsetFactor = factor;
            mPolygonOffsetUnits = units;
        }
      
        public abstract SXRMaterialCommon getMaterial();
        
        public final void setName(String name) { mName = name; }
        
        public void onProperty(String name, int newValue) {}
        public void onProperty(String name, float newValue) {}
        public void onProperty(String name, boolean newValue) {}
        public abstract void onProperty(String name, float x, float y, float z, float w);
        public abstract void onTexture(String name, SXRTexture texture);
        
        /**
         * Applies the recorded settings to getMaterial()'s result; settings never reported leave
         * the material untouched. Polygon offset is always passed, and with 0, 0 it creates no
         * property.
         */
        public final SXRMaterialCommon createMaterial()
        {
            SXRMaterialCommon material = getMaterial();
            
            if (mAlphaBlend)
            {
                material.mAlphaBlend.setEnabled(true);
                material.mAlphaBlend.setFactorsSeparate(mSrcColorFactor, mDstColorFactor, mSrcAlphaFactor, mDstAlphaFactor);
                material.mAlphaBlend.setBlendEquation(mColorEquation, mAlphaEquation);
            }
            
            if (mAlphaMask) {
                // Fragments pass when alpha >= cutoff. For example, cutoff 0.5 keeps alpha 0.5 and
                // drops 0.49.
                material.setAlphaTest(ComparisonFunction.GreaterEqual, mAlphaCutoff);
            }
            
            if (mDoubleSided)
            {
                // Both sides are drawn and lit: culling is switched off and double-sided lighting
                // is switched on.
                material.setCullFace(CullFace.Off);
                material.setDoubleSided(true);
            }
            
            material.setPolygonOffset(mPolygonOffsetFactor, mPolygonOffsetUnits);
            
            if (mName != null)
                material.setName(mName);
            
            return material;
        }
        
        public boolean mDoubleSided = false;
        public boolean mAlphaBlend = false;
        public boolean mAlphaMask = false;
        public float mAlphaCutoff = 0.0f;
        public float mPolygonOffsetFactor = 0.0f;
        public float mPolygonOffsetUnits = 0.0f;
        
        public String mName = null;
        
        /**
         * Defaults match AlphaBlendParams(), so onAlphaBlend() alone gives standard translucency.
         */
        public int mSrcColorFactor = BlendFactor.SrcAlpha.ordinal();
        public int mDstColorFactor = BlendFactor.OneMinusSrcAlpha.ordinal();
        public int mSrcAlphaFactor = BlendFactor.One.ordinal();
        public int mDstAlphaFactor = BlendFactor.OneMinusSrcAlpha.ordinal();
        public int mColorEquation = BlendEquation.Add.ordinal();
        public int mAlphaEquation = BlendEquation.Add.ordinal();
        
    }
}
