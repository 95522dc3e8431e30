package com.samsung.android.sdk.sketchbook.rendering;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTextureBitmap;
import com.samsung.android.sxr.SXRTextureCubemap;
import com.samsung.android.sxr.SXRTextureFactory;

/**
 * The class of environment for a scene.
 */
public class SBEnvironment
{
  public static final String TAG = "SBEnvironment";
  /**
   * The default value of diffuse intensity.
   */
  public static final float DEFAULT_DIFFUSE_INTENSITY = 0.3f;
  /**
   * The default value of specular intensity.
   */
  public static final float DEFAULT_SPECULAR_INTENSITY = 0.2f;
  public Context mContext;
  // Traverse order of six images : front, back, up, down, left and right
  public SXRTextureCubemap cubeDiffuse, cubeSpecular;
  /**
   * This is null until setBrdfPath succeeds, and it becomes null again if a later load fails.
   */
  public SXRTextureBitmap brdf;
  /**
   * The intensities are public and can also be written directly, with no range check.
   */
  public float diffuseIntensity = DEFAULT_DIFFUSE_INTENSITY;
  public float specularIntensity = DEFAULT_SPECULAR_INTENSITY;


  public SBEnvironment(Context context)
  {
    mContext = context;
  }

  /**
   * Gets the object of the SXRTextureBitmap about BRDF.
   *
   * @return the object of the SXRTextureBitmap about BRDF
   */
  public SXRTextureBitmap getBrdf()
  {
    return brdf;
  }

  /**
   * Gets the diffuse intensity
   *
   * @return the diffuse intencity
   */
  public float getDiffuseIntensity()
  {
    return diffuseIntensity;
  }

  /**
   * Gets the object of the SXRTextureCubemap about IBL Diffuse.
   *
   * @return the object of the SXRTextureCubemap about IBL Diffuse
   */
  public SXRTextureCubemap getIblDiffuse()
  {
    return cubeDiffuse;
  }

  /**
   * Gets the object of the SXRTextureCubemap about IBL Specular.
   *
   * @return the object of the SXRTextureCubemap about IBL Specular
   */
  public SXRTextureCubemap getIblSpecular()
  {
    return cubeSpecular;
  }

  /**
   * Gets the Specular intencity
   *
   * @return the specular intencity
   */
  public float getSpecularIntensity()
  {
    return specularIntensity;
  }

  /**
   * Sets the path of the BRDF image with the BRDF File name.
   *
   * @param path The path of the BRDF image includes BRDF File name
   */
  public void setBrdfPath(String path)
  {

    // The BRDF image is always read from the app assets, never from a plain file path. A failed
    // decode replaces any texture loaded earlier with null and is only logged.
    brdf = SXRTextureFactory.decodeTexture(mContext.getAssets(), path);

    if (brdf == null) {
      SBLog.e("Brdf texture can't be loaded : " + path);
    } else {
      // Clamping both axes keeps lookups at the table's edges from wrapping around.
      SXRTexture.WrapType wrapType = SXRTexture.WrapType.ClampToEdge;
      brdf.setWrapType(wrapType, wrapType);
    }
  }

  /**
   * Sets the path of IBL Diffuse images with the File names.
   *
   * @param pathArray The array of the paths of IBL Diffuse images with the File names.
   *                  <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *                  negy.jpg, posz.jpg and negz.jpg,
   *                  respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *                  displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblDiffusePath(String[] pathArray)
  {
    // The array needs at least six entries, in the order front, back, up, down, left, right. Fewer
    // entries throw ArrayIndexOutOfBoundsException, and entries past the sixth are ignored.
    setIblDiffusePath(pathArray[0], pathArray[1], pathArray[2], pathArray[3], pathArray[4], pathArray[5]);
  }

  /**
   * Sets the path of IBL Specular images with the File names.
   *
   * @param pathArray The array of the paths of IBL Specular images with the File names.
   *                  <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *                  negy.jpg, posz.jpg and negz.jpg,
   *                  respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *                  displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblSpecularPath(String[] pathArray)
  {
    // Same layout as the diffuse variant: six entries in the order front, back, up, down, left,
    // right. Shorter arrays throw and extra entries are ignored.
    setIblSpecularPath(pathArray[0], pathArray[1], pathArray[2], pathArray[3], pathArray[4], pathArray[5]);
  }

  /**
   * Sets the intensity of diffuse intensity and specular intensity.
   * <pre> Default value of the diffuseIntensity : the value of {@link #DEFAULT_DIFFUSE_INTENSITY}</pre>
   * <pre> Default value of the specularIntensity : the value of {@link #DEFAULT_SPECULAR_INTENSITY}</pre>
   *
   * @param diffuseIntensity  The diffuse intensity
   * @param specularIntensity The specular intensity
   */
  public void setIntensity(float diffuseIntensity, float specularIntensity)
  {
    // Both values are stored as given, with no range check. Camera environment handling reads them
    // through the getters.
    this.diffuseIntensity = diffuseIntensity;
    this.specularIntensity = specularIntensity;
  }

