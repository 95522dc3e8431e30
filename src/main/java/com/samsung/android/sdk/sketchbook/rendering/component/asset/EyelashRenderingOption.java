/*
 * Turns off depth writing on the eyelash mesh's material so the eyelash no longer blocks geometry
 * drawn after it. It logs and gives up if the node is missing, is not a mesh, or does not carry a
 * common material.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.asset;

import android.util.Log;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatarAsset;
import com.samsung.android.sxr.SXRMaterialCommon;
import com.samsung.android.sxr.SXRNode;
import com.samsung.android.sxr.SXRNodeMesh;

public class EyelashRenderingOption  implements AssetRenderingOption  {
    public static final String TAG = "EyelashRenderingOption";

    /**
     * Exact node name searched for in the asset. A null lookup result shows up as the
     * NullPointerException caught below.
     */
    public final String EYELASH_GEO_NAME = "eyelash_GEO";
    @Override
    public void apply(SBAvatarAsset asset) {
        SXRNode eyelash = asset.findNativeObjectByName(EYELASH_GEO_NAME);
        try {
            // Both casts can fail. A wrong node or material type throws ClassCastException, which
            // is logged rather than passed on.
            SXRMaterialCommon eyelashMaterial = (SXRMaterialCommon) ((SXRNodeMesh)eyelash).getMaterial();
            eyelashMaterial.setDepthWriteEnabled(false);
        } catch(ClassCastException e){
            Log.e(TAG, e.getLocalizedMessage());
        }catch (NullPointerException e){
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
