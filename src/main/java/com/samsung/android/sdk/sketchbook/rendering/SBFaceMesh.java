/*
 * Collects the morph-target geometries found under a scene object so facial morph weights can be
 * applied to all of them together. The constructor walks the root's native node hierarchy and
 * keeps each mesh whose geometry is a morpher with at least one target, keyed by morpher name.
 * applyFaceMorphWeight then pushes one frame of a FaceMorph to every collected morpher.
 */
package com.samsung.android.sdk.sketchbook.rendering;

import com.samsung.android.sdk.sketchbook.data.morph.FaceMorph;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SXRGeometryMorphers;
import com.samsung.android.sxr.SXRGeometry;
import com.samsung.android.sxr.SXRGeometryMorpher;
import com.samsung.android.sxr.SXRNodeMesh;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SBFaceMesh
{
  public final Map<String, SXRGeometryMorpher> morphMeshMap = new HashMap<>();

  public SBFaceMesh(final SBSceneObject root)
  {
    // Passes false for useGPU to the two-argument constructor.
    this(root, false);
  }

  public SBFaceMesh(SBSceneObject root, Boolean useGPU)
  {
    Objects.requireNonNull(root, "root is null");

    SBLog.d("SBFaceMesh", "face mesh");
    root.callOnNativeHierarchy(sxrNode -> {
      if (sxrNode instanceof SXRNodeMesh) {
        SXRNodeMesh node = (SXRNodeMesh) sxrNode;
        SXRGeometry geometry = node.getGeometry();
        if (geometry instanceof SXRGeometryMorpher) {
          SXRGeometryMorpher morpher
              = (SXRGeometryMorpher) geometry;

          if (morpher.getTargetsCount() > 0) {
            SBLog.d("SBFaceMesh", "morpher : " + morpher.getName());
            morpher.setUseGPU(useGPU);
            // Morphers that share a name overwrite each other in the map, so only the last one
            // visited receives weights later.
            morphMeshMap.put(morpher.getName(), morpher);
          }
        }
      }
    });
  }

  public void applyFaceMorphWeight(final FaceMorph faceMorph, final int frameIndex) {
    if (faceMorph == null)  {
      return;
    }

    morphMeshMap.values().forEach(morph-> SXRGeometryMorphers.setWeights(morph, faceMorph, frameIndex));
  }
}
