/*
 * Static wrappers over android.util.Log that add no formatting and keep no state; log and debug
 * both write at debug priority.
 */
package app.resources.util;

import android.util.Log;

/**
 * The framework's log: every call takes a tag and a message and goes to android.util.Log.
 */
public final class Logger {
    private Logger() {}

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The one-letter forms delegate to info, warn and error, so a change of priority in those
     * methods applies to both spellings.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
