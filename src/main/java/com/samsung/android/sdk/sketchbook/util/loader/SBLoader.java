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

import d.b.c.f_2;
import d.b.c.g_2;
import d.b.c.z.a;

import e.a.j;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

public class SBLoader {
    public static final String TAG = SBLoader.class.getSimpleName();
    public static f_2 gson;

    static {
        g_2 builder = new g_2();
        builder.c(SXRVector4f.class, new SXRVector4fJsonAdapter());
        builder.c(new a<Map<Integer, Float>>() {
                  }.getType(),
                new FloatMapJsonAdapter());
        builder.c(new a<Map<Integer, String>>() {
                  }.getType(),
                new StringMapJsonAdapter());
        builder.c(SBAvatar.BodyType.class, new BodyTypeJsonAdapter());
        builder.c(SkinParameters.class, new SkinParametersJsonAdapter());
        gson = builder.b();
    }

    public static j<SBSceneObject> loadAsset(Context context, String path) {
        SBLog.d(String.format("%s loadAsset start: %s", TAG, path));
        SceneExtensionListener extensionListener = new SceneExtensionListener(path);
        MaterialExtensionHandler handler = new MaterialExtensionHandler(context, path, true);
        extensionListener.setMaterialListener((material, info, bodySkinMaterialPath) ->
                handler.handle(material, info.extensions));
        return j.c(SXRSceneLoader.loadAssetAsync(context, path, null)
                .build(extensionListener.getSXRListener()))
                .e(node -> {
                    SBSceneObject sceneObject = new SBSceneObject(node);
                    sceneObject.setName(SBUtils.getBaseName(path));
                    if (extensionListener.getSceneInfo().extensions != null) {
                        sceneObject.setExtensions(extensionListener.getSceneInfo().extensions);
                    }
                    SBLog.d(String.format("%s loadAsset complete: %s", TAG, path));
                    return sceneObject;
                });
    }

    public static j<SBSceneObject> loadFile(Context context, String path) {
        SBLog.d(String.format("%s loadFile start: %s", TAG, path));
        SceneExtensionListener extensionListener = new SceneExtensionListener(path);
        MaterialExtensionHandler handler = new MaterialExtensionHandler(context, path, false);
        extensionListener.setMaterialListener((material, info, bodySkinMaterialPath) ->
                handler.handle(material, info.extensions));
        return j.c(SXRSceneLoader.loadFileAsync(context, path, null)
                .build(extensionListener.getSXRListener()))
                .e(node -> {
                    SBSceneObject sceneObject = new SBSceneObject(node);
                    sceneObject.setName(SBUtils.getBaseName(path));
                    if (extensionListener.getSceneInfo().extensions != null) {
                        sceneObject.setExtensions(extensionListener.getSceneInfo().extensions);
                    }
                    SBLog.d(String.format("%s loadFile complete: %s", TAG, path));
                    return sceneObject;
                });
    }

    public synchronized static <T> T loadObjectFromAssetJson(Context context, String jsonPath, Class<T> classOfT) {
        InputStream file;
        T object = null;
        try {
            file = context.getAssets().open(jsonPath);
            object = loadObjectFromJson(file, classOfT);
            file.close();
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromAssetJson : %s", jsonPath));
        }

        return object;
    }

    public synchronized static <T> T loadObjectFromFileJson(String filePath, Class<T> classOfT) {
        InputStream file;
        T object = null;
        try {
            file = new FileInputStream(filePath);
            object = loadObjectFromJson(file, classOfT);
            file.close();
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromFileJson : %s", filePath));
        }

        return object;
    }

    public synchronized static <T> T loadObjectFromJson(InputStream inputStream, Class<T> classOfT) {
        T object = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream);
            d.b.c.a0.a streamReader = new d.b.c.a0.a(reader);
            object = gson.g(streamReader, classOfT);
            streamReader.close();
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, String.format(Locale.US, "Failed to loadObjectFromJson"));
        }
        return object;
    }
}
