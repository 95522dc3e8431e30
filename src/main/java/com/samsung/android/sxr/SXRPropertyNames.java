/*
 * Collects the string keys for node transform and opacity, texture transform, light, color,
 * texture, blend, material factor, matrix, morph-weight and alpha-cutoff properties. Every key
 * starts with SG. Two constants share one string, so code that compares keys cannot tell them
 * apart.
 */
package com.samsung.android.sxr;

public final class SXRPropertyNames {
  public final static String NODE_POSITION = "SGPosition";

  public final static String NODE_ROTATION = "SGRotation";

  public final static String NODE_SCALE = "SGScale";

  public final static String NODE_OPACITY = "SGOpacity";

  public final static String TEXTURE_SCALE = "SGTextureScale";

  public final static String TEXTURE_OFFSET = "SGTextureOffset";

  public final static String TEXTURE_ROTATION = "SGTextureRotation";

  /**
   * Same string as TEXTURE_DIFFUSE_TRANSFORM, so both constants name one key.
   */
  public final static String TEXTURE_TRANSFORM = "SGTextureTransform";

  public final static String TEXTURE_RECT = "SGTextureRect";

  /**
   * Keys for light distance, intensity, spot shape and the constant, linear and quadratic
   * attenuation terms.
   */
  public final static String LIGHT_DISTANCE = "SGDistance";

  public final static String LIGHT_INTENSITY = "SGLightIntensity";

  public final static String LIGHT_SPOT_EXPONENT = "SGSpotExponent";

  public final static String LIGHT_SPOT_CUTOFF = "SGSpotCutoff";

  public final static String LIGHT_ATTEN_CONSTANT = "SGConstantAttenuation";

  public final static String LIGHT_ATTEN_LINEAR = "SGLinearAttenuation";

  public final static String LIGHT_ATTEN_QUADRATIC = "SGQuadraticAttenuation";

  /**
   * Diffuse color uses the bare SGColor key, while the other colors carry their kind in the key.
   */
  public final static String COLOR_DIFFUSE = "SGColor";

  public final static String COLOR_AMBIENT = "SGAmbientColor";

  public final static String COLOR_SPECULAR = "SGSpecularColor";

  public final static String COLOR_EMISSIVE = "SGEmissiveColor";

  public final static String COLOR_OFFSET = "SGColorOffset";

  /**
   * The string for COLOR_CLAMP is SGTransformOutputTosRGB, so a lookup by this constant uses that
   * key.
   */
  public final static String COLOR_CLAMP = "SGTransformOutputTosRGB";

  /**
   * Diffuse texture likewise uses the bare SGTexture key.
   */
  public final static String TEXTURE_DIFFUSE = "SGTexture";

  public final static String TEXTURE_SPECULAR = "SGSpecularTexture";

  public final static String TEXTURE_EMISSIVE = "SGEmissiveTexture";

  /**
   * Equal to TEXTURE_TRANSFORM, so setting either one sets the same key.
   */
  public final static String TEXTURE_DIFFUSE_TRANSFORM = "SGTextureTransform";

  public final static String TEXTURE_DEPTH = "SGDepthTexture";

  public final static String TEXTURE_NORMAL = "SGNormalTexture";
 
  public final static String TEXTURE_METALLICROUGHNESS = "SGMetallicRoughnessTexture";

  public final static String TEXTURE_OCCLUSION = "SGOcclusionTexture";

  public final static String BLEND_MODE = "SGBlendMode";

  public final static String FACTOR_SHININESS = "SGShininess";

  public final static String FACTOR_OCCLUSION = "SGOcclusionFactor";

  public final static String FACTOR_METALLIC = "SGMetallicFactor";

  public final static String FACTOR_ROUGHNESS = "SGRoughnessFactor";

  /**
   * FACTOR_NORMAL maps to the SGNormalScale key.
   */
  public final static String FACTOR_NORMAL = "SGNormalScale";

  /**
   * Matrix keys for world-view-projection, world and projection.
   */
  public final static String MATRIX_WVP = "SGWorldViewProjection";

  public final static String MATRIX_WORLD = "SGWorld";

  public final static String MATRIX_PROJECTION = "SGProjection";

  public final static String ANIMATION_MORPH = "SGMorphTargetWeights";
  
  public final static String ALPHA_CUTOFF = "SGAlphaCutoff";
}
