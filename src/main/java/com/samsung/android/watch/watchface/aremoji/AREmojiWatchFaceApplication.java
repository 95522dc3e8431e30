/*
 * On process start, builds a fixed map of five string keys to string values and hands it, with the
 * application context, to ResourceInitializer.init before the app's activities and services are
 * created.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.app.Application;
import android.util.Log;

import app.resources.setup.ResourceInitializer;

import java.util.HashMap;
import java.util.Map;

public class AREmojiWatchFaceApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AREmojiWatchFaceApplication", "onCreate: start");
        Map<String, String> collection = new HashMap<>();

        collection.put("WFS5070", "4");
        collection.put("WFS5071", "edge_d_day");
        collection.put("WFS5072", "edge_monogram");
        collection.put("WFS5073", "edge_recentApp");
        collection.put("WFS5074", "edge_alarm");

        ResourceInitializer.init(this, collection);
    }
}
