/*
 * Static helpers that build SBMesh objects from native geometry: each shape method asks
 * SXRGeometryFactory for a circle, rectangle, rounded border, rounded rectangle or sphere and
 * passes the result to createMeshFromNativeGeometry, which wraps it first in a new native mesh
 * node and then in an SBMesh.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import android.graphics.RectF;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBMesh;
import com.samsung.android.sxr.SXRGeometry;
import com.samsung.android.sxr.SXRGeometryFactory;
import com.samsung.android.sxr.SXRNodeMesh;
import com.samsung.android.sxr.SXRVector2f;

public class SBMeshFactory
{
  public static SBMesh createCircle(float x, float y, float radius, int segments)
  {
    final SXRGeometry geometry = SXRGeometryFactory.circle(new SXRVector2f(x, y), radius, segments);
    return createMeshFromNativeGeometry(geometry);
  }

  /**
   * Every shape method ends here, so a change to how meshes are wrapped applies to all of them;
   * each call makes a separate mesh node, even when given the same geometry object.
   */
  public static SBMesh createMeshFromNativeGeometry(final SXRGeometry geometry)
  {
    final SXRNodeMesh sxrMesh = new SXRNodeMesh();
    sxrMesh.setGeometry(geometry);
    return new SBMesh(sxrMesh);
  }

  public static SBMesh createRect(final RectF rect)
  {
    final SXRGeometry geometry = SXRGeometryFactory.rect(rect);
    return createMeshFromNativeGeometry(geometry);
  }

  public static SBMesh createRoundBorder(final RectF rect, float borderWidth, float borderRadius, int segments)
  {
    final SXRGeometry geometry = SXRGeometryFactory.roundBorder(rect, borderWidth, borderRadius, segments);
    return createMeshFromNativeGeometry(geometry);
  }

  public static SBMesh createRoundRect(final RectF rect, float radius, int segments)
  {
    final SXRGeometry geometry = SXRGeometryFactory.roundRect(rect, radius, segments);
    return createMeshFromNativeGeometry(geometry);
  }

  public static SBMesh createSphere(int detail, float radius)
  {
    final SXRGeometry geometry = SXRGeometryFactory.sphere(detail, radius);
    return createMeshFromNativeGeometry(geometry);
  }
}
