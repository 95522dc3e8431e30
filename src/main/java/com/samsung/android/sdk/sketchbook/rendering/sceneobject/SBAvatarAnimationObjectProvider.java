/*
 * Exposes the face mesh and skeleton that animation drives; SBAvatar and SBHeadSkinRenderer supply
 * them.
 */
package com.samsung.android.sdk.sketchbook.rendering.sceneobject;

import com.samsung.android.sdk.sketchbook.rendering.SBFaceMesh;
import com.samsung.android.sdk.sketchbook.rendering.SBSkeleton;

public interface SBAvatarAnimationObjectProvider {

  SBFaceMesh getFaceMesh();

  SBSkeleton getSkeleton();
}
