/*
 * Wraps a custom native material built from a vertex and fragment shader source, set up through a
 * Builder that also records the declared type of each uniform. The float overload of setParameter
 * looks up that recorded type to choose which native setter to call, so uniforms must be declared
 * on the builder before they can be set that way. The int, boolean and texture overloads call the
 * native setters directly without consulting the map. Alpha blending is changed by reading the
 * current native parameters, editing them and writing them back.
 */
package com.samsung.android.sdk.sketchbook.rendering.material;

import android.content.Context;

import com.samsung.android.sdk.sketchbook.ResourcePathType;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sxr.SXRMaterial;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRMaterialCustom;
import com.samsung.android.sxr.SXRMatrix4f;
import com.samsung.android.sxr.SXRQuaternion;
import com.samsung.android.sxr.SXRShaderProgram;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SBShaderMaterial implements SBMaterial {
    /**
     * Only the float overload of setParameter reads these; INT, BOOL, TEXTURE and UNKNOWN reach
     * its default branch and set nothing.
     */
    public enum UniformType {
        INT, FLOAT, BOOL, FLOAT2, FLOAT3, FLOAT4, FLOAT_ARRAY, MATRIX4, QUATERNION, TEXTURE, UNKNOWN
    }

    /**
     * Each constant carries the native equation it maps to, which setAlphaBlendEquation passes
     * through.
     */
    public enum BlendEquation {
        Add(SXRMaterialCommon.BlendEquation.Add),
        Subtract(SXRMaterialCommon.BlendEquation.Subtract),
        ReverseSubtract(SXRMaterialCommon.BlendEquation.ReverseSubtract),
        Min(SXRMaterialCommon.BlendEquation.Min),
        Max(SXRMaterialCommon.BlendEquation.Max);

        public SXRMaterialCommon.BlendEquation nativeBlendEquation;

        BlendEquation(SXRMaterialCommon.BlendEquation nativeBlendEquation) {
            this.nativeBlendEquation = nativeBlendEquation;
        }
    }

    public final SXRMaterialCustom nativeMaterial;
    public Context context;
    /**
     * This is the builder's own map object, not a copy, so later uniformParameter calls on the
     * same builder also change this material's lookups.
     */
    public Map<String, UniformType> uniformTypeMap;

    public SBShaderMaterial(Builder builder) {
        this.context = builder.context;
        this.nativeMaterial = new SXRMaterialCustom();
        this.uniformTypeMap = builder.uniformTypeMap;
        nativeMaterial.setProgram(new SXRShaderProgram(builder.vertexShader, builder.fragmentShader));
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return nativeMaterial.getName();
    }

    @Override
    public SXRMaterial getNativeMaterial() {
        return nativeMaterial;
    }

    /**
     * Read, modify, write keeps the equations and any other blend fields as they were.
     */
    public void setAlphaBlendEnabled(boolean isEnabled) {
        SXRMaterialCommon.AlphaBlendParams alphaBlendParams = nativeMaterial.getAlphaBlendParams();
        alphaBlendParams.mIsEnabled = isEnabled;
        nativeMaterial.setAlphaBlendParams(alphaBlendParams);
    }

    /**
     * A null argument throws NullPointerException when its native equation is read.
     */
    public void setAlphaBlendEquation(BlendEquation colorEq, BlendEquation alphaEq) {
        SXRMaterialCommon.AlphaBlendParams alphaBlendParams = nativeMaterial.getAlphaBlendParams();
        alphaBlendParams.mEquationColor = colorEq.nativeBlendEquation;
        alphaBlendParams.mEquationAlpha = alphaEq.nativeBlendEquation;
        nativeMaterial.setAlphaBlendParams(alphaBlendParams);
    }

    public void setDepthWriteEnabled(boolean isEnabled) {
        nativeMaterial.setDepthWriteEnabled(isEnabled);
    }

    public void setName(String name) {
        nativeMaterial.setName(name);
    }

    public void setParameter(String name, int value) {
        nativeMaterial.setInt(name, value);
    }

    public void setParameter(String name, boolean value) {
        nativeMaterial.setBool(name, value);
    }

    /**
     * A name never declared on the builder resolves to UNKNOWN and the call silently does nothing.
     */
    public void setParameter(String name, float... value) {
        UniformType uniformType = uniformTypeMap.getOrDefault(name, UniformType.UNKNOWN);

        // getOrDefault returns null only when a null type was stored for the name, which
        // uniformParameter itself refuses.
        Objects.requireNonNull(uniformType, "uniform type is null");

        // Missing values throw ArrayIndexOutOfBoundsException, for example FLOAT3 given (1f, 2f)
        // fails reading value[2]; extra values are ignored except for FLOAT_ARRAY and MATRIX4,
        // which receive the whole array.
        switch (uniformType) {
            case FLOAT:
                nativeMaterial.setFloat(name, value[0]);
                break;
            case FLOAT2:
                nativeMaterial.setVector2f(name, value[0], value[1]);
                break;
            case FLOAT3:
                nativeMaterial.setVector3f(name, value[0], value[1], value[2]);
                break;
            case FLOAT4:
                nativeMaterial.setVector4f(name, value[0], value[1], value[2], value[3]);
                break;
            case FLOAT_ARRAY:
                nativeMaterial.setFloatArray(name, value);
                break;
            case MATRIX4:
                nativeMaterial.setMatrix4f(name, new SXRMatrix4f(value));
                break;
            case QUATERNION:
                nativeMaterial.setQuaternion(name, new SXRQuaternion(value[0], value[1], value[2], value[3]));
                break;
            default:
                break;
        }
    }

    /**
     * ASSET reads through the context's AssetManager, so the material must have been built with a
     * non-null context; any other path type is ignored.
     */
    public void setParameter(String name, ResourcePathType type, String path) {
        switch (type) {
            case ASSET:
                nativeMaterial.setTexture(name, SBUtils.loadTextureFromAsset(context.getAssets(), path));
                break;

            case FILE:
                nativeMaterial.setTexture(name, SBUtils.loadTextureFromFile(path));
                break;

            default:
                break;
        }
    }

    public static class Builder {
        public Map<String, UniformType> uniformTypeMap = new HashMap<>();
        public Context context;
        public String vertexShader;
        public String fragmentShader;

        /**
         * The context is stored on the builder before construction because the constructor copies
         * it from there.
         */
        public SBShaderMaterial build(Context context) {
            this.context = context;
            return new SBShaderMaterial(this);
        }

        public Builder setProgram(String vertexShaderSource, String fragmentShaderSource) {
            Objects.requireNonNull(vertexShaderSource, "vertex shaders is null");
            Objects.requireNonNull(fragmentShaderSource, "fragment shaders is null");
            this.vertexShader = vertexShaderSource;
            this.fragmentShader = fragmentShaderSource;
            return this;
        }

        /**
         * Declaring the same name twice keeps the last type.
         */
        public Builder uniformParameter(UniformType type, String name) {
            Objects.requireNonNull(type, "uniform type is null");
            Objects.requireNonNull(name, "name is null");
            uniformTypeMap.put(name, type);
            return this;
        }
    }
}
