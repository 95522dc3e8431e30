/*
 * Serializes any object to JSON with the shared SBLoader Gson instance and writes it to fileName
 * inside destPath. It creates missing folders and overwrites an existing file. Failures are only
 * logged, so callers cannot tell whether the write succeeded.
 */
package com.samsung.android.sdk.sketchbook.rendering.component.exporter;

import android.util.Log;

import com.samsung.android.sdk.sketchbook.util.loader.SBLoader;

import com.google.gson.JsonIOException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JsonFileExporter {
    public static final String TAG = "JsonFileExporter";

    public static <T> void saveFile(T data, String destPath, String fileName) {
        File file = null;
        FileWriter fileWriter = null;
        try {
            String fileData = SBLoader.gson.toJson(data);
            File dir = new File(destPath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder still does not exist, opening
                // the writer throws IOException, which is logged below.
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            fileWriter = new FileWriter(file);
            fileWriter.write(fileData);
            fileWriter.flush();
        } catch (JsonIOException | IOException e) {
            Log.e(TAG, fileName + " : " + e.getMessage());
        } finally {
            try {
                // fileWriter is still null when serialization or opening failed. The
                // NullPointerException from closing it is caught and logged here.
                fileWriter.close();
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, fileName + " : " + e.getMessage());
            }
        }
    }
}
