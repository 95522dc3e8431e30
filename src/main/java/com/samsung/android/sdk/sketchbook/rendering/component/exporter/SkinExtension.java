/*
 * Exports skin materials by writing each material's skin config as JSON and copying its six
 * texture images into an export folder. saveSkinRenderingFiles runs this work on RxJava's io
 * scheduler and calls copyTextures for the images. copyTextures chooses between the asset manager
 * and the file system based on the source path, and passes optional insets on to TextureExporter.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.samsung.android.sdk.sketchbook.rendering.material.SBSkinMaterial;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinConfig;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class SkinExtension {
    public static final String TAG = "SkinExtension";

    public static void copyTextures(Context context, SkinParameters skinParameters,
                                    String sources, String exportTo,
                                    final float[] safeInsets) {
        // A source path containing /sdcard/ or /data/ is read from the file system and gets a null
        // asset manager; any other path is read from the app's assets.
        boolean isAssets = !(sources.contains("/sdcard/") || sources.contains("/data/"));
        AssetManager assetManager = isAssets ? context.getAssets() : null;

        float[] insets = safeInsets;
        // If any entry is exactly 0 by Float.compare (so -0.0 does not count), all insets are
        // dropped. For example, {0.1, 0, 0.2, 0.3} becomes null while {0.1, 0.1, 0.2, 0.3} passes
        // through, and a null array stays null.
        if (safeInsets != null) {
            for (float it : safeInsets)
                if (Float.compare(it, 0.f) == 0)
                    insets = null;
        }

        // The source path is plain concatenation, so sources must end with a separator; only the
        // destination inserts File.separator. If one copy throws, the later ones don't run.
        TextureExporter.copyImageFile(
                sources + skinParameters.specColor,
                exportTo + File.separator + skinParameters.specColor,
                assetManager, insets);

        TextureExporter.copyImageFile(
                sources + skinParameters.glossiness,
                exportTo + File.separator + skinParameters.glossiness,
                assetManager, insets);

        TextureExporter.copyImageFile(
                sources + skinParameters.bumpMap,
                exportTo + File.separator + skinParameters.bumpMap,
                assetManager, insets);

        TextureExporter.copyImageFile(
                sources + skinParameters.subsurfaceTex,
                exportTo + File.separator + skinParameters.subsurfaceTex,
                assetManager, insets);

        TextureExporter.copyImageFile(
                sources + skinParameters.aoMap,
                exportTo + File.separator + skinParameters.aoMap,
                assetManager, insets);

        TextureExporter.copyImageFile(
                sources + skinParameters.getAlbedoTextureName(),
                exportTo + File.separator + skinParameters.getAlbedoTextureName(),
                assetManager, insets);
    }

    public static Disposable saveSkinRenderingFiles(List<SBSkinMaterial> skinMaterials, String exportTo, Action onComplete) {
        // Disposing the returned Disposable stops further materials, and RxJava then calls neither
        // callback, so onComplete is skipped.
        return Observable.fromIterable(skinMaterials)
                .subscribeOn(Schedulers.io())
                .filter(it -> it.getSkinParameters() != null)
                .subscribe(it -> {
                            // Each material's failure is logged and swallowed so the rest still
                            // export. JSON is saved before the textures, so a failed save skips
                            // that material's textures.
                            try {
                                SkinParameters skinParameters = it.getSkinParameters();
                                JsonFileExporter.saveFile(new SkinConfig(skinParameters), exportTo, skinParameters.fileName);
                                copyTextures(it.getContext(), skinParameters, skinParameters.filePath, exportTo, null);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to save skin rendering files", e);
                            }
                        },
                        error -> {
                            // The error path also runs onComplete, so the caller's action runs
                            // whether the stream ends or fails, on an io thread either way.
                            Log.e(TAG, "Failed to save skin rendering files", error);
                            onComplete.run();
                        },
                        onComplete);
    }
}
