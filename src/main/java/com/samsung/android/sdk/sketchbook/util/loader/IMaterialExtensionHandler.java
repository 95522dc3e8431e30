/*
 * Callback that applies a parsed MaterialExtension to an SXRMaterial; MaterialExtensionHandler
 * picks one by shader type.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import com.samsung.android.sdk.sketchbook.util.loader.dto.MaterialExtension;
import com.samsung.android.sxr.SXRMaterial;

public interface IMaterialExtensionHandler {
    void handle(SXRMaterial material, MaterialExtension extension);
}
