package app.resources.setup;

import android.content.Context;

import app.analytics.Analytics;

import java.util.Map;

/**
 * Process-wide setup done once by the Application: the analytics status defaults
 * (key to default value) are registered before any service or activity runs.
 */
public final class ResourceInitializer {
    private ResourceInitializer() {}

    public static void init(Context context, Map<String, String> statusDefaults) {
        Analytics.init(context, statusDefaults);
    }
}
