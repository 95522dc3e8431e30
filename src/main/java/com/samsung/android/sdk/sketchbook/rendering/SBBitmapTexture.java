/*
 * Wraps an Android Bitmap as a texture source; generateMaterial builds a native bitmap texture
 * from it, clamps both axes to the edge and places it in a new SBTextureMaterial.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.graphics.Bitmap;

import com.samsung.android.sdk.sketchbook.rendering.material.SBMaterial;
import com.samsung.android.sdk.sketchbook.rendering.material.SBTextureMaterial;
import com.samsung.android.sxr.SXRTexture;
import com.samsung.android.sxr.SXRTextureBitmap;

/**
 * Implementation of a SBTexture class by applying Bitmap data.
 */
public class SBBitmapTexture extends SBTexture
{
  public Bitmap bitmap;

  public SBBitmapTexture(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  @Override
  public SBMaterial generateMaterial()
  {
    // Each call makes a new texture and material from the current bitmap field, so a later change
    // to bitmap reaches only materials generated after it.
    SXRTextureBitmap texture = new SXRTextureBitmap(bitmap, true);
    SXRTexture.WrapType wrapType = SXRTexture.WrapType.ClampToEdge;
    texture.setWrapType(wrapType, wrapType);
    SBTextureMaterial material = new SBTextureMaterial();
    material.setTexture(texture);

    return material;
  }
}