  /**
   * Sets the path of IBL Diffuse images with the File names.
   *
   * @param front The IBL diffuse front image path with the File names
   * @param back  The IBL diffuse back image path with the File names
   * @param up    The IBL diffuse up image path with the File names
   * @param down  The IBL diffuse down image path with the File names
   * @param left  The IBL diffuse left image path with the File names
   * @param right The IBL diffuse right image path with the File names
   *              <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *              negy.jpg, posz.jpg and negz.jpg,
   *              respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *              displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblDiffusePath(String front, String back, String up, String down, String left, String right)
  {
    // Paths are resolved against the app assets by default; use the seven-argument overload for
    // plain file paths.
    setIblDiffusePath(front, back, up, down, left, right, true);
  }

  /**
   * Sets the path of IBL Specular images with the File names.
   *
   * @param front The IBL specular front image path with the File names
   * @param back  The IBL specular back image path with the File names
   * @param up    The IBL specular up image path with the File names
   * @param down  The IBL specular down image path with the File names
   * @param left  The IBL specular left image path with the File names
   * @param right The IBL specular right image path with the File names
   *              <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *              negy.jpg, posz.jpg and negz.jpg,
   *              respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *              displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblSpecularPath(String front, String back, String up, String down, String left, String right)
  {
    // Paths are resolved against the app assets by default; use the seven-argument overload for
    // plain file paths.
    setIblSpecularPath(front, back, up, down, left, right, true);
  }

  /**
   * Sets the path of IBL Diffuse images with the File names.
   *
   * @param front       The IBL diffuse front image path with the File names
   * @param back        The IBL diffuse back image path with the File names
   * @param up          The IBL diffuse up image path with the File names
   * @param down        The IBL diffuse down image path with the File names
   * @param left        The IBL diffuse left image path with the File names
   * @param right       The IBL diffuse right image path with the File names
   * @param fromAssets  True if it reads the path from the assets folder, otherwise false.
   *                    <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *                    negy.jpg, posz.jpg and negz.jpg,
   *                    respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *                    displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblDiffusePath(final String front, final String back, final String up, final String down,
                                final String left, final String right,
                                final boolean fromAssets)
  {
    // When true, the six paths are looked up in the asset manager; when false, they are decoded as
    // plain file paths.
    if (fromAssets) {
      cubeDiffuse = SXRTextureFactory.decodeCubemap(mContext.getAssets(), front, back, up, down, left, right);
    } else {
      cubeDiffuse = SXRTextureFactory.decodeCubemap(front, back, up, down, left, right);
    }

    // A failed decode leaves cubeDiffuse null, dropping any cubemap loaded earlier; the failure is
    // only logged.
    if (cubeDiffuse == null) {
      Log.e(TAG, "IBL Diffuse textures can't be loaded : ");
    } else {
      // The diffuse cubemap uses nearest filtering both ways and, unlike the specular one, does
      // not enable mipmaps.
      cubeDiffuse.setMinificationFilter(SXRTexture.FilterType.Nearest);
      cubeDiffuse.setMagnificationFilter(SXRTexture.FilterType.Nearest);
    }
  }

  /**
   * Sets the path of IBL Specular images with the File names.
   *
   * @param front       The IBL specular front image path with the File names
   * @param back        The IBL specular back image path with the File names
   * @param up          The IBL specular up image path with the File names
   * @param down        The IBL specular down image path with the File names
   * @param left        The IBL specular left image path with the File names
   * @param right       The IBL specular right image path with the File names
   * @param fromAssets  True if it reads the path from the assets folder, otherwise false.
   *                    <pre> Path example : File names are posx.jpg, nega.jpg, posy.jpg,
   *                    negy.jpg, posz.jpg and negz.jpg,
   *                    respectively displayName/posx.jpg, displayName/negx.jpg, displayName/posy.jpg,
   *                    displayName/negy.jpg, displayName/posz.jpg and displayName/negz.jpg.</pre>
   */
  public void setIblSpecularPath(final String front, final String back, final String up, final String down,
                                 final String left, final String right,
                                 final boolean fromAssets)
  {
    if (fromAssets) {
      cubeSpecular = SXRTextureFactory.decodeCubemap(mContext.getAssets(), front, back, up, down, left, right);
    } else {
      cubeSpecular = SXRTextureFactory.decodeCubemap(front, back, up, down, left, right);
    }

    // A failed decode leaves cubeSpecular null, dropping any cubemap loaded earlier; the failure
    // is only logged.
    if (cubeSpecular == null) {
      SBLog.e(TAG, "IBL Specular textures can't be loaded : ");
    } else {
      // Only the specular cubemap enables mipmaps. This is set before the filters are chosen.
      cubeSpecular.setMipmapsEnabled(true);
      cubeSpecular.setMinificationFilter(SXRTexture.FilterType.Nearest);
      cubeSpecular.setMagnificationFilter(SXRTexture.FilterType.Nearest);
    }
  }
}
