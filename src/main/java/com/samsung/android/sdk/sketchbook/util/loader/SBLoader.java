/*
 * Loads scenes through SXRSceneLoader and parses JSON objects with one shared Gson that carries
 * this package's type adapters. loadAsset and loadFile each wire a SceneExtensionListener whose
 * material callback feeds a MaterialExtensionHandler. Each then wraps the loader's future in a
 * Single that turns the root node into an SBSceneObject named after the path. The loadObject*
 * helpers return null when the stream cannot be opened or read.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBSceneObject;
import com.samsung.android.sdk.sketchbook.util.SBLog;
import com.samsung.android.sdk.sketchbook.util.SBUtils;
import com.samsung.android.sdk.sketchbook.util.gson.BodyTypeJsonAdapter;
import com.samsung.android.sdk.sketchbook.util.gson.FloatMapJsonAdapter;
import com.samsung.android.sdk.sketchbook.util.gson.SXRVector4fJsonAdapter;
import com.samsung.android.sdk.sketchbook.util.gson.SkinParametersJsonAdapter;
import com.samsung.android.sdk.sketchbook.util.gson.StringMapJsonAdapter;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;
import com.samsung.android.sxr.SXRSceneLoader;
import com.samsung.android.sxr.SXRVector4f;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import io.reactivex.Single;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

public class SBLoader {
    public static final String TAG = SBLoader.class.getSimpleName();
    /**
     * Set once by the static block below and shared by every loadObject* call, including those
     * made from SkinMaterialHandler.
     */
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SXRVector4f.class, new SXRVector4fJsonAdapter());
        // The TypeToken subclasses capture the generic types, so these adapters apply only to
        // values declared as Map<Integer, Float> or Map<Integer, String>, not to other maps.
        builder.registerTypeAdapter(new TypeToken<Map<Integer, Float>>() {
                  }.getType(),
                new FloatMapJsonAdapter());
        builder.registerTypeAdapter(new TypeToken<Map<Integer, String>>() {
                  }.getType(),
                new StringMapJsonAdapter());
        builder.registerTypeAdapter(SBAvatar.BodyType.class, new BodyTypeJsonAdapter());
        // This adapter only serializes; Gson's reflective adapter still reads SkinParameters.
        builder.registerTypeAdapter(SkinParameters.class, new SkinParametersJsonAdapter());
        gson = builder.create();
    }

    public static Single<SBSceneObject> loadAsset(Context context, String path) {
        SBLog.d(String.format("%s loadAsset start: %s", TAG, path));
        // A new listener and handler per call keep each load's assets path and scene info
        // separate.
        SceneExtensionListener extensionListener = new SceneExtensionListener(path);
        MaterialExtensionHandler handler = new MaterialExtensionHandler(context, path, true);
        extensionListener.setMaterialListener((material, info, bodySkinMaterialPath) ->
                handler.handle(material, info.extensions));
        // Single.fromFuture blocks the subscribing thread on the loader's future. The map step
        // then runs on that thread once the root node arrives.
        return Single.fromFuture(SXRSceneLoader.loadAssetAsync(context, path, null)
                .build(extensionListener.getSXRListener()))
                .map(node -> {
                    SBSceneObject sceneObject = new SBSceneObject(node);
                    sceneObject.setName(SBUtils.getBaseName(path));
                    // setExtensions is skipped when onScene stored null or did not run.
                    if (extensionListener.getSceneInfo().extensions != null) {
                        sceneObject.setExtensions(extensionListener.getSceneInfo().extensions);
                    }
                    SBLog.d(String.format("%s loadAsset complete: %s", TAG, path));
                    return sceneObject;
                });
    }

    public static Single<SBSceneObject> loadFile(Context context, String path) {
        SBLog.d(String.format("%s loadFile start: %s", TAG, path));
        SceneExtensionListener extensionListener = new SceneExtensionListener(path);
        // With isAsset false, the skin handler reads skin configs from the file system instead of
        // the assets.
        MaterialExtensionHandler handler = new MaterialExtensionHandler(context, path, false);
        extensionListener.setMaterialListener((material, info, bodySkinMaterialPath) ->
                handler.handle(material, info.extensions));
        return Single.fromFuture(SXRSceneLoader.loadFileAsync(context, path, null)
                .build(extensionListener.getSXRListener()))
                .map(node -> {
                    SBSceneObject sceneObject = new SBSceneObject(node);
                    sceneObject.setName(SBUtils.getBaseName(path));
                    if (extensionListener.getSceneInfo().extensions != null) {
                        sceneObject.setExtensions(extensionListener.getSceneInfo().extensions);
                    }
                    SBLog.d(String.format("%s loadFile complete: %s", TAG, path));
                    return sceneObject;
                });
    }

    /**
     * All three loadObject* methods are static synchronized on SBLoader.class, so JSON reads are
     * serialized across threads. The nested call into loadObjectFromJson reenters the same lock.
     */
    public synchronized static <T> T loadObjectFromAssetJson(Context context, String jsonPath, Class<T> classOfT) {
        InputStream inputStream;
        T object = null;
        try {
            inputStream = context.getAssets().open(jsonPath);
            // The finally closes the stream even when parsing throws. An IOException from opening
            // or closing is logged and null is returned.
            try {
                object = loadObjectFromJson(inputStream, classOfT);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromAssetJson : %s", jsonPath));
        }

        return object;
    }

    public synchronized static <T> T loadObjectFromFileJson(String filePath, Class<T> classOfT) {
        InputStream inputStream;
        T object = null;
        try {
            // A missing or unreadable file throws here, which is logged and returns null.
            inputStream = new FileInputStream(filePath);
            try {
                object = loadObjectFromJson(inputStream, classOfT);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromFileJson : %s", filePath));
        }

        return object;
    }

    public synchronized static <T> T loadObjectFromJson(InputStream inputStream, Class<T> classOfT) {
        T object = null;
        InputStreamReader reader = null;
        try {
            // The reader decodes with the platform default charset.
            reader = new InputStreamReader(inputStream);
            JsonReader streamReader = new JsonReader(reader);
            // Gson's syntax and IO errors are unchecked, so they pass through the IOException
            // catch to the caller and skip the close calls below.
            object = gson.fromJson(streamReader, classOfT);
            // Closing the JsonReader also closes reader and the stream under it.
            streamReader.close();
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromJson"));
        }
        return object;
    }
}
